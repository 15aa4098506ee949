/*
 * Hosts at most one tooltip at a time, tied to an anchor view. Showing a tooltip for the anchor it
 * is already attached to toggles it off. Showing one for a different anchor replaces the old
 * tooltip and restores the old anchor's background. Anchors tagged "has_bg" switch between the
 * pressed and default drawables. When touch is enabled, any touch that reaches this layout
 * dismisses the tooltip, including tooltips in visible nested layouts of the same type, and posts
 * a DismissEvent on the default EventBus.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltatro.vietnam.R;

import org.greenrobot.eventbus.EventBus;

public class ToolTipRelativeLayout extends RelativeLayout {

    private static final String TAG = ToolTipRelativeLayout.class.getSimpleName();

    /**
     * Set and cleared together with anchorView; both are non-null only while a tooltip is shown.
     */
    private ToolTipView toolTipView;
    private View anchorView;
    private OnGlobalTouchListener globalTouchListener = null;
    private TouchCallback touchCallback = null;
    private boolean touchEnabled = true;
    private OnUpTouchListener upTouchListener = null;

    public static int sLastId = 0;

    public static String TAG_HAS_BG = "has_bg";

    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    boolean interceptEnabled = true;



    /**
     * Changes the background only for anchors whose tag equals TAG_HAS_BG, so other anchors keep
     * their own look.
     */
    public void setAnchorBackground(int resourceId) {


        if (anchorView != null && anchorView.getTag() != null) {
            String tag = (String) anchorView.getTag();
            if (tag != null && tag.equals(TAG_HAS_BG)) {
                anchorView.setBackgroundResource(resourceId);
            }
        }


    }

    public interface OnGlobalTouchListener {
        void onTouch(MotionEvent ev);
    }

    /**
     * Posted by every dismiss call, even when no tooltip was shown.
     */
    public class DismissEvent {
    }

    public interface TouchCallback {
        void onDismiss();
    }

    public void clearGlobalTouchListener() {
        globalTouchListener = null;
    }

    /**
     * The tooltip is cleared before touchCallback runs, so the callback sees no current tooltip.
     * Nested layouts are dismissed recursively, and each level posts its own DismissEvent.
     */
    public synchronized void dismiss() {
        if (toolTipView != null) {
            setAnchorBackground(R.drawable.word_click_default);
            toolTipView.dismiss();
            toolTipView = null;
            anchorView = null;
            if (touchCallback != null) {
                touchCallback.onDismiss();
            }

        }

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == VISIBLE && child instanceof ToolTipRelativeLayout) {
                ((ToolTipRelativeLayout)child).dismiss();
            }
        }
        EventBus.getDefault().post(new DismissEvent());

    }

    public ToolTipView showToolTip(ToolTipConfig config, View anchor) {
        return showToolTipWithFlag(config, anchor, false);
    }

    /**
     * The toggle-off branch calls touchCallback but posts no DismissEvent. Replacing the tooltip
     * of another anchor calls neither.
     */
    public ToolTipView showToolTipWithFlag(ToolTipConfig config, View anchor, boolean isFlagOn) {
        if (this.anchorView != null && this.anchorView == anchor) {
            setAnchorBackground(R.drawable.word_click_default);
            toolTipView.dismiss();
            toolTipView = null;
            this.anchorView = null;
            if (touchCallback != null) {
                touchCallback.onDismiss();
            }
            return null;
        }

        if (toolTipView != null) {
            toolTipView.dismiss();
        }

        if (this.anchorView != null) {
            setAnchorBackground(R.drawable.word_click_default);
        }

        toolTipView = new ToolTipView(getContext(), this);
        toolTipView.show(config, anchor, isFlagOn);
        toolTipView.setClickable(true);
        this.addView(toolTipView);
        toolTipView.setParentView(this);

        this.anchorView = anchor;
        setAnchorBackground(R.drawable.word_click_pressed);
        return toolTipView;
    }

    public ToolTipView showToolTipWithMargin(ToolTipConfig config, View anchor, boolean isFlagOn, int marginInDP) {
        if (this.anchorView != null && this.anchorView == anchor) {
            setAnchorBackground(R.drawable.word_click_default);
            toolTipView.dismiss();
            toolTipView = null;
            this.anchorView = null;
            if (touchCallback != null) {
                touchCallback.onDismiss();
            }
            return null;
        }

        if (toolTipView != null) {
            toolTipView.dismiss();
        }

        if (this.anchorView != null) {
            setAnchorBackground(R.drawable.word_click_default);
        }

        // Same flow as showToolTipWithFlag, except the margin is applied before show so it can
        // affect placement.
        toolTipView = new ToolTipView(getContext(), this, true);
        toolTipView.setApplyedMargin(marginInDP);
        toolTipView.show(config, anchor, isFlagOn);
        toolTipView.setClickable(true);
        this.addView(toolTipView);
        toolTipView.setParentView(this);

        this.anchorView = anchor;
        setAnchorBackground(R.drawable.word_click_pressed);
        return toolTipView;
    }

    public ToolTipView getCurrentToolTipView() {
        return toolTipView;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (globalTouchListener != null) {
            globalTouchListener.onTouch(ev);
        }

        return super.onInterceptTouchEvent(ev);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }

        dismiss();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (upTouchListener != null) {
                upTouchListener.onTouch(event);
            }
        }
        return true;
    }

    public void setCanTouch(boolean canTouch) {
        this.touchEnabled = canTouch;
    }

    public void setGlobalTouchEventListener(OnGlobalTouchListener listener) {
        globalTouchListener = listener;
    }
    public void setTouchCallBack(TouchCallback callback) {
        touchCallback = callback;
    }

    public void setUpDelegate(OnUpTouchListener listener) {
        upTouchListener = listener;
    }

    public interface OnUpTouchListener {
        void onTouch(MotionEvent ev);
    }

}
