/*
 * Chooses one text size for the word views of a FlowLayout so that a last word of type 1 reaches
 * the end of its line without overflowing. autoFit derives per-word padding from the first child
 * and tests the current size with checkFit; on overflow binarySearchSize narrows the size by
 * calling checkFit at each step. checkFit replays line wrapping with measureContentWidth, whose
 * width follows the display setting in AppSettings, and the chosen size goes to each word not of
 * type 2 through applyTextSize.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.config2.AppSettings;

import com.teltatro.vietnam.R;

public class TextFitter {

    private static final String LOG_TAG = "TextFitter";

    private static final float min_size = 35.0f;

    public static void autoFit(FlowLayout layout, int maxLineWidth, Context context) {
        if (layout.getChildCount() == 0 || layout.getChildCount() == 1) return;
        WordLayout wv = (WordLayout)layout.getChildAt(0);
        TextView chv = wv.findViewById(R.id.hanzi);
        TextView pyv = wv.findViewById(R.id.pinyin);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        wv.measure(w, h);
        float ts = Math.max(chv.getTextSize(), pyv.getTextSize());

        // Padding is the first word's measured width minus its text width at the larger of its two
        // sizes; checkFit adds this same amount for every word.
        int padding = wv.getMeasuredWidth() - measureContentWidth(new TextPaint(), wv, ts, context);
        int firstCheck = checkFit(layout, ts, maxLineWidth, padding, context);
        // A result of 1, room left, also stops here, so the search only ever runs below the
        // current size.
        if (firstCheck >= 0) {
            Log.v(LOG_TAG, "first fit success");
            Log.v(LOG_TAG, "success size : " + ts);
            return;
        }
        Log.v(LOG_TAG, "first fit failed");
        Log.v(LOG_TAG, "total length : " + maxLineWidth);
        Log.v(LOG_TAG, "before size : " + ts);
        ts = binarySearchSize(layout, 0, ts, maxLineWidth, padding, context);

        // Below 35 no word is resized; words of type 2 keep their size.
        if (ts < min_size) return;
        Log.v(LOG_TAG, "after fit size : " + ts);
        for (int i = 0; i < layout.getChildCount(); i ++) {
            WordLayout wl = (WordLayout)layout.getChildAt(i);
            if (wl.getWordType() == 2) continue;
            wl.applyTextSize(ts);
        }
    }


    /**
     * Halves [st, ed] until it is narrower than 0.5, then returns st, which is 0 or a size found
     * to leave room; an exact fit returns mid at once. Example: 0..60, mid 30 leaves room, so
     * 30..60; mid 45 overflows, so 30..45.
     */
    public static float binarySearchSize(FlowLayout layout, float st, float ed, int totalLength, int paddingLength, Context context) {
        float mid = (st + ed) / 2;
        if (ed - st < 0.5) {
            return st;
        }
        if ( checkFit(layout, mid, totalLength, paddingLength, context) < 0) {
           return binarySearchSize(layout, st, mid, totalLength, paddingLength, context);
        }
        else if ( checkFit(layout, mid, totalLength, paddingLength, context) > 0){
           return binarySearchSize(layout, mid, ed, totalLength, paddingLength, context);
        }
        else {
            return mid;
        }
    }

    public static int measureTextWidth(TextPaint mTextPaint, TextView textView, float size, Context context) {
        mTextPaint.set(textView.getPaint());
        mTextPaint.setTextSize(size);
        CharSequence text = textView.getText();
        // Adding 0.5 before flooring rounds to nearest: 12.5 gives 13, 12.4 gives 12.
        return (int) Math.floor((mTextPaint.measureText(text, 0, text.length()) + 0.5f));
    }

    public static int measureContentWidth(TextPaint mTextPaint, WordLayout wl, float size, Context context) {
        // chv holds the view with id pinyin and pyv the one with id hanzi, so case 0 takes the
        // pinyin width and case 1 the hanzi width; the float total is truncated, not rounded.
        TextView chv = wl.findViewById(R.id.pinyin);
        TextView pyv = wl.findViewById(R.id.hanzi);

        float total = 0;

        mTextPaint.set(chv.getPaint());
        mTextPaint.setTextSize(size);
        CharSequence text = chv.getText();
        float chvWidth = mTextPaint.measureText(text, 0, text.length());

        mTextPaint.set(pyv.getPaint());
        mTextPaint.setTextSize(size);
        text = pyv.getText();
        float pyvWidth = mTextPaint.measureText(text, 0, text.length());

        AppSettings preferences = AppSettings.getInstance(context);
        int displaySetting = preferences.getDisplaySetting();

        // 0: pinyin only, 1: hanzi only, otherwise both lines
        switch (displaySetting) {
            case 0:
                total = chvWidth;
                break;
            case 1:
                total = pyvWidth;
                break;
            default:
                total = Math.max(chvWidth, pyvWidth);
                break;
        }

        return (int)total;
    }

    private static float maxTextSize(WordLayout wl) {
        if (wl == null) return 0;
        TextView chv = wl.findViewById(R.id.hanzi);
        TextView pyv = wl.findViewById(R.id.pinyin);
        return Math.max(chv.getTextSize(), pyv.getTextSize());
    }

    // 0: the words fill the line exactly (or the last word is not of type 1), -1: they overflow, 1: there is room left
    public static int checkFit(FlowLayout layout, float ts, int totalLength, int paddingLength, Context context) {
        Log.v(LOG_TAG,"============ fit start ===================");
        // Only a last word of type 1 is fitted; any other type reports an exact fit, so autoFit
        // stops at once.
        WordLayout last = (WordLayout)layout.getChildAt(layout.getChildCount() - 1);
        if (last.getWordType() != 1){
            return 0;
        }

        int horizontalSpace = layout.getLineSpacing();
        TextPaint textPaint = new TextPaint();
        int addLength = 0;
        Log.v(LOG_TAG, "padding : " + paddingLength);
        for (int i = 0; i < layout.getChildCount() - 1 ; i ++) {
            WordLayout wl = (WordLayout) layout.getChildAt(i);
            // Type 2 words are measured at their own size, as autoFit never resizes them.
            float realTs = wl.getWordType() == 2 ? maxTextSize(wl) : ts;
            int extraSpacing = paddingLength + ((i != 0 ) ? horizontalSpace : 0) + measureContentWidth(textPaint, wl, realTs, context);
            Log.v(LOG_TAG, "extra spacing : " + extraSpacing);
            addLength += extraSpacing;
            // the word wraps and starts a new line
            if (addLength > totalLength) {
                // The word starts a new line alone, so its width without the spacing becomes the
                // running length. Example: limit 500, padding 10, spacing 20, text widths 200,
                // 200, 150 give 210, 440, then 620, reset to 160.
                addLength = (i != 0) ? extraSpacing - horizontalSpace : extraSpacing;
            }
            Log.v(LOG_TAG, "add length : " + addLength);
        }

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        last.measure(w, h);
        // The last word is measured at its current size, not at ts, and placed one spacing after
        // the running length.
        int newTotal = addLength + horizontalSpace + last.getMeasuredWidth();
        Log.v(LOG_TAG, "final total length : " + newTotal);
        Log.v(LOG_TAG, "final text size : " + ts);
        Log.v(LOG_TAG,"============ fit end ===================");
        if ( newTotal == totalLength) { return 0; }
        return (newTotal > totalLength) ? -1 : 1;
    }
}
