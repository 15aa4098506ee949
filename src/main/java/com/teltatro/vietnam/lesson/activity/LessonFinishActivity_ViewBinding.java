/*
 * Binds the views of the lesson finish screen into fields of LessonFinishActivity and wires the
 * continue button to its onViewClicked handler. The constructor looks up each view by id under a
 * root view and stores it on the target. unbind later clears those same fields and the listener.
 * The binding must be constructed before unbind is called, and unbind may run only once per
 * binding.
 */
package com.teltatro.vietnam.lesson.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WidthSquereRCLayout;
import com.teltatro.vietnam.baseUI.widget.DailyGoalView;
import com.teltatro.vietnam.baseUI.widget.JumpyNumView;

public class LessonFinishActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as cleared, which is what the
     * guard in unbind checks.
     */
    private LessonFinishActivity target;

    /**
     * Kept only so that unbind can detach the click listener that refers back to the target.
     */
    private View continueView;

    @UiThread
    public LessonFinishActivity_ViewBinding(LessonFinishActivity target) {
        // Uses the window's decor view as the root, so every id is searched for in the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LessonFinishActivity_ViewBinding(final LessonFinishActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing under source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        View view;
        // The button is fetched once as a plain View so that the same object is both cast into the
        // field and given the listener.
        view = Utils.findRequiredView(source, R.id.continue_btn, "field 'mContinueBtn' and method 'onViewClicked'");
        target.mContinueBtn = Utils.castView(view, R.id.continue_btn, "field 'mContinueBtn'", Button.class);
        continueView = view;
        // The debouncing listener ignores taps that arrive before the previous tap has been
        // processed, so a quick double tap on continue does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mDesContent = Utils.findRequiredViewAsType(source, R.id.des_content, "field 'mDesContent'", TextView.class);
        target.mDesContainer = Utils.findRequiredViewAsType(source, R.id.des_container, "field 'mDesContainer'", FrameLayout.class);
        target.mGoalDisplay = Utils.findRequiredViewAsType(source, R.id.goal_display, "field 'mGoalDisplay'", JumpyNumView.class);
        target.mXp = Utils.findRequiredViewAsType(source, R.id.xp, "field 'mXp'", TextView.class);
        target.mGoal = Utils.findRequiredViewAsType(source, R.id.goal, "field 'mGoal'", DailyGoalView.class);
        target.mGoalContainer = Utils.findRequiredViewAsType(source, R.id.goal_container, "field 'mGoalContainer'", RelativeLayout.class);
        target.mArrowAnimation = Utils.findRequiredViewAsType(source, R.id.arrow_animation, "field 'mArrowAnimation'", LottieAnimationView.class);
        target.mUnlockAnimation = Utils.findRequiredViewAsType(source, R.id.unlock_animation, "field 'mUnlockAnimation'", LottieAnimationView.class);
        target.mUnlockLayout = Utils.findRequiredViewAsType(source, R.id.unlock_layout, "field 'mUnlockLayout'", FrameLayout.class);
        target.mLock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'mLock'", ImageView.class);
        target.mFailCircle = Utils.findRequiredViewAsType(source, R.id.fail_circle, "field 'mFailCircle'", WidthSquereRCLayout.class);
        target.mFailLayout = Utils.findRequiredViewAsType(source, R.id.fail_layout, "field 'mFailLayout'", LinearLayout.class);
        target.mUnlockHolder = Utils.findRequiredViewAsType(source, R.id.unlock_holder, "field 'mUnlockHolder'", WidthSquereRCLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonFinishActivity target = this.target;
        // A second unbind throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mContinueBtn = null;
        target.mDesContent = null;
        target.mDesContainer = null;
        target.mGoalDisplay = null;
        target.mXp = null;
        target.mGoal = null;
        target.mGoalContainer = null;
        target.mArrowAnimation = null;
        target.mUnlockAnimation = null;
        target.mUnlockLayout = null;
        target.mLock = null;
        target.mFailCircle = null;
        target.mFailLayout = null;
        target.mUnlockHolder = null;

        // Removing the listener drops the anonymous class's reference to the old target, which
        // would otherwise stay reachable through the button.
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
