/*
 * Makes a FrameLayout square by taking its width from the width spec and forcing both dimensions
 * to that value.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SqureFrameLayout extends FrameLayout {
    public SqureFrameLayout(Context context) {
        super(context);
    }

    public SqureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size for AT_MOST and EXACTLY but 0 for UNSPECIFIED, so an
        // unconstrained width yields a 0 by 0 frame.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
