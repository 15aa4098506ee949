/*
 * Extends RCRelativeLayout with square measuring: the width taken from the width spec also becomes
 * the height, and the parent class measures its children inside that square.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;

public class WidthSquereRCLayout extends RCRelativeLayout {
    public WidthSquereRCLayout(Context context) {
        super(context);
    }

    public WidthSquereRCLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthSquereRCLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY but 0 for UNSPECIFIED, so an
        // unconstrained width gives a zero-sized square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Passing the same EXACTLY spec for both axes makes the height equal the width whatever
        // height the parent offered.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
