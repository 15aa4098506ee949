/*
 * Turns text containing **marked** segments into a SpannableStringBuilder. The markers are
 * removed, and each marked segment is coloured and optionally underlined.
 * highlightWithDefaultColor fixes the colour to R.color.color_blue with no underline and delegates
 * to highlightBoldText.
 */
package app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.teltatro.vietnam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightSpanUtils {

    /**
     * Lazily matches at least one character between two pairs of asterisks, so "**a** and **b**"
     * yields two matches rather than one.
     */
    private static final String REGEX = "\\*{2}.+?\\*{2}";

    public static SpannableStringBuilder highlightWithDefaultColor(Context context, String text) {
        return highlightBoldText(context, text, R.color.color_blue, false);
    }


    public static SpannableStringBuilder highlightBoldText(Context context, String origin, int colorId, boolean underLine) {
        // Null or empty input returns a builder over it without searching.
        if (TextUtils.isEmpty(origin)) {
            return new SpannableStringBuilder(origin);
        }

        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(origin);
        List<Pair<Integer, Integer>> positions = new ArrayList<>();
        int i = 0;
        // 每个已处理的匹配去掉前后共 4 个 '*'，位置需相应前移
        while (m.find()) {
            // For "x **ab** y **cd**", the matches 2–8 and 11–17 become 2–4 and 7–9 in the plain
            // text "x ab y cd".
            positions.add(new Pair<Integer, Integer>(m.start() - i*4, m.end() - (++i)*4));
        }

        String plainText = origin.replaceAll("\\*{2}", "");

        SpannableStringBuilder ret = new SpannableStringBuilder(plainText);

        // With EXCLUSIVE_INCLUSIVE, text inserted at a span's end joins the highlight, but text
        // inserted at its start does not.
        for (int j = 0; j < positions.size(); j++) {
            ret.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), positions.get(j).first,
                    positions.get(j).second, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (underLine){
                ret.setSpan(new UnderlineSpan(), positions.get(j).first,
                        positions.get(j).second, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return ret;
    }
}
