package com.teltatro.vietnam.profile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.FeedbackTask;
import app.config2.AppPreferences;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.MaskTaskListener;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * Sends a general feedback text (type "1") through FeedbackTask. A signed-in account sends its
 * email along; guests send none. The screen closes once the server accepts the feedback.
 */
public class FeedBackActivity extends BaseActivity {
    private static final String TYPE_FEEDBACK = "1";

    HeaderBar mHeaderBar;
    EditText mContent;
    Button mSendBtn;
    View mMask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mHeaderBar = (HeaderBar) findViewById(R.id.header_bar);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mMask = findViewById(R.id.mask);
        mHeaderBar.setTitle(getString(R.string.feedback_title));
        mSendBtn.setOnClickListener(v -> sendFeedback());
    }

    private void sendFeedback() {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String email = null;
        AppPreferences prefs = AppPreferences.getInstance(this);
        if (!prefs.getSessionIsGuest()) {
            email = prefs.getSessionUseEmail();
        }
        FeedbackTask task = new FeedbackTask(getApplicationContext());
        task.setTaskListener(new MaskTaskListener(mMask, this::onSent));
        // Positions as FeedbackTask reads them: type, content, group id, then the question fields
        // of a lesson report (unused for this type), the email at 10 and the kp at 11.
        task.execute(TYPE_FEEDBACK, content, null, null, null, null, null, null, null, null, email, null);
    }

    private void onSent(ApiTask.TaskResult result) {
        if (result != null && "0".equals(result.code)) {
            Toast.makeText(this, R.string.dialog_report_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
        }
    }
}
