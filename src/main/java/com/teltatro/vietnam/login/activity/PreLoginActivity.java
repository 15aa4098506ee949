/*
 * Entry screen that plays an intro animation and offers either a guest start or a move to the
 * email login screen. onCreate builds the logo animator set, which onResume starts once. It also
 * hooks the nest Lottie animation, so that four seconds after that animation first starts, a
 * handler message begins an endlessly repeating face animation. The start button sends a
 * GuestLoginRequest whose callbacks in loginListener show or hide the loading overlay and, on code
 * "0", prepare local state and open HomeActivity. Back opens PreloadActivity with an is_finish
 * extra rather than just closing this screen.
 */
package com.teltatro.vietnam.login.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.task.ApiTask;
import app.api.task.GuestLoginRequest;
import app.config2.AppPreferences;
import app.database.SyncManager;
import app.lesson.manager.ProgressUpdater;
import app.util.AnimatorFactory;
import app.util.DisplayUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.home.activity.HomeActivity;

public class PreLoginActivity extends BaseActivity {
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.start_btn)
    Button mStartBtn;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.loading_layout)
    FrameLayout mLoadingLayout;
    @BindView(R.id.nest_animation)
    LottieAnimationView mNestAnimation;
    @BindView(R.id.face_animation)
    LottieAnimationView mFaceAnimation;

    /**
     * Built in startLogoAnimation and started only once, guarded by animationStarted, so coming
     * back to this activity does not replay it.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private boolean animationStarted = false;

    int startMode = 0;

    /**
     * Created along with the activity, so it handles messages on the main thread. The null check
     * covers a message that arrives after the view field has been cleared.
     */
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mFaceAnimation != null) {
                mFaceAnimation.setRepeatCount(ValueAnimator.INFINITE);
                mFaceAnimation.playAnimation();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prelogin);
        ButterKnife.bind(this);

        startLogoAnimation();
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // CLEAR_TOP with NEW_TASK removes the activities above an existing PreloadActivity and
        // brings it forward. This activity is finished and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, PreloadActivity.class);
            intent.putExtra("is_finish", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.animationStarted) {
            this.animationStarted = true;
            this.animatorSet.start();
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending face message so that it cannot fire after the activity is destroyed.
        faceHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The logo first scales from 0 to 1 over 200 ms, then moves up over 800 ms by 18.2% of the
     * screen height. On a 2000 px screen the end offset is 2000 × -1 × 0.182 + 0.5 = -363.5 px.
     * playSequentially keeps the scale ahead of the move.
     */
    private void startLogoAnimation() {
        Keyframe k0 = Keyframe.ofFloat(0, 0);
        Keyframe k1 = Keyframe.ofFloat(1f, DisplayUtil.getScreenHeight(true) * -1.0f * 0.182f + 0.5f);

        ObjectAnimator anim1 = AnimatorFactory.translateYAnimator(
                800,
                mLogo,
                k0, k1
        );

        Keyframe k0p = Keyframe.ofFloat(0, 0);
        Keyframe k1p = Keyframe.ofFloat(1, 1);

        ObjectAnimator animScale = AnimatorFactory.scaleKeyframeAnimator(
                200,
                mLogo,
                k0p, k1p
        );

        animatorSet.playSequentially(
                animScale,
                anim1
        );
        mNestAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            // This flag lets only the first start report post the 4000 ms delayed message; later
            // start reports schedule nothing more.
            boolean started = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (!started) {
                    started = !started;
                    faceHandler.sendEmptyMessageDelayed(0, 4000);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @OnClick({R.id.start_btn, R.id.login_btn, R.id.loading_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_btn:
                // Results go to loginListener rather than to this activity. No arguments are
                // passed, unlike the email and password given to LoginRequest.
                ApiTask request = new GuestLoginRequest(this);
                request.setTaskListener(this.loginListener);
                request.execute();
                break;
            case R.id.login_btn:
                goToLogin();
                break;
            // Nothing happens here, but the listener makes the overlay take taps, so buttons
            // beneath it do not react while it is shown.
            case R.id.loading_layout:  //mask
                break;
        }
    }


    /**
     * On finish, the overlay is hidden first. A null result or any code other than "0" then counts
     * as a failure and shows err_and_try. A cancel only hides the overlay and shows no message.
     */
    private ApiTask.TaskListener loginListener = new ApiTask.TaskListener() {
        @Override
        public void onTaskFinish(ApiTask.TaskResult result) {
            mLoadingLayout.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(PreLoginActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.code.equals("0")) { // success
                ProgressUpdater.refreshTopics(getApplicationContext());
                goToHome();
            } else {
                Toast.makeText(PreLoginActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onTaskStart() {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTaskCancel() {
            mLoadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onFail() {
            mLoadingLayout.setVisibility(View.GONE);
            Toast.makeText(PreLoginActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * This activity is not finished, so backing out of a LoginActivity started without
     * restart_type returns here.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Local state is prepared in this order before HomeActivity starts: the unread message count
     * is set to 0, touchAllTimestamps runs on a new SyncManager, and ProgressUpdater.addCoins is
     * called with 0. finish keeps back on the home screen from returning here.
     */
    private void goToHome() {

        AppPreferences.getInstance(this).setMessageUnreadCount(0);
        SyncManager syncManager = new SyncManager(this);
        syncManager.touchAllTimestamps();

        ProgressUpdater.addCoins(0, PreLoginActivity.this);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
