/*
 * Lets the user drag this panel up and down by changing its bottom margin inside a RelativeLayout
 * parent. Touch handling follows one active pointer by id; if that finger lifts while another
 * stays down, the other finger takes over and its first move only resets the anchor. Each accepted
 * move clamps the margin, applies it and posts an IntPair of the new bottom margin and the
 * measured height on the default EventBus. Lifting the last finger notifies the registered
 * OnDragReleasedListener. The panel is drawn at half alpha while touched and returns to full alpha
 * on up or cancel.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.DisplayUtil;

import com.teltatro.vietnam.frameworks.model.IntPair;

import org.greenrobot.eventbus.EventBus;

public class DragPanel extends RelativeLayout {
    public interface OnDragReleasedListener {
        void onDragReleased();
    }

    private boolean isDragging = false;
    private OnDragReleasedListener listener;
    private float lastTouchY = 0.0f;
    /**
     * About one dp rounded to whole pixels: density 2.75 gives 2.75 + 0.5 = 3.25, so 3 px. Moves
     * under this size return early without updating lastTouchY, so slow motion builds up until it
     * passes the threshold.
     */
    private int touchSlop = (int) (getContext().getResources().getDisplayMetrics().density * 1.0f + 0.5f);
    private boolean ignoreNextMove = false;
    private static int INVALID_POINTER_ID = -1;
    private int activePointerId;

    public DragPanel(Context context) {
        super(context);
    }

    public void alignToBottom() {
        // The cast means this view must already sit in a RelativeLayout with its layout params
        // set, or it throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = DisplayUtil.dpToPx(80.0f);
        this.setLayoutParams(params);
    }

    public DragPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // Raw screen Y is used because the view itself moves while dragging, so
                // coordinates relative to the view would shift under a still finger.
                lastTouchY = event.getRawY();
                this.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The new pointer's Y differs from lastTouchY, so without skipping its first
                    // move the panel would jump by the gap between the two fingers.
                    ignoreNextMove = true;
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The listener runs only on a real up; ACTION_CANCEL resets the pointer and alpha
                // but gives no release callback.
                activePointerId = INVALID_POINTER_ID;
                if (listener != null) {
                    listener.onDragReleased();
                }
                setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                int mainPointerIndex = event.getActionIndex();
                int movePointerId = event.getPointerId(mainPointerIndex);
                // Moves from a pointer that is not the tracked one are not consumed.
                if (movePointerId != activePointerId) {
                    return false;
                }
                if (ignoreNextMove) {
                    ignoreNextMove = false;
                    lastTouchY = event.getRawY();
                    return false;
                }

                // A positive offset means the finger moved down, and subtracting it lowers the
                // panel: bottom margin 200 with a 30 px move down gives newY 170.
                float offset = event.getRawY() - lastTouchY;
                if (Math.abs(offset) < touchSlop) {
                    return false;
                }
                lastTouchY = event.getRawY();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
                float newY = (float) params.bottomMargin - offset;
                // The top margin is forced to minus the panel height on every move, so the bottom
                // rule alone sets the position.
                params.topMargin = this.getHeight() * -1;
                // The margin is clamped so at least 20% of the panel stays inside the parent. With
                // height 100 and parent 1000: newY -90 becomes -80; newY 950 is kept because 1050
                // lies between 1000 and 1080; newY 990 reaches 1090, so it becomes 1000 - 20 =
                // 980. Values from 0 up to parent height minus panel height fall through to the
                // last branch unchanged.
                if (newY < 0.0f && newY > this.getHeight() * -0.8f) {
                    params.bottomMargin = (int) newY;
                } else if (newY <= -this.getHeight() * 0.8f) {
                    params.bottomMargin = (int)(-this.getHeight() * 0.8f);
                } else if (newY + this.getHeight() > ((View) (this.getParent())).getHeight() && newY + this.getHeight() < ((View) (this.getParent())).getHeight() + this.getHeight() * 0.8f) {
                    params.bottomMargin = (int) newY;
                } else if (newY + this.getHeight() >= ((View) (this.getParent())).getHeight() + this.getHeight() * 0.8f) {
                    params.bottomMargin = (int) (((View) (this.getParent())).getHeight() - this.getHeight() * 0.2f);
                } else {
                    params.bottomMargin = (int)newY;
                }
                this.setLayoutParams(params);
                // Subscribers get the applied bottom margin and the measured height, so they can
                // follow the panel's position.
                EventBus.getDefault().post(new IntPair(params.bottomMargin, this.getMeasuredHeight()));
                break;
        }
        // Returning true for the down event is what keeps the later move and up events of the
        // gesture coming to this view.
        return true;
    }


    public void setUpListener(OnDragReleasedListener listener) {
        this.listener = listener;
    }
}
