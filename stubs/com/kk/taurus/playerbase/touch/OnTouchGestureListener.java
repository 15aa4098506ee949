// Stand-in for playerbase's OnTouchGestureListener (library not served): receivers that want the gestures made on the player.
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

/**
 * Gestures on the player view, for covers.
 */
public interface OnTouchGestureListener {
    void onDown(MotionEvent event);

    void onSingleTapUp(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    /** The finger was lifted after a gesture. */
    void onEndGesture();
}
