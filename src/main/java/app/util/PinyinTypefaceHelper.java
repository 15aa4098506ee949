/*
 * A singleton that applies a pinyin typeface to TextViews: to the whole view, to a given character
 * range, or to each run of letters that holds a tone-marked vowel. reloadTypeface loads the font,
 * either from the settings index when useDisplaySetting is true or from the default asset path.
 * Until it runs, getPinyinTypeface returns Typeface.DEFAULT. setDisplayPinyinText uses the app's
 * display setting to show pinyin, Chinese, or both.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import app.config2.AppSettings;

import com.teltatro.vietnam.baseUI.widget.CustomTypefaceSpan;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinTypefaceHelper {

    private final static String DEFAULT_FONT_PATH = "other/gemdata";

    // Language Codes
    private final static String[] SPECIAL_LANGUAGES = {"vi", "es", "pt"};

    /**
     * A settings value n of 1 or more selects PINYIN_FONT_PATHS[n-1], and 0 means
     * Typeface.DEFAULT, so the valid settings values are 0 to 6.
     */
    private static String[] PINYIN_FONT_PATHS = {
            "fonts/pinyin.ttf",
            "fonts/ebrima.ttf",
            "fonts/segoeui.ttf",
            "fonts/museo.ttf",
            "fonts/sanfranciscoregular.ttf",
            "fonts/helvetica.ttf"
    };

    protected PinyinTypefaceHelper(Context context){
        this.context = context;
    }

    private static volatile PinyinTypefaceHelper instance;
    /**
     * Double-checked locking on a volatile field creates one instance. The Context from the first
     * call is kept, and contexts passed later are ignored.
     */
    public static PinyinTypefaceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PinyinTypefaceHelper.class) {
                if (instance == null) {
                    instance = new PinyinTypefaceHelper(context);
                }
            }
        }
        return instance;
    }

    private Typeface pinyinTypeface;
    private boolean useDisplaySetting = false;
    private Context context;

    public static boolean isSpecialLanguage(Context c) {
        String language = LocaleUtils.resolveAppLanguage(c);
        if(Arrays.asList(SPECIAL_LANGUAGES).contains(language)) {
            return true;
        }
        return false;
    }


    public void applyPinyinSpans(SpannableString text, String t) {
        // A match is optional ASCII letters, then one required marked vowel (or ü or ê), then
        // letters, marked vowels or apostrophes. In "nǐ hǎo ma", "nǐ" and "hǎo" get the span and
        // "ma" does not.
        Pattern pattern
                = Pattern.compile("([a-zA-Z]*[āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜüê][a-zA-Zāáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜü']*)");
        Matcher m = pattern.matcher(t);
        int prevIdx = 0;
        while (m.find()) {
            String range = m.group(1);
            // The search starts from the end of the previous span, so a repeated word gets its own
            // offset: in "hǎo hǎo" the second match is found at 4, not 0.
            int start = t.indexOf(range, prevIdx);

            if (start == -1) {
                continue;
            }
            int end = start + range.length();
            text.setSpan(new CustomTypefaceSpan(getPinyinTypeface()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Log.d("TAG", text.toString());
            prevIdx =  end;
        }
    }


    public void applyPinyinTypeface(TextView tv) {
        // The field is used directly, without the DEFAULT fallback that getPinyinTypeface applies.
        tv.setTypeface(pinyinTypeface);
    }

    public void setPinyinSpanRange(String text, int start, int end, TextView tv){
        if (text != null && tv != null && start >=0 && end >= start) {
            SpannableString spanText = new SpannableString(text);
            spanText.setSpan(new CustomTypefaceSpan(getPinyinTypeface()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spanText);
        }
    }

    public void setPinyinRangeWithMarkers(String text, int start, int end, TextView tv, int color) {
        if (text != null && tv != null && start >= 0 && end >= start) {
            SpannableString spanText = new SpannableString(text);
            spanText.setSpan(new CustomTypefaceSpan(getPinyinTypeface()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each ● is coloured on its own, one character at a time, on top of the typeface span.
            int idx = text.indexOf('●');

            while (idx != -1) {
                int from = idx;
                int to = idx + 1;
                spanText.setSpan(new ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                idx = text.indexOf('●', to);
            }

            tv.setText(spanText);
        }
    }


    public void setPinyinText(String text, TextView tv) {
        setPinyinTextOrHint(text, tv, false);
    }

    public void setPinyinTextOrHint(String text, TextView tv, boolean isHint) {
        if (text != null && tv != null) {
            SpannableString spanText = new SpannableString(text);
            applyPinyinSpans(spanText, text);
            if (isHint) {
                tv.setHint(spanText);
            } else {
                tv.setText(spanText);
            }
        }
    }

    /**
     * Setting 0 shows the pinyin with the span over all of it, 1 shows the Chinese as plain text,
     * and 2 shows "chinese/pinyin" with the span over the pinyin only. Example: "你好" and "nǐ hǎo"
     * give "你好/nǐ hǎo" with start 3 and end 9. Any other value gives empty text.
     */
    public void setDisplayPinyinText(String chinese, String pinyin, TextView tv, Context c) {
        int start = 0;
        int end = 0;

        String finalText;
        int display = AppSettings.getInstance(c).getDisplaySetting();
        switch (display) {
            case 0:
                finalText = pinyin;
                end = pinyin.length();
                break;
            case 1:
                finalText = chinese;
                break;
            case 2:
                finalText = chinese + "/" + pinyin;
                start = chinese.length() + 1;
                end = start + pinyin.length();
                break;
            default:
                finalText = "";
                break;
        }

        // An end of 0 means there is no span to apply, which also covers setting 0 with empty
        // pinyin.
        if (end != 0) {
            setPinyinSpanRange(finalText, start, end, tv);
        } else {
            tv.setText(finalText);
        }
    }

    public Typeface getPinyinTypeface() {
            return pinyinTypeface == null ? Typeface.DEFAULT : pinyinTypeface;
    }

    /**
     * Synchronized so two reloads do not interleave. An index above 6 makes the array lookup
     * throw, and a missing asset makes createFromAsset throw.
     */
    public synchronized void reloadTypeface() {
        if (useDisplaySetting) {
            int typeIdx = AppSettings.getInstance(context).getPinyinTypeface();

            if (typeIdx == 0) {
                pinyinTypeface = Typeface.DEFAULT;
            } else {
                pinyinTypeface = Typeface.createFromAsset(context.getAssets(), PINYIN_FONT_PATHS[typeIdx-1]);
            }
        } else {
            // apply default typeface for pinyin
            pinyinTypeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_FONT_PATH);
        }
    }
}
