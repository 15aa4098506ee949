/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view is added to the container when
 * its page is instantiated and removed when it is destroyed, and the view object itself serves as
 * the page key. Pages are full width by default; after useCustomPageWidth(), each page covers the
 * screen width less 37.5dp, so the next page peeks in.
 */
package app.lesson.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.util.DisplayUtil;
import app.util.ListUtil;

import java.util.List;

public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private List<View> views;
    private boolean useDefaultPageWidth = true;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void useCustomPageWidth() {
        this.useDefaultPageWidth = false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is skipped when the list is empty or shorter than the position.
        if (ListUtil.isNotEmpty(views) && views.size() > position) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public float getPageWidth(int position) {
        if (this.useDefaultPageWidth) {
            return super.getPageWidth(position);
        }
        // The result is the fraction of the pager width per page. On a 1080 px screen at density
        // 3, 37.5dp is about 112 px, giving roughly (1080 - 112) / 1080 ≈ 0.9.
        return ((DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(37.5f)) * 1.0f) / DisplayUtil.getScreenWidth();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
