package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shrinks its text to fit its width and line count, between a minimum and a maximum
 * size. AutoFitTextHelper does the fitting; the size set through setTextSize is kept as the size
 * to return to.
 */
public class AutofitTextView extends TextView {

    private AutoFitTextHelper mHelper;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = AutoFitTextHelper.create(this, attrs, defStyleAttr);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The TextView constructor sets sizes before the helper exists.
        if (mHelper != null) {
            mHelper.setTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (mHelper != null) {
            mHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (mHelper != null) {
            mHelper.setMaxLines(maxLines);
        }
    }

    /**
     * The upper bound of the fitted size, in the given TypedValue unit.
     */
    public void setMaxTextSize(int unit, float size) {
        mHelper.setMaxTextSize(unit, size);
    }

    /**
     * The lower bound of the fitted size, in the given TypedValue unit.
     */
    public void setMinTextSize(int unit, float size) {
        mHelper.setMinTextSize(unit, size);
    }
}
