/*
 * Helpers for comparing and displaying pinyin: stripping tone marks, normalizing answers for
 * comparison, mapping full-width punctuation to half-width, and joining syllables. The static
 * tables are shared with other classes, such as PinyinSpans, which uses fullwidthPunctMap for its
 * pinyin line, and the vowel-family helpers let callers build and prune lists of candidate vowels.
 */
package app.lesson.wordview;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppSettings;
import app.util.ListUtil;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PinyinUtils {

    // 带声调符号的元音
    public static final String toneVowelPattern = "[āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ]";
    // 非合法字符
    public static final String invalidCharPattern = "[^āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ0-9a-zA-Z一-龥:]";
    public static final String whitespaceRegex = "(?m)\\s+";
    public static final String letterDigitRegex = "([a-zA-Z]+)(\\d)";
    public static final String punctuationRegex = "[\\[\\]{}<>)(^$%&@#￥~_\\-;!¡|?¿/·\"«»“”„:,.▶*+'’。，？！（）：；、「」]";
    public static final String apostrophe = "'";

    /**
     * Maps ü and its toned forms to the u with the same tone; the keys hold no regex
     * metacharacters, so replaceAll in replaceSpecialVowels treats them literally.
     */
    public static final HashMap<String, String> vowelReplaceMap = new HashMap<>();
    static {
        vowelReplaceMap.put("ü", "u");
        vowelReplaceMap.put("ǖ", "ū");
        vowelReplaceMap.put("ǘ", "ú");
        vowelReplaceMap.put("ǚ", "ǔ");
        vowelReplaceMap.put("ǜ", "ù");
    }

    public static final HashMap<String, String> fullwidthPunctMap = new HashMap<>();
    static {
        fullwidthPunctMap.put("：", ":");
        fullwidthPunctMap.put("；", ";");
        fullwidthPunctMap.put("“", "\"");
        fullwidthPunctMap.put("”", "\"");
        fullwidthPunctMap.put("‘", "'");
        fullwidthPunctMap.put("’", "'");
        fullwidthPunctMap.put("。", ".");
        fullwidthPunctMap.put("，", ",");
        fullwidthPunctMap.put("？", "?");
        fullwidthPunctMap.put("！", "!");
        fullwidthPunctMap.put("（", "(");
        fullwidthPunctMap.put("）", ")");
    }

    /**
     * Lower-case vowels only, each plain form followed by its four toned forms; isPinyinVowel
     * checks membership here, so "A" is not a vowel.
     */
    public static final String[] vowels = {
        "a",  "ā", "á", "ǎ", "à",
        "e",  "ē", "é", "ě", "è",
        "i",  "ī", "í", "ǐ", "ì",
        "o",  "ō", "ó", "ǒ", "ò",
        "u",  "ū","ú",  "ǔ", "ù",
        "ü", "ǖ", "ǘ",  "ǚ", "ǜ",
    };
    /**
     * Both strings go through normalize with the tone-check setting: with tone checking off and
     * isCompoundWord false, "Ni3 hao3" and "ni hao" both become "nihao" and match, while with it
     * on they stay "ni3hao3" and "nihao" and differ. Two nulls match, since both become "NULL".
     */
    public static boolean isSamePinyin(String src, String target, boolean isCompoundWord, Context context) {
        boolean checkTones = AppSettings.getInstance(context).getToneCheckSetting();
        src = PinyinUtils.normalize(src, checkTones, isCompoundWord);
        target = PinyinUtils.normalize(target, checkTones, isCompoundWord);
        return src.equals(target);
    }
    /**
     * Returns Chinese text unchanged; otherwise marked vowels become plain ones with the ü family
     * written as v ("nü" becomes "nv"), and numbered pinyin loses its digits ("hao3" becomes
     * "hao"). Null or empty gives "".
     */
    public static String removeTones(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        }
        if (TextMatcher.containsChinese(pinyin)) {
            return pinyin;
        }
        if (TextMatcher.hasPinyinMarks(pinyin, true) || pinyin.contains("ü")) {
            return pinyin
                    .replaceAll("[āáǎà]", "a")
                    .replaceAll("[ēéěè]", "e")
                    .replaceAll("[īíǐì]", "i")
                    .replaceAll("[ōóǒò]", "o")
                    .replaceAll("[ūúǔù]", "u")
                    .replaceAll("[üǖǘǚǜ]", "v");
        }
        return pinyin.replaceAll("([a-zA-Z]+)(\\d)", "$1");
    }

    /**
     * Keeps the tone but drops the umlaut, e.g. "lǚ" becomes "lǔ", unlike removeTones, which drops
     * tones and writes the ü family as v.
     */
    public static String replaceSpecialVowels(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        }
        for (Map.Entry<String, String> entry: vowelReplaceMap.entrySet()) {
            pinyin = pinyin.replaceAll(entry.getKey(), entry.getValue());
        }
        return pinyin;
    }

    // 去掉所有空格和符号(标点)
    public static String normalize(String s, boolean checkTone, boolean excludeExtra) {
        if (s == null)
            return "NULL";
        s = s.replaceAll(whitespaceRegex, "")
                .replaceAll("[:;\"'.,?!()：；“”‘’。，？！（）]", "");
        if (!checkTone && !excludeExtra) {
            s = s.replaceAll("[0-9]", "");
        }
        return s.toLowerCase(Locale.ENGLISH);
    }

    // 将标点全部转换成半角符号
    public static String toHalfWidthPunct(String st) {
        if (TextUtils.isEmpty(st)) {
            return "";
        }
        return fullwidthPunctMap.containsKey(st) ? fullwidthPunctMap.get(st) : st;
    }

    /**
     * Concatenates the syllables from StringUtil.splitWordList, inserting an apostrophe before any
     * later syllable that starts with a lower-case vowel; e.g. syllables xī and ān give "xī'ān".
     */
    public static String joinSyllables(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<String> syllables = StringUtil.splitWordList(pinyin);
        for (int i = 0; i < syllables.size(); i++) {
            String st = syllables.get(i);
            if (i > 0 && PinyinUtils.isPinyinVowel(st.charAt(0))) {
                // 后续音节以元音开头时，要用符号"'"和前面的音节区分开
                builder.append(PinyinUtils.apostrophe);
            }
            builder.append(st);
        }
        return builder.toString();
    }

    /**
     * Returns the five forms of the vowel's family, e.g. 'ǎ' gives [a, ā, á, ǎ, à], or an empty
     * list for anything else; u and ü are separate families here.
     */
    public static List<Character> getToneVariants(char vowel) {
        List<Character> variants = new ArrayList<>();
        if ("aāáǎà".indexOf(vowel) != -1) {
            variants = ListUtil.toCharList("aāáǎà".toCharArray());
        } else  if ("eēéěè".indexOf(vowel) != -1) {
            variants = ListUtil.toCharList("eēéěè".toCharArray());
        } else  if ("iīíǐì".indexOf(vowel) != -1) {
            variants = ListUtil.toCharList("iīíǐì".toCharArray());
        } else if ("oōóǒò".indexOf(vowel) != -1) {
            variants = ListUtil.toCharList("oōóǒò".toCharArray());
        } else if ("uūúǔù".indexOf(vowel) != -1) {
            variants = ListUtil.toCharList("uūúǔù".toCharArray());
        } else if ("üǖǘǚǜ".indexOf(vowel) != -1) {
            variants = ListUtil.toCharList("üǖǘǚǜ".toCharArray());
        }
        return variants;
    }

    public static boolean isToneVowel(char vowel) {
        char[] toneVowels = "aāáǎàoōóǒòeēéěèiīíǐìuūúǔùüǖǘǚǜ".toCharArray();
        boolean isToneVowel = false;
        for (int i = 0; i < toneVowels.length; i++) {
            if (vowel == toneVowels[i]) {
                isToneVowel = true;
                break;
            }
        }
        return isToneVowel;
    }

    public static boolean isUVowel(char vowel) {
        return "uūúǔù".indexOf(vowel) != -1 || "üǖǘǚǜ".indexOf(vowel) != -1;
    }

    /**
     * Removes from the caller's list every form in the vowel's family, treating u and ü as one
     * family; e.g. [a, ǔ, ü, e] with 'u' becomes [a, e]. remove(Object) drops one occurrence per
     * variant, so duplicates survive.
     */
    public static void removeVariants(List<Character> vowels, Character vowel) {
        List<Character> variants = new ArrayList<>();
        if (PinyinUtils.isUVowel(vowel)) {
            variants.addAll(ListUtil.toCharList("uūúǔù".toCharArray()));
            variants.addAll(ListUtil.toCharList("üǖǘǚǜ".toCharArray()));
        } else {
            variants = PinyinUtils.getToneVariants(vowel);
        }
        for (Character v: variants) {
            if (vowels.contains(v))
                vowels.remove(v);
        }
    }


    public static boolean isPinyinVowel(char ch) {
        return Arrays.asList(vowels).contains(String.valueOf(ch));
    }

}
