/*
 * Hosts a ParallaxViewPager as its first child and lets it draw outside its own bounds, so
 * neighbouring pages stay visible beside the current one. After the first layout pass the pager is
 * resized to dimensions worked out from the screen size. Pages more than one page away from centre
 * are dimmed. Touches anywhere in the container are forwarded to the pager. A ParallaxLayout
 * handed to setParallaxLayout goes straight to the pager, which then reports its scroll progress
 * to it.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = PagerContainer.class.getSimpleName();

    public interface PageSelectListener {
        void onPageSelected(int index);
    }

    private Point point = new Point();
    private boolean layoutPending = true;

    private int gap;

    /**
     * These field initializers run once per instance, at construction. Each +0.5 before the int
     * cast rounds to the nearest pixel. Example: with screen width 1080 and dpToPx(115.0f)
     * returning 345, pageWidth = 735 and widthUnit = (int)(220.5 + 0.5) = 221. With
     * getScreenHeight(true) returning 1920, heightUnit = (int)(848.64 + 0.5) = 849 and pageHeight
     * = (int)(849 + 92.82) = 941.
     */
    int pageWidth = DisplayUtil.getScreenWidth()- DisplayUtil.dpToPx(115.0f);
    int heightUnit = (int) (DisplayUtil.getScreenHeight(true) * 0.442f + 0.5f);
    int widthUnit = (int) (pageWidth * 0.3f + 0.5f);
    int pageHeight = (int) (heightUnit + widthUnit * 0.42f) ;

    private PageSelectListener pageListener = null;

    private ParallaxViewPager pager;

    private ParallaxLayout parallaxLayout;


    private void initView() {
        // Stops the container from clipping the pager, so the pager's side pages can draw past its
        // narrower width.
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagerContainer(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        gap = getContext().getResources().getDimensionPixelSize(R.dimen.lesson_list_gap);
        // Requires the first inflated child to be a ParallaxViewPager. Any other type throws
        // ClassCastException, and a missing child leaves pager null, failing on the next line.
        pager = (ParallaxViewPager) getChildAt(0);
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // Unregisters on the first callback, so the pager is resized only once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pager.getLayoutParams();
                lp.width = pageWidth;
                lp.height = pageHeight;
                pager.setLayoutParams(lp);
                pager.requestLayout();
                layoutPending = false;
            }
        });

        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static final float scale = 0.9f;
            @SuppressLint("NewApi")
            @Override
            public void transformPage(View view, float position) {

                // Any page within one page width of the centre (position in [-1, 1]) is fully
                // opaque. Farther pages get alpha 0.6; for example, position -1.5 or 2 gives 0.6.
                if (position < -1) { // [-Infinity,-1)
                    view.setAlpha(0.6f);

                } else if (position <= 1) { // [-1,1]
                    view.setAlpha(1f);

                } else { // (1,+Infinity]
                    view.setAlpha(0.6f);

                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Forwards every touch, including touches on the exposed side areas outside the pager, so
        // swiping there scrolls the pager. The pager's result is returned as the container's.
        return pager.dispatchTouchEvent(event);
    }

    public void setPageListener(PageSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * pager is only assigned in onFinishInflate, so calling this before inflation completes throws
     * a NullPointerException.
     */
    public void setParallaxLayout(ParallaxLayout layout) {
        pager.setParallaxLayout(layout);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
