package com.teltatro.vietnam.premium.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;

/**
 * Shown once PremiumPurchaseActivity has a completed purchase; OK returns to where the purchase
 * started.
 */
public class PurchaseSucceededActivity extends BaseActivity {
    Button mOkBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_succeeded);
        mOkBtn = findViewById(R.id.ok_btn);
        mOkBtn.setOnClickListener(v -> finish());
    }
}
