package com.teltatro.vietnam.lesson.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.DailyGoal;
import app.database.DailyGoalRepository;

import com.airbnb.lottie.LottieAnimationView;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WidthSquereRCLayout;
import com.teltatro.vietnam.baseUI.widget.DailyGoalView;
import com.teltatro.vietnam.baseUI.widget.JumpyNumView;
import com.teltatro.vietnam.frameworks.BaseActivity;

/**
 * End screen of a lesson, a shortcut test or a review. It shows the XP the session earned, today's
 * XP counting up against the daily goal, and whether the session unlocked the next lesson or
 * failed the test. The caller has already added the XP (ProgressUpdater.rewardExp) before launch,
 * so this screen only shows it.
 */
public class LessonFinishActivity extends BaseActivity {
    private static final String KEY_SHORTCUT = "finish_shortcut";
    private static final String KEY_RELEARN = "finish_relearn";
    private static final String KEY_REVIEW = "finish_review";
    private static final String KEY_REVIEW_TYPE = "finish_review_type";
    private static final String KEY_STATE = "finish_state";
    private static final String KEY_LESSON_TYPE = "finish_lesson_type";
    private static final String KEY_GOAL_STATE = "finish_goal_state";
    private static final String KEY_REVIEW_COUNT = "finish_review_count";
    private static final String KEY_XP = "finish_xp";
    private static final String KEY_XP_BEFORE = "finish_xp_before";

    /**
     * Session results: 0 failed (a shortcut test out of hearts), 1 passed and unlocked the next
     * lesson, 2 done again (a relearned lesson or a review), which unlocks nothing.
     */
    public static final int STATE_FAILED = 0;
    public static final int STATE_UNLOCKED = 1;
    public static final int STATE_DONE = 2;

