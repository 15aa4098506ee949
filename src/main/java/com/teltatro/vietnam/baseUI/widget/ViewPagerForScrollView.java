package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager for use inside a ScrollView, which measures its children with an unbounded height:
 * as in CustomViewPager, unless the height is exact the pager is as tall as its tallest page.
 */
public class ViewPagerForScrollView extends CustomViewPager {

    public ViewPagerForScrollView(Context context) {
        super(context);
    }

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
