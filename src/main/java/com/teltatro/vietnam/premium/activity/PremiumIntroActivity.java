package com.teltatro.vietnam.premium.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.Nullable;

import app.api.task.PremiumLogRequest;
import app.config2.AppPreferences;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * Tells what Premium gives and leads on to PremiumPurchaseActivity, which sells it.
 */
public class PremiumIntroActivity extends BaseActivity {
    HeaderBar mHeaderBar;
    Button mUpgradeBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_intro);
        mHeaderBar = findViewById(R.id.header_bar);
        mUpgradeBtn = findViewById(R.id.upgrade_btn);
        mHeaderBar.setTitle(getString(R.string.premium_intro_title));
        mUpgradeBtn.setOnClickListener(v -> {
            startActivity(new Intent(this, PremiumPurchaseActivity.class));
            finish();
        });
        // The offer's opening is logged with the device guid; without a guid nothing is sent.
        String guid = AppPreferences.getInstance(this).getUserDeviceGuid();
        if (!TextUtils.isEmpty(guid)) {
            new PremiumLogRequest(this).execute(guid);
        }
    }
}
