/*
 * Builds its three children in code. The back arrow and the read-all icon are 48dp squares pinned
 * to the left and right edges, and the title stretches between them. The title keeps an icon-wide
 * margin on both sides whether or not the read-all icon shows, so its text stays centred on the
 * bar. Callers set the title, and may replace the back action or show the read-all icon and give
 * it a listener.
 */
package com.teltatro.vietnam.profile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

/**
 * Title bar of the profile, settings, message and review screens: a back arrow on the left, a
 * centred one-line title and an optional "mark all read" check on the right. Until setBackAction
 * replaces it, back finishes the hosting Activity.
 */
public class HeaderBar extends RelativeLayout {

    private ImageView mBackArrow;
    private TextView mTitle;
    private ImageView mReadAll;

    public HeaderBar(Context context) {
        this(context, null);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the children exist whether the bar is inflated from XML or
     * created in code.
     */
    public HeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // 48dp icons with 12dp padding on every side leave a 24dp area for the image, the size of
        // the chevron's 24-unit box.
        int iconSize = DisplayUtil.dpToPx(48f);
        int iconPadding = DisplayUtil.dpToPx(12f);
        int textColor = ContextCompat.getColor(context, R.color.color_black_text);
        setMinimumHeight(DisplayUtil.dpToPx(56f));

        mBackArrow = new ImageView(context);
        mBackArrow.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        mBackArrow.setImageDrawable(backArrow(textColor));
        LayoutParams backParams = new LayoutParams(iconSize, iconSize);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mBackArrow, backParams);
        mBackArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the bar's own context is an Activity; with any other context,
                // a tap on the default back action does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        mReadAll = new ImageView(context);
        mReadAll.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        mReadAll.setImageResource(R.drawable.icon_right_mark_bold);
        // Hidden and without a listener until setReadAllVisible and setReadAllAction are called.
        mReadAll.setVisibility(GONE);
        LayoutParams readAllParams = new LayoutParams(iconSize, iconSize);
        readAllParams.addRule(ALIGN_PARENT_RIGHT);
        readAllParams.addRule(CENTER_VERTICAL);
        addView(mReadAll, readAllParams);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        mTitle.setTextColor(textColor);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margins equal to the icon size keep the title clear of both icons.
        titleParams.leftMargin = iconSize;
        titleParams.rightMargin = iconSize;
        titleParams.addRule(CENTER_VERTICAL);
        addView(mTitle, titleParams);
    }

    /**
     * A left-pointing chevron drawn in a 24-unit box.
     */
    private static ShapeDrawable backArrow(int color) {
        // The path runs from the upper right to the middle of the left side and back down to the
        // lower right, forming an open V that is only stroked.
        Path path = new Path();
        path.moveTo(15f, 4f);
        path.lineTo(7f, 12f);
        path.lineTo(15f, 20f);
        // PathShape scales the 24-by-24 box to the drawable's bounds, and the 2.5 stroke width
        // scales with it.
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 24f, 24f));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(2.5f);
        drawable.getPaint().setStrokeCap(Paint.Cap.ROUND);
        drawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces the default finish action; after this call, a back tap runs only this listener.
     */
    public void setBackAction(OnClickListener listener) {
        mBackArrow.setOnClickListener(listener);
    }

    public void setReadAllVisible(boolean visible) {
        mReadAll.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setReadAllAction(OnClickListener listener) {
        mReadAll.setOnClickListener(listener);
    }
}
