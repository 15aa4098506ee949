/*
 * Builds the lesson header in code, with no layout file. It puts a close icon at the left, a
 * right-aligned row holding the info and settings icons, and a heart view centered over both. Each
 * icon except a replaced info icon is a stroked path in a 24-unit box, turned into a drawable by
 * lineIcon. Screens attach the click actions and toggle the info, settings and heart parts through
 * the public methods.
 */
package com.teltatro.vietnam.lesson.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.HeartView;

/**
 * Header of the lesson and review screens: a close button on the left, the hearts of a shortcut
 * test in the middle (hidden unless asked for), and an info button (hidden until a question shows
 * it) and a settings button on the right. The settings button turns and is disabled while the
 * settings dialog is open; the screen enables it again when the dialog closes.
 */
public class HeaderBar extends RelativeLayout {

    /**
     * Length in milliseconds of each half turn of the settings button.
     */
    private static final int SETTINGS_TURN_DURATION = 300;

    private ImageView mBackBtn;
    private HeartView mHeartView;
    private ImageView mInfoBtn;
    private ImageView mSettingBtn;

    public HeaderBar(Context context) {
        this(context, null);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Each icon is a 48dp square with 12dp padding on every side, which leaves 48 - 2 × 12 =
        // 24dp for the path. That matches lineIcon's 24-unit box, so one path unit draws as one
        // dp.
        int iconSize = DisplayUtil.dpToPx(48f);
        int iconPadding = DisplayUtil.dpToPx(12f);
        int iconColor = ContextCompat.getColor(context, R.color.color_gray);
        setMinimumHeight(DisplayUtil.dpToPx(56f));

        mBackBtn = new ImageView(context);
        mBackBtn.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        // An X made of the two diagonals (6,6)–(18,18) and (18,6)–(6,18).
        Path close = new Path();
        close.moveTo(6f, 6f);
        close.lineTo(18f, 18f);
        close.moveTo(18f, 6f);
        close.lineTo(6f, 18f);
        mBackBtn.setImageDrawable(lineIcon(close, iconColor));
        LayoutParams backParams = new LayoutParams(iconSize, iconSize);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mBackBtn, backParams);

        // The info button is added before the settings button, so it sits to its left. While info
        // is GONE, settings alone takes the right edge.
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams actionsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionsParams.addRule(ALIGN_PARENT_RIGHT);
        actionsParams.addRule(CENTER_VERTICAL);
        addView(actions, actionsParams);

        mInfoBtn = new ImageView(context);
        mInfoBtn.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        Path info = new Path();
        // A circle of radius 9, a stem from y 11 to 17, and a 0.5-unit stroke at y 7 that the
        // round cap draws as a dot.
        info.addCircle(12f, 12f, 9f, Path.Direction.CW);
        info.moveTo(12f, 11f);
        info.lineTo(12f, 17f);
        info.moveTo(12f, 7f);
        info.lineTo(12f, 7.5f);
        mInfoBtn.setImageDrawable(lineIcon(info, iconColor));
        mInfoBtn.setVisibility(GONE);
        actions.addView(mInfoBtn, new LinearLayout.LayoutParams(iconSize, iconSize));

        mSettingBtn = new ImageView(context);
        mSettingBtn.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        Path sliders = new Path();
        // Three lines at y = 6, 12 and 18, running from x 4 to 20. Each carries a knob of radius
        // 2, at x 15 on the middle line and x 9 on the others.
        for (int i = 0; i < 3; i++) {
            float y = 6f + 6f * i;
            sliders.moveTo(4f, y);
            sliders.lineTo(20f, y);
            float knob = i == 1 ? 15f : 9f;
            sliders.addCircle(knob, y, 2f, Path.Direction.CW);
        }
        mSettingBtn.setImageDrawable(lineIcon(sliders, iconColor));
        actions.addView(mSettingBtn, new LinearLayout.LayoutParams(iconSize, iconSize));

        // Added last and centered in the whole bar, so its position does not depend on the side
        // buttons; it starts hidden.
        mHeartView = new HeartView(context);
        mHeartView.setVisibility(GONE);
        LayoutParams heartParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        heartParams.addRule(CENTER_IN_PARENT);
        addView(mHeartView, heartParams);
    }

    /**
     * A stroked icon drawn from a path in a 24-unit box; it fills the ImageView's padded area.
     */
    private static ShapeDrawable lineIcon(Path path, int color) {
        // PathShape scales the path from its 24 × 24 box to the drawable's bounds, and the 2-unit
        // stroke is scaled with it.
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 24f, 24f));
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        return drawable;
    }

    public void setBackAction(OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    public void setInfoAction(OnClickListener listener) {
        mInfoBtn.setOnClickListener(listener);
    }

    public void setSettingAction(OnClickListener listener) {
        mSettingBtn.setOnClickListener(listener);
    }

    public void showInfoAction() {
        mInfoBtn.setVisibility(VISIBLE);
    }

    public void hideInfoAction() {
        mInfoBtn.setVisibility(GONE);
    }

    public void setInfoDrawable(int drawableRes) {
        mInfoBtn.setImageResource(drawableRes);
    }

    public void setInfoTintColor(int colorRes) {
        // Takes a color resource id, not a color value, and resolves it against this view's
        // context.
        mInfoBtn.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    /**
     * Turns the settings button half a turn and sets whether it takes clicks.
     */
    public void animateSettings(boolean enabled) {
        // rotationBy adds 180 degrees on each call, so opening and then closing the dialog brings
        // the icon back to its start. The enabled state changes at once, not when the turn ends.
        mSettingBtn.animate().rotationBy(180f).setDuration(SETTINGS_TURN_DURATION).start();
        setSettingsEnabled(enabled);
    }

    public void setSettingsEnabled(boolean enabled) {
        mSettingBtn.setEnabled(enabled);
        // Half opacity marks the button as not taking clicks.
        mSettingBtn.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setHeartViewVisible(boolean visible) {
        mHeartView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void resetHearts() {
        mHeartView.restoreHearts();
    }

    public void decreaseHeart() {
        mHeartView.loseHeart();
    }
}
