/*
 * Adds text, a traditional text form, pinyin and a translation to a ChoiceOption. The static
 * helper picks which form to show.
 */
package app.content.model;

import android.content.Context;

import java.io.Serializable;

import app.lesson.wordview.TextMatcher;

/**
 * The display unit of Chinese contents
 * {@link TextMatcher}
 *
 */
public class TextEntry extends ChoiceOption implements Serializable {
    public String Txt = "";
    public String Txt_Trad = "";
    public String Pinyin = "";
    public String Trans;

    /**
     * A null entry returns null. Otherwise TextMatcher chooses between Txt and Txt_Trad using the
     * context.
     */
    public static String getChineseContent(TextEntry textItem, Context context) {
        if (textItem == null) {
            return null;
        }
        return TextMatcher.getDisplayTextFor(textItem.Txt, textItem.Txt_Trad, context);
    }
}
