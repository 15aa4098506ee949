// Stand-in for playerbase's receiver group (library not served): holds the covers of one player, stacks their Views and passes events between them and the player.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The covers of one player, by key. Their Views are stacked in the container by cover level
 * (higher on top). The player host feeds in player, error, timer and touch events; covers talk to
 * each other through receiver events and the shared {@link GroupValue}.
 */
public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, BaseCover> mCovers = new LinkedHashMap<>();
    private final GroupValue mGroupValue = new GroupValue();
    private final ViewGroup mContainer;
    private Host mHost;
    private PlayerStateGetter mPlayerStateGetter;
    private boolean mTimerEnabled = true;

    /** container receives the covers' Views; it may be null if the host places them itself. */
    public ReceiverGroup(ViewGroup container) {
        this.mContainer = container;
    }

    public void setHost(Host host) {
        this.mHost = host;
    }

    public void setPlayerStateGetter(PlayerStateGetter getter) {
        this.mPlayerStateGetter = getter;
    }

    /** Adds (or replaces) the cover under key, stacks its View and binds it. */
    public void addReceiver(String key, BaseCover cover) {
        removeReceiver(key);
        mCovers.put(key, cover);
        cover.attachGroup(this, key);
        if (mContainer != null) {
            int index = 0;
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                BaseCover below = coverOf(mContainer.getChildAt(i));
                if (below != null && below.getCoverLevel() <= cover.getCoverLevel()) {
                    index = i + 1;
                }
            }
            mContainer.addView(cover.getView(), index, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cover.onReceiverBind();
    }

    /** Unbinds the cover under key and takes its View away. */
    public void removeReceiver(String key) {
        BaseCover cover = mCovers.remove(key);
        if (cover == null) {
            return;
        }
        cover.onReceiverUnBind();
        if (mContainer != null) {
            mContainer.removeView(cover.getView());
        }
        cover.attachGroup(null, null);
    }

    public BaseCover getReceiver(String key) {
        return mCovers.get(key);
    }

    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : covers()) {
            cover.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : covers()) {
            cover.onErrorEvent(eventCode, bundle);
        }
    }

    /** Sends a private event to the cover under key and returns its answer (null if none). */
    public Bundle dispatchPrivateEvent(String key, int eventCode, Bundle bundle) {
        BaseCover cover = mCovers.get(key);
        return cover == null ? null : cover.onPrivateEvent(eventCode, bundle);
    }

    /** A timer tick; it reaches the covers only while the timer is enabled. */
    public void dispatchTimerUpdate(int currentPosition, int duration, int bufferPercent) {
        if (!mTimerEnabled) {
            return;
        }
        for (BaseCover cover : covers()) {
            if (cover instanceof OnTimerUpdateListener) {
                ((OnTimerUpdateListener) cover).onTimerUpdate(currentPosition, duration, bufferPercent);
            }
        }
    }

    /** A single tap on the player, for the covers that listen for gestures. */
    public void dispatchSingleTapUp(MotionEvent event) {
        for (BaseCover cover : covers()) {
            if (cover instanceof OnTouchGestureListener) {
                ((OnTouchGestureListener) cover).onSingleTapUp(event);
            }
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return mGroupValue;
    }

    @Override
    public PlayerStateGetter getPlayerStateGetter() {
        return mPlayerStateGetter;
    }

    @Override
    public void notifyReceiverEvent(BaseCover from, int eventCode, Bundle bundle) {
        for (BaseCover cover : covers()) {
            if (cover != from) {
                cover.onReceiverEvent(eventCode, bundle);
            }
        }
        if (mHost != null) {
            mHost.onReceiverEvent(eventCode, bundle);
        }
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        this.mTimerEnabled = enabled;
    }

    @Override
    public Host getHost() {
        return mHost;
    }

    /** A copy, so a cover may add or remove covers while handling an event. */
    private List<BaseCover> covers() {
        return new ArrayList<>(mCovers.values());
    }

    private BaseCover coverOf(View view) {
        for (BaseCover cover : mCovers.values()) {
            if (cover.getView() == view) {
                return cover;
            }
        }
        return null;
    }
}
