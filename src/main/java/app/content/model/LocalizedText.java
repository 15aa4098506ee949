/*
 * Serializable text entry with title, text, pinyin and translation fields, where the title and
 * text each have a Trad variant; the display helpers let TextMatcher pick between each pair for a
 * Context, and two index tables for styling are only stored here.
 */
package app.content.model;

import android.content.Context;

import app.lesson.wordview.TextMatcher;

import java.io.Serializable;

public class LocalizedText implements Serializable {
    public String Title;
    public String Title_Trad;

    public String Txt;
    public String Txt_Trad;

    public String Pinyin;
    public String DigitPinyin;

    public String Trans;

    /**
     * Styling index tables for Txt and pinyin; they are set only through the setters and stay null
     * until then.
     */
    private int[][] mStyledTxtIndex;
    private int[][] mStyledPinyinIndex;

    /**
     * Null-safe static form: a null item returns null instead of throwing, otherwise TextMatcher
     * chooses between Title and Title_Trad.
     */
    public static String getTitle(LocalizedText item, Context context) {
        if (item == null) {
            return null;
        }
        return TextMatcher.getDisplayTextFor(item.Title, item.Title_Trad, context);
    }

    public String getChineseContent(Context context) {
        return TextMatcher.getDisplayTextFor(this.Txt, this.Txt_Trad, context);
    }

    public int[][] getStyledPinyinIndex() {
        return mStyledPinyinIndex;
    }

    public int[][] getStyledTxtIndex() {
        return mStyledTxtIndex;
    }

    public void setStyledPinyinIndex(int[][] styledPinyinIndex) {
        this.mStyledPinyinIndex = styledPinyinIndex;
    }

    public void setStyledTxtIndex(int[][] styledTxtIndex) {
        this.mStyledTxtIndex = styledTxtIndex;
    }
}
