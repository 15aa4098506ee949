/*
 * Lets a user sign in with an email and password. Typing in either field clears any invalid mark
 * and decides whether the login button is enabled. Pressing the button runs local checks, then
 * sends a LoginRequest; its results come back through the TaskListener methods here, which show or
 * hide the mask overlay and either open HomeActivity or show a message picked by the result code.
 * Keyboard changes arrive as IntValue events on the default EventBus while the activity is between
 * onStart and onStop, and they collapse or expand the header title. A restart_type extra of 0
 * sends both the header's left action and the back key to PreLoginActivity.
 */
package com.teltatro.vietnam.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import app.api.task.LoginRequest;
import app.config2.AppPreferences;
import app.lesson.manager.ProgressUpdater;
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

public class LoginActivity extends BaseActivity implements ApiTask.TaskListener {
    @BindView(R.id.header_bar)
    DynamicTitleHeaderbar mHeaderBar;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.email)
    EditTextWithBar mEmail;
    @BindView(R.id.pwd)
    EditTextWithBar mPwd;
    @BindView(R.id.forget_pwd)
    FrameLayout mForgetPwd;
    @BindView(R.id.input_container)
    LinearLayout mInputContainer;
    @BindView(R.id.mask)
    FrameLayout mMask;

    /**
     * Only onTextChanged does any work. Each edit clears an invalid mark left by attemptLogin, so
     * the error state lasts only until the user changes the field, and then the button state is
     * worked out again.
     */
    EditTextWithBar.EditTextWithBarListener emailWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mEmail.isValid()) {
                mEmail.setValid(true);
            }
            updateLoginButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    /**
     * Works like emailWatcher for the password field, with the same order: reset the mark, then
     * update the button.
     */
    EditTextWithBar.EditTextWithBarListener pwdWatcher = new EditTextWithBar.EditTextWithBarListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mPwd.isValid()) {
                mPwd.setValid(true);
            }
            updateLoginButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    /**
     * This is overwritten in onCreate from the restart_type extra, which is -1 when the extra is
     * absent. Only the value 0 changes navigation, in the header action and in onKeyDown.
     */
    private int restartType = -100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        KeyboardWatcher.install(this);
        mEmail.setBarEditTextListener(emailWatcher);
        mPwd.setBarEditTextListener(pwdWatcher);

        // This must run after ButterKnife.bind, because attaching the click listener there makes
        // the button clickable. The button stays disabled until updateLoginButton finds both
        // fields filled.
        mLoginBtn.setClickable(false);

        restartType = getIntent().getIntExtra("restart_type", -1);
        if (restartType == 0) {
            mHeaderBar.setLeftAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPreLogin();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        KeyboardWatcher.uninstall();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread for each IntValue posted while this activity is registered. A
     * positive value expands the header title; zero or a negative value collapses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyBoardAppearenceEvent(IntValue val) {
        if (val.value > 0) {
            mHeaderBar.setTitleCollapsed(false);
        } else {
            mHeaderBar.setTitleCollapsed(true);
        }
    }

    /**
     * The button is enabled only when both fields hold something besides whitespace; for example,
     * an email of "  " keeps it disabled. The background drawable is switched together with
     * clickability, so the look always matches the state.
     */
    private void updateLoginButton() {
        boolean isClickable = mEmail.getInput().trim().length() != 0
                && mPwd.getInput().trim().length() != 0;
        if (isClickable) {
            mLoginBtn.setClickable(true);
            mLoginBtn.setBackgroundResource(R.drawable.bg_green_gradient_rectangle);
        } else {
            mLoginBtn.setClickable(false);
            mLoginBtn.setBackgroundResource(R.drawable.bg_btn_disable);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: email format, empty password,
     * password minimum length, then network availability. The first three show a message and mark
     * the failing field invalid, and that field's watcher clears the mark on the next edit; a
     * network failure only shows a message. Both values are trimmed before checking and sending,
     * so the request gets the trimmed password.
     */
    private void attemptLogin() {
        // Focus is cleared first, so neither field is still being edited when an error message
        // appears or the request starts.
        mEmail.clearInputFocus();
        mPwd.clearInputFocus();

        String email = mEmail.getInput().trim();
        String pwd = mPwd.getInput().trim();

        if (!TextMatcher.isEmail(email)) {
            Toast.makeText(this, R.string.err_email_invalid, Toast.LENGTH_SHORT).show();
            mEmail.setValid(false);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.login_err_pwd_empty, Toast.LENGTH_SHORT).show();
            mPwd.setValid(false);
            return;
        }
        if (!TextMatcher.hasMinLength(pwd)) {
            Toast.makeText(this, R.string.login_err_pwd_short, Toast.LENGTH_SHORT).show();
            mPwd.setValid(false);
            return;
        }

        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // This activity is the listener, so progress and results return through onTaskStart and
        // then onTaskFinish, onTaskCancel or onFail below. Email and password are passed in that
        // order.
        ApiTask request = new LoginRequest(this);
        request.setTaskListener(this);
        request.execute(email, pwd);
    }

    /**
     * finish removes the login screen, so pressing back on the home screen does not return to it.
     */
    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToPreLogin() {
        Intent intent = new Intent(this, PreLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * With restart_type 0, the back key opens PreLoginActivity, finishes this activity and is
     * consumed; any other value keeps the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (restartType == 0) {
                goToPreLogin();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHeaderBar.enableAnimations();
    }

    /**
     * Registering here and unregistering in onStop means keyboard events are received only while
     * the activity is visible.
     */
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
     * The mask case does nothing. Because the mask has a click listener, it takes taps itself, so
     * while it is visible during a request the views beneath it do not get them.
     */
    @OnClick({R.id.login_btn, R.id.forget_pwd, R.id.mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                attemptLogin();
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(this, ForgetPwdOneActivity.class);
                startActivity(intent);
                break;
            case R.id.mask:
                break;
        }
    }

    /**
     * A null result hides the mask and asks for a retry. On code "0", the unread message count is
     * set to 0 and topics are refreshed before moving to the home screen. Any other code hides the
     * mask and shows a message matched to "103", "105" or "101"; for example, "105" shows
     * login_err_login_failed, and an unlisted code shows the retry message.
     */
    @Override
    public void onTaskFinish(ApiTask.TaskResult result) {
        if (result == null) {
            mMask.setVisibility(View.GONE);
            Toast.makeText(this, R.string.login_err_login_retry, Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.code.equals("0")) { // success
            AppPreferences.getInstance(this).setMessageUnreadCount(0);
            ProgressUpdater.refreshTopics(this);
            mMask.setVisibility(View.GONE);
            goToHome();
        } else {
            mMask.setVisibility(View.GONE);
            if (result.code.equals("103")) {
                Toast.makeText(this, R.string.login_err_email_not_exist, Toast.LENGTH_SHORT).show();
            } else if (result.code.equals("105")) {
                Toast.makeText(this, R.string.login_err_login_failed, Toast.LENGTH_SHORT).show();
            } else if (result.code.equals("101")) {
                Toast.makeText(this, R.string.err_email_invalid, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.login_err_login_retry, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shown while the request runs; each of the other three callbacks hides it again.
     */
    @Override
    public void onTaskStart() {
        mMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskCancel() {
        mMask.setVisibility(View.GONE);
        Toast.makeText(this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail() {
        mMask.setVisibility(View.GONE);
        Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
    }
}
