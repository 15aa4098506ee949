/*
 * Pages through a fixed list of already-built Views, where each page object is the View itself.
 * instantiateItem adds it to the pager container and destroyItem removes it, so isViewFromObject
 * is a reference comparison and getCount follows the list's size.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container , int position, Object object){
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
