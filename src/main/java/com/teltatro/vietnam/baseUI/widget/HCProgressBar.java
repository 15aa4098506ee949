/*
 * Progress overlay that inflates a progress layout into itself and can give its inner loading
 * layout a background drawable taken from the first HCProgressBar styleable attribute.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.StyleableRes;

import com.teltatro.vietnam.R;

public class HCProgressBar extends FrameLayout {

    private Drawable backgroundDrawable;
    private FrameLayout loadingLayout;

    public HCProgressBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Has to run after inflation, because findViewById only searches the inflated children. With
     * no drawable attribute, the loading layout keeps the background from its layout file.
     */
    private void setupLoadingLayout() {
        loadingLayout = findViewById(R.id.hc_loading_layout);
        if (backgroundDrawable != null) {
            loadingLayout.setBackground(backgroundDrawable);
        }
    }

    public HCProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HCProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_progress_bar, this);
        TypedArray a  = context.obtainStyledAttributes(attrs, StyleableRes.AppStyleables.HCProgressBar);
        // Index 0 of the styleable array; getDrawable returns null when the attribute is absent.
        backgroundDrawable = a.getDrawable(0);
        a.recycle();
        setupLoadingLayout();
    }
}
