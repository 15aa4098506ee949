/*
 * Makes an RCImageView square, with each side equal to the size in the width measure spec.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.teltatro.vietnam.baseUI.widget.RCImageView;

public class SquareImageView extends RCImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent class measures first, then its result is overwritten, so only the width spec
        // decides the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Wrapping the width in an EXACTLY spec and reading it back gives the same number: a width
        // spec of 300 yields 300 by 300 whatever the height spec.
        int widthMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);

        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec2), View.MeasureSpec.getSize(widthMeasureSpec2));

    }
}
