/*
 * Fills a debug screen with one text line and one switch. The text is formatted from the app's
 * version name, the other version value AppInfoUtils gives, the device name and the session user
 * id. The switch mirrors the debug setting of AppSettings and writes each change straight back to
 * it.
 */
package com.teltatro.vietnam.home.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config2.AppPreferences;
import app.config2.AppSettings;
import app.util.AppInfoUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * Debug page from the more menu: shows the app version, the device and the signed-in user, and
 * turns the debug setting kept in AppSettings on or off.
 */
public class DebugActivity extends BaseActivity {
    HeaderBar mHeaderBar;
    TextView mInfo;
    CompoundButton mDebugSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        mHeaderBar = findViewById(R.id.header_bar);
        mInfo = findViewById(R.id.debug_info);
        mDebugSwitch = findViewById(R.id.debug_switch);
        mHeaderBar.setTitle(getString(R.string.debug_title));

        mInfo.setText(getString(R.string.debug_info,
                AppInfoUtils.getVersionName(this),
                AppInfoUtils.getAppVersion(this),
                AppInfoUtils.getDeviceName(),
                AppPreferences.getInstance(this).getSessionUserId()));

        final AppSettings settings = AppSettings.getInstance(this);
        // The switch is set before its listener is attached, so showing the stored value does not
        // write it back.
        mDebugSwitch.setChecked(settings.getDebugSetting());
        mDebugSwitch.setOnCheckedChangeListener((button, checked) -> settings.setDebugSetting(checked));
    }
}
