/*
 * Small string helpers for lowercasing, stripping whitespace or digits, and splitting text into
 * words; most of them return "" for null or empty input.
 */
package app.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Regex character class matching ASCII and full-width sentence-ending marks.
     */
    public static final String SENTENCE_END_PUNCTUATION = "[!.?！。？]";

    public static String toLowerNoSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return removeWhitespace(str.toLowerCase());
    }

    public static String removeWhitespace(String str) {
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("\\s+");

            Matcher matcher = pattern.matcher(str);
            return matcher.replaceAll("");
        }
        return "";
    }

    /**
     * Removes every run of digits: "a12b3" becomes "ab".
     */
    public static String removeDigits(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return input.replaceAll("\\d+", "");
    }

    /**
     * Trimming first avoids an empty leading word; null gives an empty array, but "" gives one
     * empty word.
     */
    public static String[] splitWords(String word) {
        String[] words = new String[0];
        if (word == null) {
            return words;
        }
        return word.trim().split("\\s+");
    }

    public static List<String> splitWordList(String word) {
        return Arrays.asList(splitWords(word));
    }

    /**
     * Lowercases with English rules, so results do not change with the device locale as
     * toLowerNoSpace's can.
     */
    public static String toLowerEnglishNoSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return removeWhitespace(str.toLowerCase(Locale.ENGLISH));
    }
}
