/*
 * Keyboard key built on a CardView: a green clickable card with a press animator and the theme's
 * touch feedback, holding a centred background image beneath a bold white label that fills the
 * card. The label and image are public and are also reached through small setters for text,
 * colour, visibility, background and click handling.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.teltatro.vietnam.R;

public class KeyView extends CardView {
    public TextView contentText;

    public ImageView backgroundImage;

    public KeyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.btn_select_animator));
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectableItemBackground to a resource id, reads the drawable from
        // that id and recycles the TypedArray before using the drawable as the card's foreground.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, new int[]{android.R.attr.selectableItemBackground});
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        setForeground(drawable);
        setClickable(true);
        setFocusable(true);
        setCardBackgroundColor(getResources().getColor(R.color.color_green));
        // Lets the children draw outside the card's bounds instead of being clipped.
        setClipChildren(false);

        initBackground(context);
        initContentText(context);
    }

    /**
     * Added before the label, and FrameLayout draws children in order, so the image sits behind
     * the text.
     */
    private void initBackground(Context ctx) {
        backgroundImage = new ImageView(ctx);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(backgroundImage, params);
    }

    private void initContentText(Context ctx) {
        contentText = new TextView(ctx);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        contentText.setTypeface(null, Typeface.BOLD);
        contentText.setGravity(Gravity.CENTER);

        // Initial label shown until setKeyDisplayContent sets another.
        contentText.setText("哈");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentText, params);
    }

    public String getKeyDisplayContent() {
        return contentText.getText().toString();
    }

    public void hideKeyText() {
        if (contentText != null) {
            contentText.setVisibility(GONE);
        }
    }

    public void setKeyBackgroundRes(int bkgId) {
        backgroundImage.setBackgroundResource(bkgId);
    }

    public void setKeyContentColor(int clrValue) {
        if (contentText != null) {
            contentText.setTextColor(clrValue);
        }
    }

    /**
     * A null or empty string is ignored, leaving the previous label in place.
     */
    public void setKeyDisplayContent(String charKey) {
        if (!TextUtils.isEmpty(charKey)) {
            contentText.setText(charKey);
        }
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setOnClickListenerToKey(OnClickListener clk) {
        if (clk != null) {
            setOnClickListener(clk);
        }
    }
}
