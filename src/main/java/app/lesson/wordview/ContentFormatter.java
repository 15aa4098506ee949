/*
 * Picks the simplified or traditional form of a DictEntry's text and translation through
 * TextMatcher's display setting, and derives search keys and audio file names from pinyin. The
 * text getters and getAudioFileName return null for null input.
 */
package app.lesson.wordview;

import app.content.model.DictEntry;
import app.util.StringUtil;

/**
 * 用于对包含在 DictEntry 中 Chinese 信息进行格式化的工具类
 */
public class ContentFormatter
{
    public static final String QUOTE = "'";

    public static String getCharText(DictEntry entry) {
        if (entry == null) {
            return null;
        }

        return TextMatcher.getDisplayText(entry.Txt, entry.Txt_Trad);
    }

    public static String getTransText(DictEntry entry) {
        if (entry == null) {
            return null;
        }

        return TextMatcher.getDisplayText(entry.Trans, entry.Trans_Trad);
    }

    public static String getSearchKey(String raw) {
        return PinyinUtils.joinSyllables(raw);
    }

    public static String getAudioFileName(String pinyin) {
        // Words from StringUtil.splitWords are joined with hyphens and get an .mp3 suffix, so the
        // words ni3 and hao3 become ni3-hao3.mp3.
        StringBuilder builder = new StringBuilder();
        if (pinyin == null) {
            return null;
        }
        String[] arr = StringUtil.splitWords(pinyin);
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) {
                builder.append("-");
            }
            builder.append(arr[i]);
        }
        builder.append(".mp3");
        return builder.toString();
    }
}
