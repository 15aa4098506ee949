/*
 * Arranges child views in left-to-right rows that wrap when the next child would overflow the
 * inner width. It can optionally center each row and the whole block, and draws a horizontal rule
 * of lineStrokeWidth under every row. onMeasure sizes the view from the wrapped rows through
 * measureFlow; onLayout then re-wraps the children, positions them and rebuilds the row records in
 * flowData, which dispatchDraw and the public query methods read afterwards, so those queries
 * reflect only the latest layout pass. At least minLines rows of height defaultItemHeight are
 * reserved and ruled even when fewer rows exist.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.config.res.styleable.AppStyleables;

import com.teltatro.vietnam.R;

import java.util.ArrayList;
import java.util.List;

public class PowerFlowLayout extends ViewGroup  {

    private static final String TAG = "FlowLayout";

    private int lineColor;
    private int alignment;
    private int topSpacing = 0;
    private int minLines = 2;
    private int defaultItemHeight = 0;
    private int lineStrokeWidth = 0;

    private static final int  ALIGN_START  = 1;
    private static final int  ALIGN_CENTER = 2;

    /**
     * Row records that each onLayout rebuilds; drawing and the position queries read them.
     */
    private FlowLines flowData = new FlowLines();
    /**
     * Stays null when lineStrokeWidth is zero, which turns off rule drawing in dispatchDraw.
     */
    private Paint linePaint;

    public PowerFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index; alignment defaults to 1 (ALIGN_START) and minLines to 0,
        // replacing the field initializer of 2, while spacing, stroke width and item height fall
        // back to dimension resources.
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.POWER_FLOW_LAYOUT);
        this.alignment = array.getInteger(1, 1);
        this.lineColor = array.getColor(2, 0);

        this.topSpacing = array.getDimensionPixelSize(5,
                getResources().getDimensionPixelSize(R.dimen.flow_defualt_top_spacing));
        this.lineStrokeWidth = array.getDimensionPixelSize(3,
                getResources().getDimensionPixelSize(R.dimen.flow_defualt_flow_linestrokewidth));
        this.minLines = array.getInteger(4, 0);
        this.defaultItemHeight = array.getDimensionPixelSize(0,
                getResources().getDimensionPixelSize(R.dimen.flow_default_item_heigth)
        );
        array.recycle();

        initPaint();
    }

    private void initPaint() {
        // No paint is made for a zero stroke; rows then also get no extra height, since
        // lineStrokeWidth is what gets added to each row.
        if (lineStrokeWidth == 0) {
            return;
        }
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
    }

    /**
     * Simulates the row wrapping to find the content size without padding and returns {widest row,
     * summed row heights}. Each row's height is its tallest child including margins, plus
     * lineStrokeWidth. The height is also stored in flowData.lineCount, which onLayout uses for
     * vertical centering.
     */
    private int[] measureFlow(int maxWidth, int maxHeight, int widthMeasureSpec, int heightMeasureSpec) {
        int growWidth = 0;
        int growHeight = 0;
        int resultWidth = 0;
        int resultHeight = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i ++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The i > 0 guard keeps the first child on the first row even if it alone is wider
            // than the space. Example: inner width 300 and child widths 120, 120, 100 give 240,
            // then 340 > 300, so the third child opens a second row and the first row contributes
            // width 240.
            if (i > 0 && growWidth + childWidth > maxWidth - getPaddingLeft() - getPaddingRight()) {
                resultWidth = Math.max(growWidth, resultWidth);
                resultHeight += (growHeight + lineStrokeWidth);

                growWidth = childWidth;
                growHeight = childHeight;
            } else {
                growWidth += childWidth;
                growHeight = Math.max(growHeight, childHeight);
            }

            // The wrap branch never closes the last row, so it is added here; with no children the
            // loop does not run and the size stays 0 by 0 before the minimum below.
            if (i == childCount - 1) {
                resultWidth = Math.max(resultWidth, growWidth);
                resultHeight += (growHeight + lineStrokeWidth);
            }
        }

        // Enforces room for minLines rows: with defaultItemHeight 40, lineStrokeWidth 2 and
        // minLines 2 the height is at least 84.
        if ((defaultItemHeight + lineStrokeWidth) * minLines > resultHeight) {
            resultHeight = (defaultItemHeight + lineStrokeWidth) * minLines ;
        }

        // When the height is not fixed, extra room is added so content starting at topSpacing
        // still fits, counting the part already covered by top padding; onLayout starts the first
        // row at the larger of the two.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getPaddingTop() < topSpacing) {
            resultHeight += (topSpacing - getPaddingTop());
        }

        flowData.lineCount = resultHeight;

        return new int[]{resultWidth, resultHeight};
    }

    /**
     * Predicts where addingView would land if appended after the current children, in the parent's
     * coordinates since this view's left and top are added. It relies on a prior layout, because
     * it reads the row records and addingView's current width.
     */
    public Point getNextChildPosition(View addingView) {
        int paddingLeft = getPaddingLeft();
        int w = getWidth() - paddingLeft - getPaddingRight();

        int cw = addingView.getWidth();
        MarginLayoutParams lp = (MarginLayoutParams) addingView.getLayoutParams();

        int totalLineHeight = flowData.getTotalLineHeight();

        int tempW = cw + lp.leftMargin + lp.rightMargin;
        int tempH = flowData.getLastLineWidth();
        // Wrapping case: a new row starts at the left padding just below all current rows.
        // Otherwise the view goes after the last row's used width, at the top of that row, found
        // by subtracting its height from the total.
        if (tempW + tempH > w) {
            return new Point(
                    getLeft() + paddingLeft + lp.leftMargin,
                    getTop() + totalLineHeight + lp.topMargin + getPaddingTop()
            );
        } else {
            int toBottom = 0;
            if (flowData.lineHeights.size() > 0) {
                toBottom = flowData.lineHeights.get(flowData.lineHeights.size() - 1);
            }

            return new Point(
                    getLeft() + paddingLeft + lp.leftMargin + flowData.getLastLineWidth(),
                    getTop() + totalLineHeight - toBottom + lp.topMargin + getPaddingTop()
            );
        }
    }

    /**
     * Returns the tagged child's top-left corner in the parent's coordinates.
     */
    public Point getTagPosition(Object tag) {
        View tagview = findViewWithTag(tag);
        return new Point(getLeft() + tagview.getLeft(), getTop() + tagview.getTop());
    }

    /**
     * Packs the tagged child's laid-out size into a Point, x being the width and y the height.
     */
    public Point getTagSize(Object tag) {
        View tagview = findViewWithTag(tag);
        int w = tagview.getRight() - tagview.getLeft();
        int h = tagview.getBottom() - tagview.getTop();
        return new Point(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rules are drawn after the children, so they paint over any child that overlaps them.
        super.dispatchDraw(canvas);
        if (linePaint == null) {
            return;
        }
        for(Path p : flowData.linePaths) {
            canvas.drawPath(p, linePaint);
        }
    }

    /**
     * True when child would not fit on the last row and at least minLines rows already exist, so
     * appending it would open a row beyond the minimum; it reads the last completed layout.
     */
    public boolean isLineLimitReached(View child) {
        int paddingLeft = getPaddingLeft();
        int w = getWidth() - paddingLeft - getPaddingRight();

        int cw = child.getWidth();
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        int tempW = cw + lp.leftMargin + lp.rightMargin;
        int tempH = flowData.getLastLineWidth();

        return (tempH + tempW) > w && flowData.lineViews.size() >= minLines;
    }


    /**
     * Tells whether removing the tagged child would leave fewer rows than the current layout. It
     * re-wraps the other children using measured widths plus margins and compares the count with
     * flowData.lineIndexes. Returns false when rows are already at or below minLines or no child
     * has the tag.
     */
    public boolean reducesLineCount(Object tag) {
        if (flowData != null && flowData.lineIndexes != null) {
            if (flowData.lineIndexes.size() <= minLines) {
                return false;
            }
        }

        View tagview = findViewWithTag(tag);
        if (tagview == null) {
            return false;
        }

        List<List<Integer>> bakData = new ArrayList<>();

        int paddingLeft = getPaddingLeft();
        int maxWidth = getWidth() - paddingLeft - getPaddingRight();

        int growWidth = 0;
        List<Integer> lineNodes = new ArrayList<>();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i ++) {
            View child = getChildAt(i);
            if (child == tagview) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // Same wrapping rule as onLayout: a row closes only when it holds something and the
            // next child would overflow, so an oversized child still gets a row of its own.
            if (!lineNodes.isEmpty() && growWidth + childWidth > maxWidth) {
                bakData.add(lineNodes);
                growWidth = 0;
                lineNodes = new ArrayList<>();
            }
            growWidth += childWidth;
            lineNodes.add(child.getMeasuredWidth());
        }
        // Closes the final row; if the tagged view was the only child this adds one empty row, so
        // the count stays 1.
        if (childCount > 0) {
            bakData.add(lineNodes);
        }

        if (flowData != null && flowData.lineIndexes != null) {
            return bakData.size() < flowData.lineIndexes.size();
        }
        else {
            return false;
        }
    }

    /**
     * Measuring and layout cast every child's params to MarginLayoutParams, so all three
     * generators return that type.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public int getDefaultItemHeight() {
        return defaultItemHeight;
    }

    /**
     * Rows from the last layout, not counting the placeholder rules added for minLines.
     */
    public int getLineNumber() {
        int result = 0;
        if (flowData != null) {
            result = flowData.lineViews.size();
        }
        return result;
    }

    public int getTotalHeight() {
        return flowData.getTotalLineHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clearing first makes each pass start fresh; otherwise rows from earlier layouts would
        // pile up and be drawn again.
        flowData.lineViews.clear();
        flowData.lineHeights.clear();
        flowData.linePaths.clear();
        flowData.lineWidths.clear();
        flowData.lineIndexes.clear();

        int paddingLeft = getPaddingLeft();
        int maxWidth = getMeasuredWidth() - paddingLeft - getPaddingRight();

        int lineWidth = 0;
        List<View> lineViews = new ArrayList<>();
        List<Integer> lineNodes = new ArrayList<>();

        int childCount = getChildCount();
        int tempLineHeight = 0;
        for (int i = 0; i < childCount; i ++) {
            View child = getChildAt(i);
            // GONE children take no space and are left out of every row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (!lineViews.isEmpty() && lineWidth + childWidth + lp.leftMargin + lp.rightMargin > maxWidth) {
                flowData.lineHeights.add(tempLineHeight + lineStrokeWidth);
                flowData.lineViews.add(lineViews);
                flowData.lineWidths.add(lineWidth);
                flowData.lineIndexes.add(lineNodes);
                lineNodes = new ArrayList<>();
                lineViews = new ArrayList<>();
                tempLineHeight = 0;
                lineWidth = 0;
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineNodes.add(childWidth);
            lineViews.add(child);
            tempLineHeight = Math.max(tempLineHeight, childHeight + lp.topMargin + lp.bottomMargin);
        }
        // Closes the last row; when children exist but all are GONE this still records one empty
        // row.
        if (childCount > 0) {
            flowData.lineHeights.add(tempLineHeight + lineStrokeWidth);
            flowData.lineWidths.add(lineWidth);
            flowData.lineViews.add(lineViews);
            flowData.lineIndexes.add(lineNodes);
        }

        int left = paddingLeft;
        int top = 0;

        int listSize = flowData.lineViews.size();

        // Centering puts the block halfway down the free height, measured against
        // flowData.lineCount, but never above topSpacing; top padding is a further floor. Example:
        // height 200, content 100 and topSpacing 20 give a top of 50.
        if (alignment == ALIGN_CENTER) {
            top = (getHeight() - flowData.lineCount) / 2 > topSpacing? (getHeight() - flowData.lineCount) / 2 : topSpacing;
        } else {
            top = topSpacing;
        }

        top = top > getPaddingTop() ? top : getPaddingTop();

        for (int i = 0; i < listSize; i ++) {
            List<View> lineViews1 = flowData.lineViews.get(i);
            int lineHeight = flowData.lineHeights.get(i);
            int currentLineWidth = flowData.lineWidths.get(i);

            // Centered rows shift by half their unused width: inner width 300 and a row of 240
            // start 30 pixels after the left padding.
            if (alignment == ALIGN_CENTER) {
                left = (maxWidth - currentLineWidth) / 2 + paddingLeft;
            } else {
                left = paddingLeft;
            }

            // top moves to the row's bottom first; each child is then bottom-aligned above the
            // stroke band, minus its bottom margin, so shorter children sit on the rule.
            top += lineHeight;
            for (int j = 0; j < lineViews1.size(); j++) {
                View child = lineViews1.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top - lineStrokeWidth - child.getMeasuredHeight() - lp.bottomMargin;

                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc , tc, rc, bc);

                left += (child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin);
            }
            Path p = new Path();
            // The rule runs through the middle of the stroke band at the row's bottom, spanning
            // the width between the paddings.
            p.moveTo(getPaddingLeft(),top - lineStrokeWidth / 2);
            p.lineTo(getWidth() - getPaddingRight(), top - lineStrokeWidth / 2);

            flowData.linePaths.add(p);
        }


        // Adds evenly spaced placeholder rules, defaultItemHeight plus stroke apart, until
        // minLines rules exist, matching the minimum height reserved in measureFlow.
        while (flowData.linePaths.size() < minLines) {
            top += defaultItemHeight + lineStrokeWidth;
            Path p = new Path();
            p.moveTo(getPaddingLeft(),top - lineStrokeWidth / 2);
            p.lineTo(getWidth() - getPaddingRight(), top - lineStrokeWidth / 2);
            flowData.linePaths.add(p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The first pass wraps against the full offered width.
        int[] data = measureFlow(selfWidth, selfHeight, widthMeasureSpec, heightMeasureSpec);

        int width = selfWidth;
        int height = selfHeight;

        // For AT_MOST and UNSPECIFIED the flow is measured again with the width narrowed to the
        // widest row plus padding, so the view shrinks to its content, and a non-EXACTLY height
        // comes from that pass. Padding is added here because measureFlow returns content size
        // only.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED: {
                int[] data2 = measureFlow(data[0] + getPaddingLeft() + getPaddingRight(), data[1], widthMeasureSpec, heightMeasureSpec);
                width = data2[0] + getPaddingLeft() + getPaddingRight();
                if (heightMode != MeasureSpec.EXACTLY) {
                    height = data2[1] +  getPaddingBottom() + getPaddingTop();
                }
                break;
            }
            case MeasureSpec.EXACTLY:
                if (heightMode != MeasureSpec.EXACTLY) {
                    height = data[1] +  getPaddingBottom() + getPaddingTop();
                }
                break;
            default:
                width = 0;
                height = 0;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Item height feeds both the measured minimum height and the placeholder rules, so a new
     * layout is requested.
     */
    public void setDefaultItemHeight(int defaultItemHeight) {
        this.defaultItemHeight = defaultItemHeight;
        requestLayout();
    }

}
