/*
 * Runs the first password-reset step. sendCode checks the typed email locally and checks the
 * network before starting ForgetPasswordTask, whose result reaches onCodeSent through a
 * MaskTaskListener that is given the mask view. The address used for the request is kept in a
 * field, so onCodeSent passes that same address on to the next screen.
 */
package com.teltatro.vietnam.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.ForgetPasswordTask;
import app.lesson.wordview.TextMatcher;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.MaskTaskListener;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * First step of the password reset: asks for the account's email and has ForgetPasswordTask mail
 * the reset code to it. On code "0" the second step, ForgetPwdTwoActivity, takes over with the
 * email under EMAIL_KEY and this screen closes.
 */
public class ForgetPwdOneActivity extends BaseActivity {
    HeaderBar mHeaderBar;
    EditText mEmail;
    Button mSendBtn;
    View mMask;

    /**
     * Trimmed email of the latest send. Only sendCode fills it, and it is read when that request's
     * result arrives.
     */
    private String email = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_one);
        mHeaderBar = findViewById(R.id.header_bar);
        mEmail = findViewById(R.id.email);
        mSendBtn = findViewById(R.id.send_btn);
        mMask = findViewById(R.id.mask);
        mHeaderBar.setTitle(getString(R.string.forget_pwd_title));
        mSendBtn.setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        email = mEmail.getText().toString().trim();
        // A malformed address is rejected here, before any request or network check.
        if (!TextMatcher.isEmail(email)) {
            Toast.makeText(this, R.string.err_email_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        ApiTask task = new ForgetPasswordTask(this);
        task.setTaskListener(new MaskTaskListener(mMask, this::onCodeSent));
        task.execute(email);
    }

    private void onCodeSent(ApiTask.TaskResult r) {
        // A null result gets the generic retry message.
        if (r == null) {
            Toast.makeText(this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
            return;
        }
        if (r.code.equals("0")) {
            Toast.makeText(this, R.string.login_dialog_email_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ForgetPwdTwoActivity.class);
            intent.putExtra(ForgetPwdTwoActivity.EMAIL_KEY, email);
            startActivity(intent);
            // Closing this step means Back from the second step does not return to it.
            finish();
        } else if (r.code.equals("101")) {
            Toast.makeText(this, R.string.err_email_invalid, Toast.LENGTH_SHORT).show();
        } else if (r.code.equals("103")) {
            Toast.makeText(this, R.string.login_err_email_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
        }
    }
}
