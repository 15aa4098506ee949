/*
 * A ViewPager that, on every scroll step, passes its scroll state to an attached ParallaxLayout
 * and redraws that layout.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ParallaxViewPager extends ViewPager {

    private static final String TAG = ParallaxViewPager.class.getSimpleName();

    public ParallaxViewPager(Context context) {
        super(context);
    }

    private ParallaxLayout parallaxLayout;

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if(parallaxLayout != null) {
            // The offset passed on is a fractional page index: position plus the pixel offset as a
            // fraction of the pager's width. Example: position 2, offsetPixels 540, width 1080
            // gives 2.5.
            parallaxLayout.setScrollInfo(this.getScrollX(), position, position + (float)offsetPixels/this.getWidth());
            parallaxLayout.invalidate();
        }


    }

    public void setParallaxLayout(ParallaxLayout layout) {
        this.parallaxLayout = layout;
    }
}
