/*
 * Reply screen for one Message2. start packs the message into the intent, and onCreate reads it
 * back and closes at once if it has no group_id. sendReply checks the text and the network before
 * starting FeedbackRequest. onSent finishes the screen only on code "0", so after a failure the
 * typed reply stays for another try.
 */
package com.teltatro.vietnam.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.FeedbackRequest;
import app.config2.AppPreferences;
import app.content.model.Message2;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.MaskTaskListener;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * Replies to a message. The reply is feedback of type "1" sent through FeedbackRequest with the
 * message's group_id, so it joins that conversation. The screen closes once the server accepts it.
 */
public class MessageReplyActivity extends BaseActivity {
    /**
     * Intent extra key under which start stores the message and onCreate reads it.
     */
    private static final String KEY_MESSAGE = "key_message";

    HeaderBar mHeaderBar;
    EditText mContent;
    Button mSendBtn;
    View mMask;
    private Message2 message;

    public static void start(Context context, Message2 message) {
        Intent intent = new Intent(context, MessageReplyActivity.class);
        // Stored as a Serializable extra, which onCreate reads back with getSerializableExtra and
        // a cast.
        intent.putExtra(KEY_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (Message2) getIntent().getSerializableExtra(KEY_MESSAGE);
        // Only a message of a conversation can be replied to.
        if (message == null || TextUtils.isEmpty(message.group_id)) {
            finish();
            return;
        }
        // The layout is set only after the check, so a screen that is about to close inflates
        // nothing.
        setContentView(R.layout.activity_message_reply);
        mHeaderBar = findViewById(R.id.header_bar);
        mContent = findViewById(R.id.reply_content);
        mSendBtn = findViewById(R.id.send_btn);
        mMask = findViewById(R.id.mask);
        // An empty title falls back to the generic reply title.
        mHeaderBar.setTitle(TextUtils.isEmpty(message.title) ? getString(R.string.message_reply_title) : message.title);
        mSendBtn.setOnClickListener(v -> sendReply());
    }

    private void sendReply() {
        // Trimming means a reply of only spaces counts as empty.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Guest sessions send no email; signed-in sessions send the stored session email.
        String email = null;
        AppPreferences prefs = AppPreferences.getInstance(this);
        if (!prefs.getSessionIsGuest()) {
            email = prefs.getSessionUseEmail();
        }
        FeedbackRequest request = new FeedbackRequest(getApplicationContext());
        request.setTaskListener(new MaskTaskListener(mMask, this::onSent));
        // Type, content and group id; the email is read at position 10.
        request.execute(FeedbackRequest.TYPE_FEEDBACK, content, message.group_id,
                null, null, null, null, null, null, null, email, null, null);
    }

    private void onSent(ApiTask.TaskResult result) {
        // The null check comes first and the constant sits left of equals, so a null result or a
        // null code lands in the error branch.
        if (result != null && "0".equals(result.code)) {
            Toast.makeText(this, R.string.dialog_report_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
        }
    }
}
