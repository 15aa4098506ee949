/*
 * GridView that, when its height is wrap_content, measures tall enough to show every row instead
 * of scrolling. A static helper also estimates content height by summing one measured child per
 * row.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class HeightWrapedGridView extends GridView {
    /**
     * The adapter must be a BaseAdapter or the cast throws. For 7 items in 3 columns, the loop
     * visits items 0, 3 and 6; rows 50 px high with spacing 10 give 180, minus the trailing 10,
     * plus padding. An empty adapter returns padding minus spacing.
     */
    public static int computeContentHeight(HeightWrapedGridView view){
        BaseAdapter adapter = (BaseAdapter) view.getAdapter();
        int columnCount = view.getNumColumns();
        int padding = view.getListPaddingTop() + view.getListPaddingBottom();
        int verticalSpacing = view.getVerticalSpacing();
        int tempHeight = 0;

        //Sum the height of the first child of each row.
        for (int i = 0; i < adapter.getCount(); i += columnCount) {
            View tempView = adapter.getView(i, null, view);
            // Measuring with 0, 0 means UNSPECIFIED in both directions, so the child reports its
            // natural height, not a height wrapped to the column width.
            tempView.measure(0, 0);
            tempHeight += tempView.getMeasuredHeight() + verticalSpacing;
        }

        return tempHeight + padding - verticalSpacing;
    }
    public HeightWrapedGridView(Context context) {
        this(context, null);
    }

    public HeightWrapedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightWrapedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content, measure with the largest AT_MOST size so every row is laid out.
        int height = heightMeasureSpec;
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The top two bits of a MeasureSpec hold the mode, so 2^30 - 1 is the largest size
            // that fits without spilling into them.
            height = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
