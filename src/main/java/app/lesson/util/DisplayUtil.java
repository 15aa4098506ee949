/*
 * Resolves theme dimension attributes to pixel sizes, and uses them to fill and size a word's
 * character and pinyin views according to the stored display setting. applyTextSizes reads the
 * setting, sets both texts, then picks which views are visible and sizes only the visible ones
 * through resolveDimension.
 */
package app.lesson.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.config2.AppSettings;
import app.content.model.Word;
import app.lesson.wordview.TextMatcher;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

public class DisplayUtil {
    public static int resolveDimension(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // The attribute's resolved data is then used as the style resource to read the same
        // attribute from.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        int[] attrs = {attr};
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, attrs);
        // If that style does not define the attribute, the result is -1.
        int result = typedArray.getDimensionPixelSize(0, -1);
        // Recycling must come after the read, because the TypedArray may be reused once it is
        // returned.
        typedArray.recycle();
        return result;
    }

    public static void applyTextSizes(Context context, TextView textClass, TextView tvPinyin, Word word) {
        int type = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        // Both texts are set before the visibility choice, so a hidden view still holds the
        // current word if the setting changes later.
        textClass.setText(TextMatcher.getDisplayTextFor(word.Txt, word.Txt_Trad, BaseApplication.getContext()));
        tvPinyin.setText(word.getSepPinyin());

        // 1: characters only, 0: pinyin only, otherwise both
        if (type == 1) {
            tvPinyin.setVisibility(View.GONE);
            textClass.setVisibility(View.VISIBLE);
            textClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveDimension(context, R.attr.text_character));
        } else if (type == 0) {
            tvPinyin.setVisibility(View.VISIBLE);
            textClass.setVisibility(View.GONE);
            tvPinyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveDimension(context, R.attr.text_only_pinyin));
        } else {
            // Any setting other than 0 or 1, such as 2, shows both views, with the characters and
            // the pinyin each at their own size.
            tvPinyin.setVisibility(View.VISIBLE);
            textClass.setVisibility(View.VISIBLE);
            textClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveDimension(context, R.attr.text_character));
            tvPinyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveDimension(context, R.attr.text_pinyin));
        }
    }
}
