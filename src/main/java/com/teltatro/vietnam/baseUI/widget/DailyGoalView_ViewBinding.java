/*
 * Fills DailyGoalView's seven @BindView fields by finding each id under a root view and checking
 * its type, and clears them again in unbind. The one-argument constructor uses the view itself as
 * the root. unbind nulls target first, so it can run once: a second call finds no target and
 * throws IllegalStateException.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WidthSquereRCLayout;

public class DailyGoalView_ViewBinding implements Unbinder {
    private DailyGoalView target;

    @UiThread
    public DailyGoalView_ViewBinding(DailyGoalView dailyGoalView) {
        this(dailyGoalView, dailyGoalView);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyGoalView dailyGoalView = this.target;
        if (dailyGoalView != null) {
            this.target = null;
            dailyGoalView.mStreakDay = null;
            dailyGoalView.mBg = null;
            dailyGoalView.mImg = null;
            dailyGoalView.mRcLayout = null;
            dailyGoalView.mProgressBar = null;
            dailyGoalView.mMainContainer = null;
            dailyGoalView.mTxt = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public DailyGoalView_ViewBinding(DailyGoalView dailyGoalView, View view) {
        this.target = dailyGoalView;
        // findRequiredViewAsType fails with a message naming the field when an id is missing or
        // has another type, so every id here must exist in the layout DailyGoalView inflates.
        dailyGoalView.mStreakDay = Utils.findRequiredViewAsType(view, R.id.streak_day, "field 'mStreakDay'", TextView.class);
        dailyGoalView.mBg = Utils.findRequiredViewAsType(view, R.id.bg, "field 'mBg'", ImageView.class);
        dailyGoalView.mImg = Utils.findRequiredViewAsType(view, R.id.img, "field 'mImg'", ImageView.class);
        dailyGoalView.mRcLayout = Utils.findRequiredViewAsType(view, R.id.rc_layout, "field 'mRcLayout'", WidthSquereRCLayout.class);
        dailyGoalView.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", ColorArcProgressBar.class);
        dailyGoalView.mMainContainer = Utils.findRequiredViewAsType(view, R.id.main_container, "field 'mMainContainer'", FrameLayout.class);
        dailyGoalView.mTxt = Utils.findRequiredViewAsType(view, R.id.txt, "field 'mTxt'", TextView.class);
    }
}
