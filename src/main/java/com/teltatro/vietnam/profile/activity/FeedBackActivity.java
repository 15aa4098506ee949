package com.teltatro.vietnam.profile.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.FeedbackRequest;
import app.config2.AppPreferences;
import app.util.ImagePickerView;
import app.util.PhotoUploader;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.FeedbackPopupWindow;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.MaskTaskListener;
import com.teltatro.vietnam.profile.view.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a general feedback text (type "1") with up to four pictures through FeedbackRequest. The
 * pictures come from the system's chooser, are uploaded by PhotoUploader first, and a tap on one
 * offers to take it out. A signed-in account sends its email along; guests send none. The screen
 * closes once the server accepts the feedback.
 */
public class FeedBackActivity extends BaseActivity {
    private static final int REQUEST_PICK_IMAGES = 1;

    HeaderBar mHeaderBar;
    EditText mContent;
    Button mSendBtn;
    View mMask;
    ImagePickerView mImagePicker;
    private final PhotoUploader mUploader = new PhotoUploader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mHeaderBar = findViewById(R.id.header_bar);
        mContent = findViewById(R.id.feedback_content);
        mSendBtn = findViewById(R.id.send_btn);
        mMask = findViewById(R.id.mask);
        mHeaderBar.setTitle(getString(R.string.feedback_title));
        mSendBtn.setOnClickListener(v -> sendFeedback());
        mImagePicker = new ImagePickerView(this, (LinearLayout) findViewById(R.id.image_container), (v, uri) -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_PICK_IMAGES);
        });
        mImagePicker.setImageClickedListener((v, uri) -> FeedbackPopupWindow.FeedbackPopupWindowBuilder
                .getInstance(this, uri).listener(mImagePicker::removeImage).getPopupWindow().showNearView(v));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Several pictures come back as ClipData, a single one as the data Uri.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        mImagePicker.addImages(uris);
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
        AppPreferences prefs = AppPreferences.getInstance(this);
        final String email = prefs.getSessionIsGuest() ? null : prefs.getSessionUseEmail();
        // One mask listener for the upload and the send: a failed upload ends like a failed send.
        final MaskTaskListener mask = new MaskTaskListener(mMask, this::onSent);
        mUploader.setBatchUploadListener(new PhotoUploader.BatchUploadListener() {
            @Override
            public void onBatchStart() {
                mask.onTaskStart();
            }

            @Override
            public void onBatchCancel() {
                mask.onFail();
            }

            @Override
            public void onBatchComplete(int result, List<String> urls) {
                if (result != PhotoUploader.RESULT_SUCCESS) {
                    mask.onTaskFinish(null);
                    return;
                }
                FeedbackRequest task = new FeedbackRequest(getApplicationContext());
                // The names of the pictures still in the row, also those uploaded by an earlier try.
                task.setScreenshots(mUploader.getFileNames(mImagePicker.getData()));
                task.setTaskListener(mask);
                // Positions as FeedbackRequest reads them: type, content, group id, then the
                // question fields of a lesson report (unused for this type) and the email at 10.
                task.execute(FeedbackRequest.TYPE_FEEDBACK, content, null, null, null, null, null, null, null, null, email);
            }
        });
        mUploader.uploadImages(this, mImagePicker.getData());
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
