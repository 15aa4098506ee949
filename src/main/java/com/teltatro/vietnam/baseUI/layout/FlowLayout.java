package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out left to right and wraps to a new line when the next child, with its
 * horizontal margins and the line spacing before it, would overflow the padded width. Lines are
 * stacked from the top; the gravity of FlowLayoutConfig places each line horizontally and each
 * child vertically inside its line (bottom-left by default).
 *
 * <p>With autofit on and only WordLayout children, TextFitter shrinks the word sizes before
 * measuring, so a closing punctuation word ends the line the others finish on. In sentence mode
 * such a word never starts a line: the word before it moves down with it.
 */
public class FlowLayout extends ViewGroup {

    private static final float DEFAULT_LINE_SPACING_DP = 4f;
    private static final float DEFAULT_VERTICAL_SPACING_DP = 8f;

    private FlowLayoutConfig config;

    /**
     * Horizontal space between two neighbours of one line, in px. TextFitter counts it in too.
     */
    private int lineSpacing;
    /**
     * Vertical space between two lines, in px.
     */
    private int verticalSpacing;

    private boolean autofitText = true;
    /**
     * Number of children the content is made of, or -1 when not given. Autofit waits until that
     * many children are present.
     */
    private int childCount = -1;
    private int fittedWidth = -1;
    private int fittedChildCount = -1;

    /**
     * When true, the count from setChildCount survives removeAllViews; otherwise clearing the
     * children also forgets it.
     */
    public boolean childCountFixed = false;
    /**
     * Keeps a punctuation word (word type 1) on the line of the word before it.
     */
    public boolean sentenceMode = false;
    /**
     * When false, touches stop at this layout and the words take no clicks.
     */
    public boolean wordClickEnabled = true;

    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new FlowLayoutConfig(context, attrs);
        lineSpacing = DisplayUtil.dpToPx(DEFAULT_LINE_SPACING_DP);
        verticalSpacing = DisplayUtil.dpToPx(DEFAULT_VERTICAL_SPACING_DP);
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Number of lines of the last measure pass; 0 before the first one.
     */
    public int getLineNumber() {
        return lines.size();
    }

    public void setChildCount(int count) {
        this.childCount = count;
        fittedChildCount = -1;
        requestLayout();
    }

    public void setAutofitText(boolean autofit) {
        if (this.autofitText != autofit) {
            this.autofitText = autofit;
            fittedChildCount = -1;
            requestLayout();
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        if (!childCountFixed) {
            childCount = -1;
        }
        fittedChildCount = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!wordClickEnabled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Autofit runs once per width and child count, and only when every child is a WordLayout and
     * the expected number of children, if given, is present.
     */
    private void autofitIfNeeded(int maxLineWidth) {
        int count = getChildCount();
        if (!autofitText || count < 2 || maxLineWidth <= 0) {
            return;
        }
        if (childCount >= 0 && count != childCount) {
            return;
        }
        if (fittedWidth == maxLineWidth && fittedChildCount == count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            if (!(getChildAt(i) instanceof WordLayout)) {
                return;
            }
        }
        fittedWidth = maxLineWidth;
        fittedChildCount = count;
        TextFitter.autoFit(this, maxLineWidth, getContext());
    }

    private int widthWithMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int heightWithMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int lineWidth(List<View> line) {
        int width = 0;
        for (int i = 0; i < line.size(); i++) {
            width += (i == 0 ? 0 : lineSpacing) + widthWithMargins(line.get(i));
        }
        return width;
    }

    private boolean isPunctuation(View child) {
        return child instanceof WordLayout
                && ((WordLayout) child).getWordType() == WordLayout.WORD_TYPE_CONVERTED;
    }

    /**
     * Breaks the measured, visible children into lines no wider than maxWidth. A child wider than
     * maxWidth gets a line of its own.
     */
    private void breakLines(int maxWidth) {
        lines.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = widthWithMargins(child);
            if (!line.isEmpty() && width + lineSpacing + childWidth > maxWidth) {
                List<View> next = new ArrayList<>();
                if (sentenceMode && isPunctuation(child) && line.size() > 1) {
                    next.add(line.remove(line.size() - 1));
                }
                lines.add(line);
                line = next;
                width = lineWidth(line);
            }
            width += (line.isEmpty() ? 0 : lineSpacing) + childWidth;
            line.add(child);
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        for (List<View> l : lines) {
            int height = 0;
            for (View child : l) {
                height = Math.max(height, heightWithMargins(child));
            }
            lineHeights.add(height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - paddingH;

        if (widthMode != MeasureSpec.UNSPECIFIED) {
            autofitIfNeeded(maxWidth);
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        breakLines(maxWidth);

        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < lines.size(); i++) {
            contentWidth = Math.max(contentWidth, lineWidth(lines.get(i)));
            contentHeight += (i == 0 ? 0 : verticalSpacing) + lineHeights.get(i);
        }
        setMeasuredDimension(resolveSize(Math.max(contentWidth + paddingH, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight + paddingV, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int gravity = config.getGravity();
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            List<View> line = lines.get(i);
            int lineHeight = lineHeights.get(i);
            int left = getPaddingLeft();
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += (contentWidth - lineWidth(line)) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += contentWidth - lineWidth(line);
            }
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childTop;
                if (vertical == Gravity.TOP) {
                    childTop = top + lp.topMargin;
                } else if (vertical == Gravity.CENTER_VERTICAL) {
                    childTop = top + lp.topMargin + (lineHeight - heightWithMargins(child)) / 2;
                } else {
                    childTop = top + lineHeight - lp.bottomMargin - child.getMeasuredHeight();
                }
                int childLeft = left + lp.leftMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += widthWithMargins(child) + lineSpacing;
            }
            top += lineHeight + verticalSpacing;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
