/*
 * Lays out children that all take the first child's size, either in one centred row or, when that
 * row would not fit, in wrapped rows whose first and last items get equal side margins. onMeasure
 * measures each visible child and simulates the wrap with each child's own size to report the
 * height. onLayout then places children from the first child's measured size and writes the
 * computed side margins back into their MarginLayoutParams. A child tagged "cancel" is stretched
 * across the width below its row and passed, with the current gap, to the CustomKeyboardView two
 * levels above this layout.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.config.StyleableRes;
import app.util.DisplayUtil;

public class SimpleFlowLayout extends ViewGroup {

    List<View> childViews = new ArrayList<>();
    /**
     * Filled by the wrapping layout with how many children sat on each row before a wrap; cleared
     * at the start of every onLayout, even when there are no children.
     */
    List<Integer> lineBreaks = new ArrayList<>();
    private int verticalSpacing = 0;
    private int availableWidth;
    /**
     * Written only while still zero, at the first wrap, with the horizontal space used by the row
     * that ended.
     */
    private int firstLineWidth = 0;
    private int unusedCounter = 0;

    /***
     *  有些情况下最后一个孩子固定放置，其他孩子居中分布
     */
    public boolean excludeLastChild = true;

    private Context context;
    public SimpleFlowLayout(Context context) {
        this(context, null);
    }

    public SimpleFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Row spacing comes from attribute index 0 of the SimpleFlowLayout styleable, in pixels, and
     * defaults to 0.
     */
    public SimpleFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.AppStyleables.SimpleFlowLayout);

        this.verticalSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    /**
     * XML children get MarginLayoutParams, which the centred branch of onLayout casts to and
     * rewrites.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    /**
     * Compares the ideal single-row width with the inner width to pick the centred row or wrapped
     * rows; both paths size every child by child 0's measured width and height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingStart = this.getPaddingLeft();
        int paddingEnd = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();

        int width = (right - left);
        availableWidth = width - paddingStart - paddingEnd;
        int horizontalSpace = paddingStart + paddingEnd;

        int lineHeight = 0;
        int nextFrameX = paddingStart;
        int nextFrameY = paddingTop;

        int gap;
        int lineCounter = 0;
        lineBreaks.clear();
        if (getChildCount() == 0) {
            return;
        }
        int fixedChildWidth = getChildAt(0).getMeasuredWidth();
        int fixedChildHeight =getChildAt(0).getMeasuredHeight();
        int childCount = getChildCount();
        if(excludeLastChild) {
            childCount = getChildCount() - 1;
        }

        int tgap = DisplayUtil.dpToPx(4.0f);
        // Ideal row width is n children plus 2 x 4dp between neighbours: width 100px, 4dp = 8px
        // and n = 4 give 400 + 16 x 3 = 448.
        int totalWidth = fixedChildWidth*childCount + (tgap*2)*(childCount - 1);
        if(totalWidth > availableWidth) {
            // Count how many children fit in one row with 8dp between them
            gap = 0;
            int cw = 0;
            int tryCount = 1;
            // tryCount stops below childCount. Example: 300px available, 100px children, 8dp =
            // 16px: one child needs 100 (gap 100), two need 216 (gap 84 / 2 = 42), three need 332
            // and break, so cw = 2 and gap = 42.
            while (tryCount < childCount) {
                int mgap = DisplayUtil.dpToPx(8.0f);
                int tw = tryCount * fixedChildWidth + (tryCount - 1) * mgap;
                if(availableWidth >= tw) {
                    cw += 1;
                    gap = (int) ((availableWidth - tw) * 1.0f / 2f + 0.5f);
                }
                else {
                    break;
                }
                tryCount += 1;

            }
            // cw stays 0 when the loop never ran or not even one child fit; forcing 1 keeps the
            // modulo below from dividing by zero.
            if (cw == 0) {
                cw = 1;
            }

            for(int i = 0 ; i <getChildCount();i++) {

                View child = this.getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    // Positions count all children, GONE ones included, so i % cw == 0 marks the
                    // first item of a row and (i + 1) % cw == 0 the last.
                    int rowPosition = (i % cw == 0) ? 0 : 1;

                    int mgaps = 0;
                    int mgeps = 0;
                    LayoutParams lp = child.getLayoutParams();
                    boolean isMarginLayoutParams;
                    isMarginLayoutParams = lp instanceof MarginLayoutParams;

                    int childNextFrameX;
                    int childNextFrameY;

                    int childStartFrameX;
                    int childStartFrameY;
                    if (isMarginLayoutParams) {

                        MarginLayoutParams slp = (MarginLayoutParams) lp;
                        if (rowPosition == 0) {
                            // The margin is stored in the child's params, so it stays in place and
                            // the next onMeasure sees it.
                            slp.leftMargin = gap;
                            child.setLayoutParams(slp);
                        }
                        if((i + 1 )%cw == 0) {
                            slp.rightMargin = gap;
                            child.setLayoutParams(slp);
                        }
                        mgaps = slp.leftMargin + slp.rightMargin;
                        mgeps = slp.topMargin + slp.bottomMargin;

                        childStartFrameX = nextFrameX + slp.leftMargin;
                        childStartFrameY = nextFrameY + slp.topMargin;

                        childNextFrameX = slp.leftMargin + nextFrameX + fixedChildWidth;
                        childNextFrameY = slp.topMargin + nextFrameY + fixedChildHeight;
                    } else {
                        childStartFrameX = nextFrameX;
                        childStartFrameY = nextFrameY;

                        childNextFrameX = nextFrameX + fixedChildWidth;
                        childNextFrameY = nextFrameY + fixedChildHeight;
                    }
                    int hSpaceNeeded = mgaps + fixedChildWidth;
                    int vSpaceNeeded = mgeps + fixedChildHeight;
                    // The wrap is decided on the space actually used (padding plus each placed
                    // child's margins and width) against the full width, not on cw.
                    boolean triggerNewLine = horizontalSpace + hSpaceNeeded > width;
                    if (triggerNewLine) {
                        if(firstLineWidth == 0 ) {
                            firstLineWidth = horizontalSpace;
                        }
                        // Going to get a new line
                        lineBreaks.add(lineCounter);
                        // The new row starts below the tallest margin box of the finished row plus
                        // verticalSpacing, and this child is moved to the left padding.
                        nextFrameY += (lineHeight + this.verticalSpacing);
                        if (isMarginLayoutParams) {
                            MarginLayoutParams slp = (MarginLayoutParams) lp;
                            int lm = slp.leftMargin;
                            int tm = slp.topMargin;

                            childStartFrameX = paddingStart + lm;
                            childStartFrameY = nextFrameY + tm;

                            childNextFrameX = paddingStart + lm + fixedChildWidth;
                            childNextFrameY = tm + nextFrameY + fixedChildHeight;

                            horizontalSpace = paddingStart + paddingEnd;
                            nextFrameX = paddingStart;
                        } else {
                            childStartFrameX = paddingStart;
                            childStartFrameY = nextFrameY;

                            childNextFrameX = fixedChildWidth + paddingStart;
                            childNextFrameY = nextFrameY + fixedChildHeight;

                            horizontalSpace = paddingStart + paddingEnd;
                            nextFrameX = paddingStart;
                        }


                        lineHeight = 0;
                        lineCounter = 0;

                    }

                    child.layout(childStartFrameX, childStartFrameY, childNextFrameX, childNextFrameY);
                    lineCounter += 1;

                    if (vSpaceNeeded > lineHeight) {
                        lineHeight = vSpaceNeeded;
                    }



                    horizontalSpace += hSpaceNeeded;
                    nextFrameX += hSpaceNeeded;


                    // The "cancel" child is placed below the current row across the full width
                    if (child.getTag() != null) {
                        if (child.getTag().equals("cancel")) {
                            // The cast requires this layout's grandparent to be a
                            // CustomKeyboardView. Function buttons are added only while
                            // hasFunctionKeys is false, with gap 0 when the cancel child opened
                            // its row.
                            CustomKeyboardView keyboard = (CustomKeyboardView) child.getParent().getParent().getParent();
                            if(!keyboard.hasFunctionKeys) {
                                keyboard.addFunctionButtons((ViewGroup) child, keyboard.enabled,(lineCounter == 1)?0:gap);
                            }
                            int g = verticalSpacing;
                            // A cancel child alone on its row is placed at that row's top, because
                            // both the offset and the height are zeroed. Otherwise it goes one row
                            // height plus verticalSpacing below.
                            if (lineCounter == 1) {
                                g = 0;
                                fixedChildHeight = 0;
                            }
                            int ds = nextFrameY + fixedChildHeight + g;
                            child.layout(paddingStart, ds, width, ds + child.getMeasuredHeight());
                        }
                    }
                }

            }
            return;
        }

        int sideSpace = (availableWidth - totalWidth)/2;
        int cw;
        if(excludeLastChild) {
            cw = getChildCount() - 1;
        } else {
            cw = getChildCount();
        }
        // Half the spare inner width: 500 available and 448 total give 52 / 2 = 26.
        gap = (int) ((availableWidth - totalWidth)/2 + 0.5f);
        int leftPadding = paddingStart;
        for(int i = 0 ; i <getChildCount();i++) {

            View child = this.getChildAt(i);
            // Only index 0, and index cw (the excluded last child), get the left gap, and index cw
            // - 1 gets the right gap. cw is 0 only when a single child is excluded; every child
            // then keeps its own margins.
            int rowPosition = (cw != 0 && i % cw == 0) ? 0 : 1;

            LayoutParams lp = child.getLayoutParams();

            int j = i + 1;
            MarginLayoutParams slp = (MarginLayoutParams) lp;
            // Margins are set before the GONE check, so hidden children also receive them.
            if(rowPosition == 0) {
                slp.leftMargin = gap;
                child.setLayoutParams(slp);
            }
            if(j == cw) {
                slp.rightMargin = gap;
                child.setLayoutParams(slp);
            }

            if(child.getVisibility() == GONE) {
                continue;
            }

            // Spans from the left padding plus its left margin to the right padding, one row
            // height plus verticalSpacing below the row.
            if (child.getTag() != null && child.getTag().equals("cancel")) {
                CustomKeyboardView keyboard = (CustomKeyboardView) child.getParent().getParent().getParent();
                if(!keyboard.hasFunctionKeys) {
                    keyboard.addFunctionButtons((ViewGroup) child, keyboard.enabled,gap);
                }
                int ds = nextFrameY + fixedChildHeight + verticalSpacing;
                MarginLayoutParams fl = (MarginLayoutParams) child.getLayoutParams();
                child.layout(paddingStart + fl.leftMargin, ds, width - paddingEnd, ds + child.getMeasuredHeight());
            }
            else {

                MarginLayoutParams flpm = (MarginLayoutParams) child.getLayoutParams();
                // leftPadding advances by this child's margins plus the shared width, so the
                // children line up from left to right.
                child.layout(leftPadding + flpm.leftMargin, nextFrameY, leftPadding + flpm.leftMargin + fixedChildWidth, nextFrameY + fixedChildHeight);
                leftPadding += (flpm.leftMargin + flpm.rightMargin + fixedChildWidth);
            }

        }


    }




    /**
     * Width is always the spec size, whatever its mode. Height is the simulated wrap height unless
     * the spec is EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingStart = this.getPaddingLeft();
        int paddingEnd = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalSpace = paddingStart + paddingEnd;
        int nextFrameY = paddingTop;
        int lineHeight = 0;
        for(int i = 0 ; i <getChildCount();i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();

            boolean isMarginLayoutParams;
            int childLeftMargin = 0;
            int childRightMargin = 0;
            int childTopMargin = 0;
            int childButtomMargin = 0;
            isMarginLayoutParams = lp instanceof MarginLayoutParams;
            if (isMarginLayoutParams) {
                this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, nextFrameY);
                MarginLayoutParams slp = (MarginLayoutParams) lp;
                childLeftMargin = slp.leftMargin;
                childRightMargin = slp.rightMargin;
                childTopMargin = slp.topMargin;
                childButtomMargin = slp.bottomMargin;
            } else {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            int hSpaceNeeded = childLeftMargin + measuredWidth + childRightMargin;
            int vSpaceNeeded = childTopMargin + measuredHeight + childButtomMargin;
            boolean triggerNewLine = horizontalSpace + hSpaceNeeded > width;
            // A first child wider than the row also wraps, which adds a row of just
            // verticalSpacing above it because lineHeight is still 0.
            if (triggerNewLine) {
                nextFrameY += (lineHeight + this.verticalSpacing);
                horizontalSpace = paddingStart + paddingEnd;
                lineHeight = 0;
            }
            if (vSpaceNeeded > lineHeight) {
                lineHeight = vSpaceNeeded;
            }
            horizontalSpace += hSpaceNeeded;
        }

        int desiredHeight;
        // Example with padding 0: two 48px rows and spacing 8 give 48 + 8 from the wrap plus the
        // last row's 48, for 104.
        desiredHeight = nextFrameY + lineHeight + paddingBottom;

        this.setMeasuredDimension(width, modeHeight != MeasureSpec.EXACTLY ? desiredHeight : heightSize);
    }
}
