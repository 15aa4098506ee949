/*
 * Text span that draws its range with a given Typeface, faking bold or italic when the surrounding
 * paint asked for a style the new typeface lacks.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this("", typeface);
    }

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private void applyTypeface(Paint pt) {
        Typeface oldTypeface = pt.getTypeface();

        int oldStyle = 0;
        if (oldTypeface != null) {
            oldStyle = oldTypeface.getStyle();
        }

        // Style bits the old paint had but the new typeface does not: old BOLD_ITALIC over a BOLD
        // typeface leaves ITALIC, which is then simulated by skewing the glyphs.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            pt.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            pt.setTextSkewX(-0.25f);
        }
        pt.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }
}
