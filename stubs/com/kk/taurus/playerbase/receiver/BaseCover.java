// Stand-in for playerbase's BaseCover (library not served): a cover (a View with its receiver logic) on a video player, as the grammar video covers extend it.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A layer over the player. Its View is made once by {@link #onCreateCoverView}; it is bound to a
 * {@link IReceiverGroup}, from which it gets player, error and other covers' events, shares the
 * group value and sends requests to the player.
 */
public abstract class BaseCover {

    private static final int LEVEL_LOW = 0;
    private static final int LEVEL_MEDIUM = 1 << 8;
    private static final int LEVEL_HIGH = 1 << 9;

    private final View mCoverView;
    private IReceiverGroup mGroup;
    private Object mTag;

    public BaseCover(Context context) {
        this.mCoverView = onCreateCoverView(context);
        mCoverView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onCoverAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onCoverDetachedToWindow();
            }
        });
    }

    /** Makes this cover's View. */
    protected abstract View onCreateCoverView(Context context);

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    /** An event sent by another cover of the group. */
    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    /** An event meant for this cover alone; the answer goes back to the sender. */
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    /** Called once this cover is in a group. */
    public void onReceiverBind() {
    }

    /** Called as this cover leaves its group. */
    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    /** Where this cover stacks: covers of a higher level lie over lower ones. */
    public int getCoverLevel() {
        return levelLow(0);
    }

    /** A level in the low band; priority orders covers within the band. */
    protected int levelLow(int priority) {
        return LEVEL_LOW + priority;
    }

    protected int levelMedium(int priority) {
        return LEVEL_MEDIUM + priority;
    }

    protected int levelHigh(int priority) {
        return LEVEL_HIGH + priority;
    }

    public final View getView() {
        return mCoverView;
    }

    public final void setCoverVisibility(int visibility) {
        mCoverView.setVisibility(visibility);
    }

    /** The key this cover was added to its group under. */
    public Object getTag() {
        return mTag;
    }

    protected final GroupValue getGroupValue() {
        return mGroup.getGroupValue();
    }

    protected final PlayerStateGetter getPlayerStateGetter() {
        return mGroup == null ? null : mGroup.getPlayerStateGetter();
    }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (mGroup != null) {
            mGroup.notifyReceiverEvent(this, eventCode, bundle);
        }
    }

    protected final void requestPause(Bundle bundle) {
        if (mGroup != null && mGroup.getHost() != null) {
            mGroup.getHost().onRequestPause(bundle);
        }
    }

    protected final void requestResume(Bundle bundle) {
        if (mGroup != null && mGroup.getHost() != null) {
            mGroup.getHost().onRequestResume(bundle);
        }
    }

    protected final void requestReplay(Bundle bundle) {
        if (mGroup != null && mGroup.getHost() != null) {
            mGroup.getHost().onRequestReplay(bundle);
        }
    }

    protected final void requestSeek(Bundle bundle) {
        if (mGroup != null && mGroup.getHost() != null) {
            mGroup.getHost().onRequestSeek(bundle);
        }
    }

    /** Lets timer ticks reach the covers again. */
    protected final void requestNotifyTimer() {
        if (mGroup != null) {
            mGroup.setTimerEnabled(true);
        }
    }

    /** Holds timer ticks back from the covers until {@link #requestNotifyTimer}. */
    protected final void requestStopTimer() {
        if (mGroup != null) {
            mGroup.setTimerEnabled(false);
        }
    }

    /** Called by the group as this cover joins (group set) or leaves (null) it. */
    final void attachGroup(IReceiverGroup group, Object tag) {
        this.mGroup = group;
        this.mTag = tag;
    }
}
