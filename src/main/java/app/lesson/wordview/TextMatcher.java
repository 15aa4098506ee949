/*
 * Text checks for Chinese study: regex constants and tests for CJK characters and for pinyin tone
 * marks or tone digits. It also grades typed Chinese and pinyin answers, picks simplified or
 * traditional text by the AppSettings display mode, and checks email and length input. Answer
 * checks return 0 for an exact match, 3 for right syllables with wrong tones (pinyin only) and 2
 * otherwise. The methods keep no state; containsChinese and hasPinyinMarks compile their pattern
 * on each call.
 */
package app.lesson.wordview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import app.config2.AppSettings;
import app.content.model.Word;
import app.util.ListUtil;
import app.util.StringUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMatcher {
    private static final String TAG = "d";

    public static final String TONE_MARKS_REGEX = "[āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ]";

    /**
     * Letters followed by one digit, as in ma3.
     */
    public static final String TONE_NUMBER_REGEX = "([a-zA-Z]+)(\\d)";

    /**
     * Any character that is not a tone-marked vowel, ASCII letter or digit, CJK character in
     * U+4E00–U+9FA5, or colon.
     */
    public final static String NON_WORD_REGEX = "[^āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ0-9a-zA-Z\u4E00-\u9FA5:]";

    public static final String SPACES_REGEX = "(?m)\\s+";

    public static final String CHINESE_REGEX = "[\u4E00-\u9FA5]";

    public static final String NON_ALNUM_REGEX = "[^a-zA-Z0-9:]";

    public static final String PUNCTUATION_REGEX = "[\\[\\]{}<>)(^$%&@#￥~_\\-;!¡|?¿/·\"«»“”„:,.▶*+\'’。，？！（）：；、「」]";

    public static final String SPACE = " ";

    public static final String[] IGNORED_CODES = {"36"};

    public static final boolean containsChinese(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return false;
        }

        Pattern pattern = Pattern.compile(TextMatcher.CHINESE_REGEX);
        Matcher matcher = pattern.matcher(raw);
        // One character from the basic CJK block U+4E00–U+9FA5 anywhere is enough.
        return matcher.find();
    }

    public static final boolean hasPinyinMarks(String pinyin, boolean marks) {
        if (TextUtils.isEmpty(pinyin)) {
            return false;
        }
        Pattern pattern = null;
        if (marks) {
            pattern = Pattern.compile(TextMatcher.TONE_MARKS_REGEX);
        } else {
            pattern = Pattern.compile(TextMatcher.TONE_NUMBER_REGEX);
        }
        Matcher matcher = pattern.matcher(pinyin);
        return matcher.find() ? true : false;
    }

    public static int checkChineseAnswer(Object obj, Context context, Word word) {
        if (obj == null) {
            return 2;
        }

        String value = StringUtil.removeWhitespace((String )obj);
        boolean same = false;
        // Display mode 0 compares with Txt and any other mode with Txt_Trad; there is no partial
        // grade.
        if (AppSettings.getInstance(context).getChineseDisplay() == 0) {
            same = value.equals(word.Txt);
        } else {
            same = value.equals(word.Txt_Trad);
        }
        return same ? 0 : 2;
    }

    public static int checkPinyinAnswer(Object obj, Word word) {
        if (obj == null) {
            return 2;
        }

        String value = (String) obj;
        value = StringUtil.toLowerEnglishNoSpace(value);
        // 去掉可能带的撇号
        value = value.replaceAll("`", "");
        value = value.replaceAll("\'", "");
        String pinyin = StringUtil.toLowerEnglishNoSpace(word.Pinyin);
        String pinyinReplaced = PinyinUtils.replaceSpecialVowels(pinyin);

        String pron = StringUtil.toLowerEnglishNoSpace(word.Pron);
        String pronU = pron.replaceAll("v", "u");

        // Exact match against four forms: Pinyin, Pron, Pinyin with special vowels replaced, and
        // Pron with every v read as u.
        if (value.equals(pinyin) || value.equals(pron) || value.equals(pinyinReplaced) || value.equals(pronU)) {
            return 0;
        } else {
            // Failing that, tones are ignored: the input loses its digits or its tone marks, and
            // Pron and its v-to-u form lose their digits. For example, if Pron normalises to lv4
            // and the input is lu3, both become lu and the result is 3.
            String valueNoDigits = StringUtil.removeDigits(value);
            String valueNoTones = PinyinUtils.removeTones(value);
            String pron_no_tones = StringUtil.removeDigits(pron);
            String pinyin_mu = StringUtil.removeDigits(pronU);
            if (valueNoDigits.equals(pron_no_tones) || valueNoTones.equals(pron_no_tones)
                    || valueNoDigits.equals(pinyin_mu) || valueNoTones.equals(pinyin_mu)) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * 将 list 的每个元素写入 StringBuilder，并用下划线隔开
     */
    public static String joinWithUnderscore(List<String> list) {
        StringBuilder builder = new StringBuilder();
        ListUtil util = null;
        // isNotEmpty is static, so calling it through the null local does not throw; a null or
        // empty list gives an empty string.
        if (!util.isNotEmpty(list)) {
            return builder.toString();
        }

        // fromIterable with no scheduler emits on the calling thread, so the builder is complete
        // when subscribe returns. The counter puts an underscore after every element but the last,
        // so a, b, c gives a_b_c.
        Observable.fromIterable(list).subscribe(new io.reactivex.functions.Consumer<String>() {
            int index = 0;
            @Override
            public void accept(String s) throws Exception {
                builder.append(s);
                if (index < list.size() - 1) {
                    builder.append("_");
                }
                index++;
            }
        });

        return builder.toString();
    }

    public static String getDisplayText(String defaultText, String reference) {
        return TextMatcher.getDisplayTextFor(defaultText, reference, BaseApplication.getContext());
    }

    public static String getDisplayTextFor(String defaultText, String reference, Context context) {
        // Reference is chosen only in display mode 1, and then only when it is non-empty or the
        // default is null. For example, mode 1 with default x and an empty reference returns x.
        return AppSettings.getInstance(context).getChineseDisplay() == 1 &&
                (defaultText == null || !TextUtils.isEmpty(reference)) ? reference : defaultText;
    }

    public static boolean isIgnored(String code) {
        // Exact string membership in IGNORED_CODES; a null code is never ignored.
        return Arrays.asList(TextMatcher.IGNORED_CODES).contains(code);
    }

    public static boolean isEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // The whole string must match Android's email pattern, not just part of it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean hasMinLength(String targetStr) {
        // At least six characters; null or empty fails.
        return !TextUtils.isEmpty(targetStr) && targetStr.length() >= 6;
    }
}
