/*
 * Collects email, password, password confirmation and nickname, checks them locally and sends them
 * with a RegisterTask, then reacts to the task's callbacks. The four input listeners make the
 * sign-up button clickable only when all four trimmed inputs are non-empty. They also clear the
 * invalid marks that attemptSignUp or a server reply set on failing fields. While the task runs,
 * the mask view covers the form, and every task callback hides it again. IntValue events received
 * over EventBus between onStart and onStop collapse or expand the header title.
 */
package com.teltatro.vietnam.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.RegisterTask;
import app.lesson.wordview.TextMatcher;
import app.util.KeyboardWatcher;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.model.IntValue;
import com.teltatro.vietnam.home.activity.HomeActivity;
import com.teltatro.vietnam.login.view.DynamicTitleHeaderbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpActivity extends BaseActivity implements ApiTask.TaskListener {

    /**
     * When this extra is true or absent, a successful sign-up opens HomeActivity and finishes.
     * When it is false, success only finishes this screen, returning to the previous one.
     */
    public static final String EXTRA_GOTO_HOME = "is_goto_HomeActivity_tag";

    @BindView(R.id.header_bar)
    DynamicTitleHeaderbar mHeaderBar;
    @BindView(R.id.sign_up)
    Button mSignUp;
    @BindView(R.id.email)
    EditTextWithBar mEmail;
    @BindView(R.id.pwd)
    EditTextWithBar mPwd;
    @BindView(R.id.pwd_confirm)
    EditTextWithBar mPwdConfirm;
    @BindView(R.id.input_container)
    LinearLayout mInputContainer;
    @BindView(R.id.nickname)
    EditTextWithBar mNickname;
    @BindView(R.id.mask)
    FrameLayout mMask;

    /**
     * Read in onCreate from EXTRA_GOTO_HOME, which defaults to true when the extra is missing.
     */
    private boolean goHomeAfterSignUp = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        // Paired with KeyboardWatcher.uninstall in onDestroy.
        KeyboardWatcher.install(this);

        mEmail.setBarEditTextListener(emailWatcher);
        mPwd.setBarEditTextListener(passwordWatcher);
        mPwdConfirm.setBarEditTextListener(passwordConfirmWatcher);
        mNickname.setBarEditTextListener(nicknameWatcher);

        // The button starts unclickable and becomes clickable only after updateSignUpButton finds
        // all four inputs filled.
        mSignUp.setClickable(false);

        this.goHomeAfterSignUp = getIntent().getBooleanExtra(EXTRA_GOTO_HOME, true);
    }

    /**
     * Typing in the email field removes an invalid mark left by a failed format check or by server
     * codes 101 and 102, then re-evaluates the button.
     */
    EditTextWithBar.EditTextWithBarListener emailWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!mEmail.isValid()) {
                mEmail.setValid(true);
            }
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    } ;

    /**
     * A mismatch marks both password fields invalid, so editing either one clears both. Example:
     * after a mismatch, a key typed here sets the password valid and, because the confirmation is
     * still invalid, sets it valid too. The confirmation is reset only when the password itself
     * was marked invalid.
     */
    EditTextWithBar.EditTextWithBarListener passwordWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!mPwd.isValid()) {
                mPwd.setValid(true);
                if (!mPwdConfirm.isValid()) {
                    mPwdConfirm.setValid(true);
                }
            }
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    } ;

    /**
     * Mirror of passwordWatcher: editing the confirmation also clears an invalid mark on the
     * password, but only when the confirmation itself was marked invalid.
     */
    EditTextWithBar.EditTextWithBarListener passwordConfirmWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!mPwdConfirm.isValid()) {
                mPwdConfirm.setValid(true);
                if (!mPwd.isValid()) {
                    mPwd.setValid(true);
                }
            }
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    } ;

    /**
     * The nickname never gets an invalid mark, so its listener only re-evaluates the button.
     */
    EditTextWithBar.EditTextWithBarListener nicknameWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    } ;


    /**
     * Checks run in a fixed order and stop at the first failure, showing a toast and usually
     * marking a field invalid. The order is: email format, password non-empty, password minimum
     * length through TextMatcher.hasMinLength, confirmation non-empty, then equality. The nickname
     * is only required to be non-empty, and that is enforced through the button state.
     */
    private void attemptSignUp() {
        mEmail.clearInputFocus();
        mPwd.clearInputFocus();
        mPwdConfirm.clearInputFocus();
        mNickname.clearInputFocus();

        // Every input is trimmed before it is checked and before it is sent.
        String email = mEmail.getInput().trim();
        String pwd = mPwd.getInput().trim();
        String pwdConfirm = mPwdConfirm.getInput().trim();
        String nickname = mNickname.getInput().trim();

        if (!TextMatcher.isEmail(email)) {
            Toast.makeText(this, R.string.err_email_invalid, Toast.LENGTH_SHORT).show();
            mEmail.setValid(false);
            return;
        }

        if(TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.login_err_pwd_empty, Toast.LENGTH_SHORT).show();
            mPwd.setValid(false);
            return;
        }

        if (!TextMatcher.hasMinLength(pwd)) {
            Toast.makeText(this, R.string.login_err_pwd_short, Toast.LENGTH_SHORT).show();
            mPwd.setValid(false);
            return;
        }
        if(TextUtils.isEmpty(pwdConfirm)) {
            Toast.makeText(this, R.string.login_err_pwd_empty, Toast.LENGTH_SHORT).show();
            mPwdConfirm.setValid(false);
            return;
        }

        // Passwords are compared after trimming, so "secret1 " and "secret1" count as the same,
        // and "secret1" is what gets sent.
        if(TextUtils.isEmpty(pwdConfirm) || pwd == null || !pwdConfirm.equals(pwd)) {
            Toast.makeText(this, R.string.login_err_pwd_not_same, Toast.LENGTH_SHORT).show();
            mPwdConfirm.setValid(false);
            mPwd.setValid(false);
            return;
        }

        // Network availability is checked only after all local checks pass, and no field is marked
        // when it fails.
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // This activity listens to the task: onTaskStart shows the mask, and onTaskFinish, onFail
        // and onTaskCancel hide it. Only email, password and nickname are sent, in that order; the
        // confirmation is not sent.
        RegisterTask mRegisterTask = new RegisterTask(this);
        mRegisterTask.setTaskListener(this);
        mRegisterTask.execute(email, pwd, nickname);
    }

    /**
     * Inputs made only of spaces count as empty. Along with clickability, the background switches
     * between the green gradient and the disabled drawable.
     */
    private void updateSignUpButton() {
        boolean isInputEmpty = mEmail.getInput().trim().length() == 0 ||
                mPwd.getInput().trim().length() == 0 ||
                mPwdConfirm.getInput().trim().length() == 0 ||
                mNickname.getInput().trim().length() == 0;
        if(!isInputEmpty){
            mSignUp.setClickable(true);
            mSignUp.setBackgroundResource(R.drawable.bg_green_gradient_rectangle);
        } else {
            mSignUp.setClickable(false);
            mSignUp.setBackgroundResource(R.drawable.bg_btn_disable);
        }
    }

    /**
     * The screen finishes after starting home, so Back does not return to the form.
     */
    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with KeyboardWatcher.install in onCreate.
        KeyboardWatcher.uninstall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyBoardAppearenceEvent(IntValue event) {
        // A positive value expands the header title; zero or a negative value collapses it.
        if(event.value > 0) {
            mHeaderBar.setTitleCollapsed(false);
        } else {
            mHeaderBar.setTitleCollapsed(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHeaderBar.enableAnimations();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The subscription lasts only from onStart to onStop, so keyboard events are not handled
        // while the screen is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.sign_up, R.id.mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_up:
                attemptSignUp();
                break;
            // The mask has a click listener, so while it is visible it takes taps meant for the
            // form beneath it. The click itself does nothing.
            case R.id.mask:
                break;
        }
    }

    @Override
    public void onTaskCancel() {
        mMask.setVisibility(View.GONE);
        Toast.makeText(this, R.string.login_err_register_retry, Toast.LENGTH_SHORT).show();
    }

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
    public void onTaskFinish(ApiTask.TaskResult result) {
        mMask.setVisibility(View.GONE);
        // A null result gets the same retry toast as an unknown code.
        if(result == null) {
            Toast.makeText(this, R.string.login_err_register_retry, Toast.LENGTH_SHORT).show();
            return;
        }

        // Code "0" counts as success; where to go next depends on goHomeAfterSignUp.
        if(result.code.equals("0")) {
            if(goHomeAfterSignUp){
                goHome();
            } else {
                finish();
            }

        } else if(result.code.equals("101")) {
            Toast.makeText(this, R.string.err_email_invalid, Toast.LENGTH_SHORT).show();
            mEmail.setValid(false);
        } else if(result.code.equals("102")) {
            Toast.makeText(this, R.string.login_err_has_registered, Toast.LENGTH_SHORT).show();
            mEmail.setValid(false);
        } else {
            Toast.makeText(this, R.string.login_err_register_retry, Toast.LENGTH_SHORT).show();
        }
    }

}
