/*
 * Decides whether a pull-down may start a refresh by checking a view chosen with setScrollUpChild
 * instead of the default target. SwipeRefreshLayout starts the refresh gesture only when
 * canChildScrollUp returns false, meaning the chosen view sits at its top.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private View scrollUpChild;
    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollUpChild != null) {
            // Before API 14 a list counts as scrolled when a later item is first visible or its
            // first row's top lies above the top padding; other views also count as scrolled when
            // their scrollY is positive.
            if (Build.VERSION.SDK_INT < 14) {
                if (scrollUpChild instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) scrollUpChild;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    return scrollUpChild.canScrollVertically(-1) || scrollUpChild.getScrollY() > 0;
                }
            }
            else {
                return scrollUpChild.canScrollVertically(-1);
            }
        }

        // With no chosen view, the parent class's own check applies.
        return super.canChildScrollUp();
    }

    /**
     * Passing null restores the parent class's check.
     */
    public void setScrollUpChild(View view) {
        scrollUpChild = view;
    }
}