    /**
     * DailyGoalRepository.addXp result for "this session reached the goal".
     */
    private static final int GOAL_JUST_REACHED = 1;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.continue_btn)
    Button mContinueBtn;
    @BindView(R.id.des_content)
    TextView mDesContent;
    @BindView(R.id.des_container)
    FrameLayout mDesContainer;
    @BindView(R.id.goal_display)
    JumpyNumView mGoalDisplay;
    @BindView(R.id.xp)
    TextView mXp;
    @BindView(R.id.goal)
    DailyGoalView mGoal;
    @BindView(R.id.goal_container)
    RelativeLayout mGoalContainer;
    @BindView(R.id.arrow_animation)
    LottieAnimationView mArrowAnimation;
    @BindView(R.id.unlock_animation)
    LottieAnimationView mUnlockAnimation;
    @BindView(R.id.unlock_layout)
    FrameLayout mUnlockLayout;
    @BindView(R.id.lock)
    ImageView mLock;
    @BindView(R.id.fail_circle)
    WidthSquereRCLayout mFailCircle;
    @BindView(R.id.fail_layout)
    LinearLayout mFailLayout;
    @BindView(R.id.unlock_holder)
    WidthSquereRCLayout mUnlockHolder;

    Unbinder unbinder;

    /**
     * Opens the finish screen and closes the screen of the session that ended, so Continue returns
     * to where the session was started.
     *
     * @param shortcut    the session was a shortcut test
     * @param relearn     a lesson learned again (step 2)
     * @param review      the session was a review
     * @param reviewType  the review's kind (2 difficult, 3 fast, 4 lesson review), -1 for none
     * @param state       STATE_FAILED, STATE_UNLOCKED or STATE_DONE
     * @param lessonType  0 for a regular lesson, 1 for a test
     * @param goalState   what DailyGoalRepository.addXp returned for this session's XP
     * @param reviewCount number of reviewed items, 0 outside reviews
     * @param xp          XP the session earned
     * @param xpBefore    today's XP before the session
     */
    public static void launch(Context context, boolean shortcut, boolean relearn, boolean review, int reviewType,
                              int state, int lessonType, int goalState, int reviewCount, int xp, int xpBefore) {
        Intent intent = new Intent(context, LessonFinishActivity.class);
        intent.putExtra(KEY_SHORTCUT, shortcut);
        intent.putExtra(KEY_RELEARN, relearn);
        intent.putExtra(KEY_REVIEW, review);
        intent.putExtra(KEY_REVIEW_TYPE, reviewType);
        intent.putExtra(KEY_STATE, state);
        intent.putExtra(KEY_LESSON_TYPE, lessonType);
        intent.putExtra(KEY_GOAL_STATE, goalState);
        intent.putExtra(KEY_REVIEW_COUNT, reviewCount);
        intent.putExtra(KEY_XP, xp);
        intent.putExtra(KEY_XP_BEFORE, xpBefore);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_finish);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        boolean shortcut = intent.getBooleanExtra(KEY_SHORTCUT, false);
        boolean review = intent.getBooleanExtra(KEY_REVIEW, false);
        int state = intent.getIntExtra(KEY_STATE, STATE_DONE);
        int lessonType = intent.getIntExtra(KEY_LESSON_TYPE, 0);
        int goalState = intent.getIntExtra(KEY_GOAL_STATE, 0);
        int reviewCount = intent.getIntExtra(KEY_REVIEW_COUNT, 0);
        int xp = intent.getIntExtra(KEY_XP, 0);
        int xpBefore = intent.getIntExtra(KEY_XP_BEFORE, 0);

        showTitle(shortcut || lessonType == 1, review, state);
        showUnlockState(state);
        showXp(xp, xpBefore, goalState);
        showDescription(review, state, goalState, reviewCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void showTitle(boolean test, boolean review, int state) {
        if (state == STATE_FAILED) {
            mTitle.setText(R.string.finish_title_test_failed);
        } else if (review) {
            mTitle.setText(R.string.finish_title_review);
        } else if (test) {
            mTitle.setText(R.string.finish_title_test_passed);
        } else {
            mTitle.setText(R.string.finish_title_lesson);
        }
    }

    /**
     * A failed test shows the fail circle. A session that unlocked the next lesson shows the open
     * lock; anything else shows neither.
     */
    private void showUnlockState(int state) {
        mFailLayout.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
        if (state == STATE_UNLOCKED) {
            mUnlockLayout.setVisibility(View.VISIBLE);
            mLock.setVisibility(View.GONE);
            mUnlockAnimation.playAnimation();
        } else {
            mUnlockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Today's XP counts up from its value before the session to its value after, out of today's
     * goal, and the goal ring fills to the new value. The arrow shows only when this session
     * reached the goal.
     */
    private void showXp(int xp, int xpBefore, int goalState) {
        mXp.setText(getString(R.string.finish_xp, xp));
        DailyGoal dailyGoal = new DailyGoalRepository(this).getCurrentDailyGoal();
        int goal = dailyGoal.getGoal();
        int xpAfter = xpBefore + xp;
        mGoalDisplay.setup(xpBefore, xpAfter, goal, Math.max(1, xp));
        mGoalDisplay.startCounting();
        mGoal.setProgress(xpAfter, goal, true);
        if (goalState == GOAL_JUST_REACHED) {
            mArrowAnimation.setVisibility(View.VISIBLE);
            mArrowAnimation.playAnimation();
        } else {
            mArrowAnimation.setVisibility(View.GONE);
        }
    }

    private void showDescription(boolean review, int state, int goalState, int reviewCount) {
        String text = null;
        if (state == STATE_FAILED) {
            text = getString(R.string.finish_des_failed);
        } else if (goalState == GOAL_JUST_REACHED) {
            text = getString(R.string.finish_des_goal);
        } else if (review) {
            text = getString(R.string.finish_des_review, reviewCount);
        } else if (state == STATE_UNLOCKED) {
            text = getString(R.string.finish_des_unlock);
        }
        if (text == null) {
            mDesContainer.setVisibility(View.GONE);
        } else {
            mDesContainer.setVisibility(View.VISIBLE);
            mDesContent.setText(text);
        }
    }

    public void onViewClicked() {
        finish();
    }
}
