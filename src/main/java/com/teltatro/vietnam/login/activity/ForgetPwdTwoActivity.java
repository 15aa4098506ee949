/*
 * Second step of a password reset, where the user enters the emailed code and a new password
 * twice, then the screen resets the password and logs in. onCreate reads the email from the intent
 * and starts the resend cooldown, and the three field listeners enable OK once every field is
 * non-blank. submitReset validates the input and runs ResetPasswordTask with the activity itself
 * as listener. On code "0", onTaskFinish runs LoginRequest with the stored email and password, and
 * resetListener opens HomeActivity when that login succeeds. The mask stays visible from
 * submission until a failure or the login result, while resend requests report only through
 * toasts.
 */
package com.teltatro.vietnam.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lesson.manager.ProgressUpdater;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.ApiTask.TaskListener;
import app.api.task.ApiTask.TaskResult;
import app.api.task.ForgetPasswordTask;
import app.api.task.LoginRequest;
import app.api.task.ResetPasswordTask;
import app.lesson.wordview.TextMatcher;
import app.util.KeyboardWatcher;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.model.IntValue;
import com.teltatro.vietnam.home.activity.HomeActivity;
import com.teltatro.vietnam.login.view.DynamicTitleHeaderbar;
import com.transitionseverywhere.Fade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity itself listens to ResetPasswordTask, while sendCodeListener and resetListener
 * handle the resend request and the follow-up login.
 */
public class ForgetPwdTwoActivity extends BaseActivity implements ApiTask.TaskListener {
    /**
     * Intent extra key for the account email; onCreate reads it and every request sends it.
     */
    public static final String EMAIL_KEY = "email";
    /**
     * Resend cooldown; startCountDown adds one extra second to this.
     */
    private static final int RESEND_INTERVAL_MS = 60 * 1000;
    @BindView(R.id.header_bar)
    DynamicTitleHeaderbar mHeaderBar;
    @BindView(R.id.ok_btn)
    Button mOkBtn;
    @BindView(R.id.info_content)
    TextView mInfoContent;
    @BindView(R.id.info)
    FrameLayout mInfo;
    @BindView(R.id.code)
    EditTextWithBar mCode;
    @BindView(R.id.resend_btn)
    TextView mResendBtn;
    @BindView(R.id.pwd)
    EditTextWithBar mPwd;
    @BindView(R.id.confirm_pwd)
    EditTextWithBar mConfirmPwd;
    @BindView(R.id.input_container)
    LinearLayout mInputContainer;
    @BindView(R.id.mask)
    FrameLayout mMask;
    @BindView(R.id.scroll_main)
    LinearLayout mScrollMain;

    private String email = "";
    /**
     * Set by submitReset and kept so that onTaskFinish can log in with the same password once the
     * reset succeeds.
     */
    private String password = "";

