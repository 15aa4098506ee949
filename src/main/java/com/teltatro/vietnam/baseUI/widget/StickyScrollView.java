/*
 * A vertical ScrollView whose only child is a padded vertical LinearLayout, exposed as content,
 * that callers fill with their views. A touch down reports dragging to an OnScrollListener, and
 * each scroll change reports progress and posts a versioned delayed message. Only the newest
 * message reports the settled state, and only once the finger is up. scrollToChild smoothly
 * scrolls, after 100ms, to the summed heights of the content children above an index, and a new
 * touch cancels that pending scroll.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teltatro.vietnam.R;

import app.util.DisplayUtil;

public class StickyScrollView extends ScrollView {
    public LinearLayout content;
    private int stickyTop;
    private static final int STATE_NONE = 0;
    private static final int STATE_RESERVED_ONE = 1;
    private static final int STATE_RESERVED_TWO = 2;
    private static final int STATE_RESERVED_THREE = 3;
    public static final int STATE_SETTLED = 3;



    public static final int STATE_SCROLLING = 1;
    public static final int STATE_DRAGGING = 2;
    private int scrollOffset;
    private OnScrollListener scrollListener;
    /**
     * Incremented by each scroll change and reset on touch down; an idle message carries the value
     * from when it was posted and is dropped if that no longer matches.
     */
    private int scrollVersion = 0;
    private static final int STATE_IDLE = 0;


    private boolean isTouchHeld = false;

    /**
     * Sent with every state report: false after scrollToChild, and true again after the next touch
     * down.
     */
    private boolean animated = true;

    private boolean scrollingEnabled = true;

    // Reports the settled state once no newer scroll event has arrived and the finger is up
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // After a settled report, the remaining idle messages are removed.
            if(msg.what == STATE_IDLE) {
                if(msg.arg1 != scrollVersion) {
                    return;
                }
                else {
                    // While the finger is down no settle is reported; the touch listener posts a
                    // new message on release.
                    if(!isTouchHeld) {
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(
                                    StickyScrollView.this.getScrollX(),
                                    StickyScrollView.this.getScrollY(),
                                    STATE_SETTLED,
                                    animated);
                        }

                            scrollHandler.removeMessages(0);
                    }

                }

            }
        }
    };

    /**
     * Holds the delayed scrollToChild runnables so that a touch down can cancel them all at once.
     */
    private Handler mainHandler =  new Handler();




    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the height from the last measure pass plus the top margin; bottom margins are not
     * counted.
     */
    private int getChildHeightWithMargin(int index) {

        this.content.getChildAt(index).requestLayout();
        int topMargin = 0;
        if(this.content.getChildAt(index).getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) this.content.getChildAt(index).getLayoutParams();
            topMargin = lp.topMargin;
        }
        return this.content.getChildAt(index).getMeasuredHeight() + topMargin;
    }

    /**
     * Example: children of 200px with top margin 10 and 300px with none; index 2 gives 210 + 300 =
     * 510.
     */
    private int sumChildHeights(int index) {
        int sum = 0;
        for(int i = 0; i < index ; i++) {
            sum += getChildHeightWithMargin(i);
        }

        return sum;

    }


    private int boolToInt(int A, boolean flag) {
        return flag?1:0;
    }

    /**
     * content becomes this ScrollView's only child, so further views belong in content.
     */
    private void init(Context context) {
        this.content = new LinearLayout(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.content.setLayoutParams(flp);
        this.content.setOrientation(LinearLayout.VERTICAL);
        this.content.setClipChildren(false);
        int padding = DisplayUtil.dpToPx(15.0f);
        this.content.setPadding(padding,0,padding,0);

        this.content.setBackgroundResource(R.color.color_white_global_background);
        addView(this.content);

        // Returning false leaves the touch to ScrollView; while scrolling is disabled, returning
        // true consumes it before ScrollView's own handling.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(scrollingEnabled) {
                    if (event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_CANCEL) {
                        isTouchHeld = false;

                        // On finger lift, settle is reported after 100ms if no scroll has happened
                        // in the meantime. Otherwise a later delayed message reports it.
                        Message msg =  scrollHandler.obtainMessage(STATE_IDLE);
                        msg.arg1 = scrollVersion;
                        scrollHandler.sendMessageDelayed(msg,100);
                    }
                    return false;
                }
                else {

                    if (event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_CANCEL) {
                        isTouchHeld = false;
                    }
                    return true;
                }

            }
        });
    }

    private void cancelPendingScroll() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns animated off for the coming reports; index counts the content children above the
     * scroll target.
     */
    public void scrollToChild(int index) {

        animated = false;

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                StickyScrollView.this.smoothScrollTo(0, sumChildHeights(index));
            }
        },100);


    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch down cancels pending scrollToChild runs, resets the version, marks the finger as
        // held and reports STATE_DRAGGING; ScrollView's own interception result is returned
        // unchanged.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {

            cancelPendingScroll();
            scrollVersion = 0;
            isTouchHeld = true;
            animated = true;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(
                        StickyScrollView.this.getScrollX(),
                        StickyScrollView.this.getScrollY(),
                        STATE_DRAGGING,
                        animated);
            }
        }
        else if(ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouchHeld = false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Idle messages are posted only while a listener is set.
        if(scrollListener!=null) {
            scrollListener.onScrolled(l,t,oldl,oldt);

            Message msg = scrollHandler.obtainMessage(STATE_IDLE);
            // Example: three scroll changes post versions 1, 2 and 3; the counter is already 3
            // when the first two arrive, so only version 3 can report settled.
            msg.arg1 = ++scrollVersion;
            scrollHandler.sendMessageDelayed(msg,100);
        }

    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollingEnable(boolean isEnable) {
        scrollingEnabled = isEnable;
    }
    public interface OnScrollListener {
        void onScrolled(int l,int t, int oldl, int oldt);
        void onScrollStateChanged(int l,int t, int state,boolean animated);
    }
}
