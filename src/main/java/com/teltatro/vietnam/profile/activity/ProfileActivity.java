package com.teltatro.vietnam.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.ProfileUpdateTask;
import app.config2.AppPreferences;
import app.content.model.UserProfile;
import app.database.UserDataStore;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.MaskTaskListener;
import com.teltatro.vietnam.login.receiver.TokenReceiver;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * The signed-in account's profile: its email and its name, which can be changed. The new name is
 * sent with ProfileUpdateTask, which also stores it locally once the server accepts it. Log out
 * ends the session through TokenReceiver, which restarts the app at the login screen.
 */
public class ProfileActivity extends BaseActivity {
    HeaderBar mHeaderBar;
    TextView mEmail;
    EditText mName;
    Button mSaveBtn;
    Button mLogoutBtn;
    View mMask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mHeaderBar = findViewById(R.id.header_bar);
        mEmail = findViewById(R.id.email);
        mName = findViewById(R.id.name);
        mSaveBtn = findViewById(R.id.save_btn);
        mLogoutBtn = findViewById(R.id.logout_btn);
        mMask = findViewById(R.id.mask);
        mHeaderBar.setTitle(getString(R.string.profile_title));

        AppPreferences prefs = AppPreferences.getInstance(this);
        mEmail.setText(prefs.getSessionUseEmail());
        UserProfile profile = new UserDataStore(this).getUserInfo(prefs.getSessionUserId());
        if (profile != null && profile.getNickName() != null) {
            mName.setText(profile.getNickName());
        }
        mSaveBtn.setOnClickListener(v -> saveName());
        mLogoutBtn.setOnClickListener(v -> logOut());
    }

    /**
     * Sends TokenReceiver the normal restart type: it clears the stored session and restarts
     * PreloadActivity, which then opens the login screen.
     */
    private void logOut() {
        Intent intent = new Intent(this, TokenReceiver.class);
        intent.putExtra(TokenReceiver.RESTART_TYPE, TokenReceiver.RESTART_NORMAL);
        sendBroadcast(intent);
        finish();
    }

    private void saveName() {
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        ApiTask task = new ProfileUpdateTask(getApplicationContext());
        task.setTaskListener(new MaskTaskListener(mMask, this::onSaved));
        // Name only: avatar, age, the unused fourth and the daily goal stay as they are.
        task.execute(name, null, null, null, null);
    }

    private void onSaved(ApiTask.TaskResult result) {
        if (result != null && "0".equals(result.code)) {
            Toast.makeText(this, R.string.profile_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
        }
    }
}