    /**
     * Holds only the most recent timer; onDestroy cancels it so ticks stop touching the views
     * after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    EditTextWithBar.EditTextWithBarListener codeWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing clears the error mark that onTaskFinish sets on code 106, and then rechecks
            // whether OK can be enabled.
            if (!mCode.isValid()) {
                mCode.setValid(true);
            }
            updateOkButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    EditTextWithBar.EditTextWithBarListener passwordWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A mismatch marks both password fields invalid, so editing this field clears both;
            // the confirmation's mark is cleared only when this field was marked too.
            if (!mPwd.isValid()) {
                mPwd.setValid(true);
                if (!mConfirmPwd.isValid()) {
                    mConfirmPwd.setValid(true);
                }
            }
            updateOkButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    EditTextWithBar.EditTextWithBarListener confirmPasswordWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors passwordWatcher, so editing either password field clears the pair's mismatch
            // marks.
            if (!mConfirmPwd.isValid()) {
                mConfirmPwd.setValid(true);
                if (!mPwd.isValid()) {
                    mPwd.setValid(true);
                }
            }
            updateOkButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    private TaskListener sendCodeListener = new TaskListener() {
        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskCancel() {

        }

        @Override
        public void onTaskFinish(TaskResult r) {
            // A null result or any code other than "0" shows the generic retry message; only "0"
            // confirms the email went out.
            if (r == null) {
                Toast.makeText(ForgetPwdTwoActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
                return;
            }
            if (r.code.equals("0")) {
               Toast.makeText(ForgetPwdTwoActivity.this, R.string.login_dialog_email_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ForgetPwdTwoActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * OK is clickable only when the code, password and confirmation are all non-blank after
     * trimming; for example, a password of three spaces keeps it disabled. Length and equality are
     * checked later, in submitReset.
     */
    private void updateOkButtonState() {
        boolean isValid = true;
        if (mCode.getInput().trim().length() == 0) {
            isValid = false;
        }

        if (isValid) {
            if (mPwd.getInput().trim().length() == 0) {
                isValid = false;
            }
        }
        if (isValid) {
            if (mConfirmPwd.getInput().trim().length() == 0) {
                isValid = false;
            }
        }

        if (isValid) {
            mOkBtn.setClickable(true);
            mOkBtn.setBackgroundResource(R.drawable.bg_green_gradient_rectangle);
        } else {
            mOkBtn.setClickable(false);
            mOkBtn.setBackgroundResource(R.drawable.bg_btn_disable);
        }
    }
    private void resendCode() {
        // Connectivity is checked first, so no cooldown starts for a request that cannot be sent.
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        mResendBtn.setClickable(false);
        mResendBtn.setTextColor(getResources().getColor(R.color.color_black_sendary));
        startCountDown();

        ApiTask loginRequest = new ForgetPasswordTask(this);
        loginRequest.setTaskListener(sendCodeListener);
        loginRequest.execute(email);
    }

