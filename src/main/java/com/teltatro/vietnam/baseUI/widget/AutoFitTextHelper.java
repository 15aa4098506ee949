/*
 * Shrinks a TextView's font so its text fits the view's width within a line limit, using a binary
 * search over pixel sizes. create builds a helper from the view's current size and line limit,
 * reads optional styled attributes, and enables it, which attaches a text watcher and a layout
 * listener that both call resizeText. resizeText runs performResize, which measures the
 * transformed text with a copied TextPaint, searches with findBestSize only when the text
 * overflows at the maximum size, applies the result to the view, and notifies listeners if the
 * size changed. Setters for limits, lines and precision store a new value and resize again only
 * when it differs.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.config.StyleableRes;

public class AutoFitTextHelper {

    /**
     * Receives the new and previous text sizes in pixels after a resize changes the view's size.
     */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    private static final String TAG = "AutoFitTextHelper";

    private static final boolean DEBUG = false;

    /**
     * Multiplied by scaledDensity in the constructor, so at a scaledDensity of 2 the minimum
     * becomes 16 px.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 8; // sp
    /**
     * Pixel gap between the search bounds below which findBestSize stops and returns the lower
     * bound.
     */
    private static final float DEFAULT_PRECISION = 0.5f;

    private TextView textView;

    /**
     * Created on the first registration; while null, notifyTextSizeChanged does nothing.
     */
    private ArrayList<OnTextSizeChangeListener> listeners;

    private TextPaint textPaint;
    private boolean enabled;
    private float minTextSize;
    private float maxTextSize;
    /**
     * Pixel size the view had at construction, or was last given through setTextSize;
     * setEnabled(false) restores it, and it seeds maxTextSize.
     */
    private float originalTextSize;
    private float precision;
    /**
     * Line limit used for fitting; zero or less, or Integer.MAX_VALUE, makes performResize return
     * without changing anything.
     */
    private int maxLines;

    private boolean isResizing;

    private TextWatcher textWatcher = new TextChangeWatcher();

    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    private AutoFitTextHelper(TextView view) {
        Context context = view.getContext();
        Resources r = context.getResources();
        // scaledDensity includes the user's font scale, so the default minimum follows font
        // settings as an sp value would.
        float density = r.getDisplayMetrics().scaledDensity;

        textView = view;

        textPaint = new TextPaint();

        storeTextSize(view.getTextSize());
        maxLines = getInitialMaxLines(view);

        minTextSize = DEFAULT_MIN_TEXT_SIZE * density;
        // With the view's own size as the ceiling, fitting can only shrink the text below what was
        // set.
        maxTextSize = originalTextSize;
        precision = DEFAULT_PRECISION;
    }

    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            resizeText();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            resizeText();
        }
    }

    private void resizeText() {
        // Compared with the size after the resize so that listeners hear only about real changes.
        float oldTextSize = textView.getTextSize();

        // While this flag is set, setTextSize ignores calls, so originalTextSize keeps the
        // caller's size.
        isResizing = true;
        performResize(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        isResizing = false;

        float newTextSize = textView.getTextSize();
        if (newTextSize != oldTextSize) {
            notifyTextSizeChanged(newTextSize, oldTextSize);
        }
    }

    private static void performResize(TextView textView,
                                      TextPaint textPaint,
                                      float minTextSize,
                                      float maxTextSize,
                                      int maxLines,
                                      float precision) {

        // Without a finite positive limit there is no line count to fit against, so the view keeps
        // its current size.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) return;

        // Width left for text; it is zero before the first layout, and the layout listener resizes
        // again once the view has a size.
        final int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (targetWidth <= 0) return;

        CharSequence text = textView.getText();
        // Measuring the transformed text, such as a single-line transformation, matches what the
        // view actually draws.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();

        // Copying the view's paint keeps its typeface and style while size changes stay off the
        // view's own paint.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // Search only when the text overflows at the ceiling: for one line, a measured width wider
        // than the target; otherwise a wrapped line count above the limit. Text that already fits
        // is set to maxTextSize.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
                || countLines(text, textPaint, maxTextSize, targetWidth, dm) > maxLines) {
            maxTextSize = findBestSize(text, textPaint, targetWidth, maxLines, minTextSize, maxTextSize, precision, dm);
        }

        // The search can return a size below the floor; clamping keeps the applied size at or
        // above minTextSize.
        if (maxTextSize < minTextSize) {
            maxTextSize = minTextSize;
        }

        // All sizes here are already pixels, so COMPLEX_UNIT_PX avoids scaling them a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Recursive bisection between low and high. For example, low 16 and high 48 tries 32; if that
     * wraps into too many lines it tries 24 within 16..32, and so on until the bounds are closer
     * than precision, then it returns low.
     */
    private static float findBestSize(CharSequence text,
                                     TextPaint textPaint,
                                     float targetWidth,
                                     int maxLines,
                                     float low,
                                     float high,
                                     float precision,
                                     DisplayMetrics dm) {
        float mid = (low + high) / 2f;
        int lines = 1;

        // COMPLEX_UNIT_PX leaves the value unchanged, so the paint gets mid in pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, dm));
        StaticLayout layout = null;
        // For one line no layout is built and lines stays 1, so only the width checks below decide
        // the direction.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, true);
            lines = layout.getLineCount();
        }

        // Too many lines means the size is too large: search the lower half, or settle on the
        // lower bound once the range is narrower than precision.
        if (lines > maxLines) {
            if (high - low < precision) {
                return low;
            }
            return findBestSize(text, textPaint, targetWidth, maxLines, low, mid, precision, dm);
        } else if (lines < maxLines) {
            return findBestSize(text, textPaint, targetWidth, maxLines, mid, high, precision, dm);
        } else {
            // At exactly maxLines the widest line decides: wider than the target shrinks the size,
            // narrower grows it.
            float maxWidth;
            if (maxLines == 1) {
                maxWidth = textPaint.measureText(text, 0, text.length());
            } else {
                maxWidth = 0;
                for (int i = 0; i < lines; i++) {
                    if (layout.getLineWidth(i) > maxWidth) {
                        maxWidth = layout.getLineWidth(i);
                    }
                }
            }

            if (high - low < precision) {
                return low;
            } else if (maxWidth > targetWidth) {
                return findBestSize(text, textPaint, targetWidth, maxLines, low, mid, precision, dm);
            } else if (maxWidth < targetWidth) {
                return findBestSize(text, textPaint, targetWidth, maxLines, mid, high, precision, dm);
            } else {
                // Reached only when the widest line equals the target width exactly.
                return mid;
            }
        }
    }

    /**
     * Wraps the text at the given pixel size and width and returns the line count; as a side
     * effect it leaves that size on the paint.
     */
    public static int countLines(CharSequence text, TextPaint paint, float textSize, float targetWidth,
                                 DisplayMetrics dm) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, dm));
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    public static AutoFitTextHelper create(final TextView view) {
        return create(view, null, 0);
    }

    public static AutoFitTextHelper create(final TextView view, final AttributeSet attrs) {
        return create(view, attrs, 0);
    }

    /**
     * Defaults come from the constructor; with attrs, index 0 of the AutoFitText styleable gives
     * the minimum size, 1 the precision and 2 the enabled flag.
     */
    public static AutoFitTextHelper create(final TextView view, final AttributeSet attrs, final int defStyle) {
        // generate default configuration
        final AutoFitTextHelper helper = new AutoFitTextHelper(view);
        // Truncated to whole pixels because getDimensionPixelSize takes and returns an int.
        int minTextSize = (int) helper.getMinTextSize();
        float precision = helper.getPrecision();
        boolean enabled = true;

        if (attrs != null) {
            final Context context = view.getContext();
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.AutoFitText, defStyle, 0);
            enabled = a.getBoolean(2, true);
            minTextSize = a.getDimensionPixelSize(0, minTextSize);
            precision = a.getFloat(1, precision);
            a.recycle();

            // Each setter resizes only if its value differs from the current one.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }

        // The helper starts with enabled false, so passing true attaches both listeners and runs a
        // first resize.
        helper.setEnabled(enabled);
        return helper;
    }

    private static int getInitialMaxLines(TextView view) {
        final TransformationMethod method = view.getTransformationMethod();
        // A single-line transformation means one line, whatever the view's maxLines says.
        if (method != null && method instanceof SingleLineTransformationMethod) {
            return 1;
        }

        // getMaxLines exists only from Jelly Bean on; the -1 returned otherwise disables fitting
        // until setMaxLines is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return view.getMaxLines();
        }

        return -1;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice per change.
     */
    public AutoFitTextHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnTextSizeChangeListener>();
        }

        listeners.add(listener);
        return this;
    }

    private void notifyTextSizeChanged(float size, float oldSize) {
        if (listeners == null) return;

        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChange(size, oldSize);
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    public float getTextSize() {
        return originalTextSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void setMaxTextSizeInternal(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            resizeText();
        }
    }

    private void setMinTextSizeInternal(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            resizeText();
        }
    }

    /**
     * Removes one registration of the listener; a listener that was never added is ignored.
     */
    public AutoFitTextHelper removeOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }

        return this;
    }

    /**
     * Listeners are attached or removed only on a real state change, so repeated calls do not
     * register the watcher twice.
     */
    public AutoFitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                resizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                // Disabling puts back the stored original size instead of leaving the fitted one
                // on the view.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    public AutoFitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            resizeText();
        }

        return this;
    }

    /**
     * Converts from sp with the context's display metrics, falling back to system metrics when the
     * context is null.
     */
    public AutoFitTextHelper setMaxTextSizeSp(float maxTextSize) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    public AutoFitTextHelper setMaxTextSize(int unit, float maxTextSize) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMaxTextSizeInternal(TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics()));
        return this;
    }

    public AutoFitTextHelper setMinTextSizeSp(float minTextSize) {
        return setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    public AutoFitTextHelper setMinTextSize(int unit, float minTextSize) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMinTextSizeInternal(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));
        return this;
    }

    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public AutoFitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            resizeText();
        }

        return this;
    }

    /**
     * Converts the size to pixels and only records it as the original size; it does not change the
     * view's size itself.
     */
    public void setTextSize(int unit, float size) {
        if (isResizing) return;

        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        size = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        storeTextSize(size);
    }

    private void storeTextSize(float textSize) {
        if (originalTextSize != textSize) {
            originalTextSize = textSize;
        }
    }
}