    private void startCountDown() {
        mResendBtn.setClickable(false);
        mResendBtn.setTextColor(getResources().getColor(R.color.color_black_sendary));
        // RESEND_INTERVAL_MS + 1000 = 61000 ms; the first tick fires with slightly under 61000 ms
        // left, for example 60995 / 1000 = 60, so the label starts at 60 and counts down until
        // onFinish re-enables the button.
        countDownTimer = new CountDownTimer(RESEND_INTERVAL_MS + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendBtn.setText(String.format(getResources().getString(R.string.login_tip_resend_email),
                        millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mResendBtn.setText(R.string.login_resend);
                mResendBtn.setClickable(true);
                mResendBtn.setTextColor(getResources().getColor(R.color.color_green));

            }
        };
        countDownTimer.start();
    }

    /**
     * Handles the login that follows a successful reset; the mask is still up from the reset, so
     * every path except success hides it.
     */
    private TaskListener resetListener = new TaskListener() {
        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskCancel() {
            mMask.setVisibility(View.GONE);
        }

        @Override
        public void onTaskFinish(TaskResult r) {
            if (r == null) {
                mMask.setVisibility(View.GONE);
                Toast.makeText(ForgetPwdTwoActivity.this,
                        R.string.login_err_login_retry, Toast.LENGTH_SHORT).show();
                return;
            }
            // Topic data is refreshed with the application context, because this activity finishes
            // right after, in onResetSucceeded.
            if (r.code.equals("0")) {
                ProgressUpdater.refreshTopics(getApplicationContext());
                onResetSucceeded();
            } else {
                mMask.setVisibility(View.GONE);
                // Codes 101, 105 and 103 each get their own message; any other code gets the
                // generic retry text.
                if(r.code.equals("101")) {
                    Toast.makeText(ForgetPwdTwoActivity.this,
                            R.string.err_email_invalid,Toast.LENGTH_SHORT).show();
                } else if(r.code.equals("105")){
                    Toast.makeText(ForgetPwdTwoActivity.this,
                            R.string.login_err_login_failed,Toast.LENGTH_SHORT).show();
                } else if(r.code.equals("103")){
                    Toast.makeText(ForgetPwdTwoActivity.this,
                            R.string.login_err_email_not_exist,Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ForgetPwdTwoActivity.this,
                            R.string.login_err_login_retry, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFail() {
            mMask.setVisibility(View.GONE);
        }
    };

    /**
     * Validation stops at the first failure, in this order: code present, password present,
     * password minimum length per TextMatcher, confirmation present, then equality. Each password
     * failure marks the offending field or fields invalid so the watchers can clear them on the
     * next edit, while an empty code marks nothing.
     */
    private void submitReset() {
        String code = mCode.getInput().trim();
        password = mPwd.getInput().trim();
        String confirmPassword = mConfirmPwd.getInput().trim();
        // validate code
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.login_err_invalid_code, Toast.LENGTH_SHORT).show();
            return;
        }
        // validate password
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.login_err_pwd_empty, Toast.LENGTH_SHORT).show();
            mPwd.setValid(false);
            return;
        }
        if (!TextMatcher.hasMinLength(password)) {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.login_err_pwd_short, Toast.LENGTH_SHORT).show();
            mPwd.setValid(false);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.login_err_pwd_empty, Toast.LENGTH_SHORT).show();
            mConfirmPwd.setValid(false);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)
                || password == null || !password.equals(confirmPassword)) {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.login_err_pwd_not_same, Toast.LENGTH_SHORT).show();
            mConfirmPwd.setValid(false);
            mPwd.setValid(false);
            return;
        }
        // The network check comes after the local checks, so input errors still show when offline.
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        mMask.setVisibility(View.VISIBLE);

        // The activity's own callbacks handle this task; email, code and password are passed in
        // that order.
        ApiTask loginRequest = new ResetPasswordTask(this);
        loginRequest.setTaskListener(this);
        loginRequest.execute(email, code, password);
    }

    /**
     * Finishing after starting HomeActivity takes this screen off the back stack.
     */
    private void onResetSucceeded() {
        Toast.makeText(this, R.string.login_change_pwd_success, Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The reset task failed, so hiding the mask makes the form usable again.
     */
    @Override
    public void onFail() {
        mMask.setVisibility(View.GONE);
        Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskStart() {
        mMask.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_two);
        ButterKnife.bind(this);
        // Paired with uninstall in onDestroy; IntValue events reach onKeyBoardAppearenceEvent only
        // while the activity is registered between onStart and onStop.
        KeyboardWatcher.install(this);

        email = getIntent().getStringExtra(EMAIL_KEY);

        // This must follow ButterKnife.bind, because setting a click listener makes the view
        // clickable, so this keeps OK disabled until updateOkButtonState enables it.
        mOkBtn.setClickable(false);
        mInfoContent.setText(String.format(getResources().getString(R.string.login_tip_send_email), email));

        // Resend stays disabled for a full cooldown right after the screen opens.
        startCountDown();

        mCode.setBarEditTextListener(codeWatcher);
        mPwd.setBarEditTextListener(passwordWatcher);
        mConfirmPwd.setBarEditTextListener(confirmPasswordWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        KeyboardWatcher.uninstall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyBoardAppearenceEvent(IntValue event) {
        Fade animation = new Fade();
        animation.setDuration(100);
        // A value of 0 shows the info panel and collapses the title, and any other value hides the
        // panel and expands the title.
        if (event.value == 0) {
            if (mInfo.getVisibility() == View.GONE) {
                mInfo.setVisibility(View.VISIBLE);
            }
            mHeaderBar.setTitleCollapsed(true);
        } else {
            if (mInfo.getVisibility() == View.VISIBLE) {
                mInfo.setVisibility(View.GONE);
            }
            mHeaderBar.setTitleCollapsed(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHeaderBar.enableAnimations();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The mask is bound here but has no case, so tapping it does nothing; its listener only makes
     * it absorb taps over the form while a request runs.
     */
    @OnClick({R.id.ok_btn, R.id.resend_btn, R.id.mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                submitReset();
                break;
            case R.id.resend_btn:
                resendCode();
                break;
        }
    }

    @Override
    public void onTaskFinish(TaskResult r) {
        // The mask is hidden on every outcome except code "0", where it stays up for the follow-up
        // login.
        if (r == null || !r.code.equals("0")) {
            mMask.setVisibility(View.GONE);
        }
        if (r == null) {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
            return;
        }
        if (r.code.equals("0")) {
            // change pwd succeeded
            ApiTask loginRequest = new LoginRequest(this);
            loginRequest.setTaskListener(resetListener);
            loginRequest.execute(email, password);
        } else if (r.code.equals("106")) {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.login_err_invalid_code, Toast.LENGTH_SHORT).show();
            mCode.setValid(false);
        } else {
            Toast.makeText(ForgetPwdTwoActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskCancel() {
        mMask.setVisibility(View.GONE);
    }

}
