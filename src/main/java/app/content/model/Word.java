/*
 * Holds one word's text forms, pinyin, translations and display flags. The helpers split
 * characters and pinyin into per-character lists through StringUtil and ListUtil, and build a
 * picture URL through MediaPathUtil.
 */
package app.content.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.lesson.wordview.PinyinUtils;
import app.util.ListUtil;
import app.util.MediaPathUtil;
import app.util.StringUtil;

public class Word implements Serializable {
    public static final String WORD_UNDERLINE = " ___ ";
    public static final int TYPE_WORD = 0;
    public static final int TYPE_PUNC = 1;
    public static final int TYPE_HIDDEN_LINE = 2;

    public String Chars;
    public String Txt = "";    // Chinese chars, maybe simplified characters
    public String Txt_Trad = "";   // Chinese chars, maybe complex characters
    public String Pinyin = "";  // all characters' pinyin, joined by space
    public String Pron = "";

    public String Trans;
    public String ShortTrans;
    public String Trans_Trad;

    public String Id;
    public String GId; // Grammar id
    public String PicFileName;
    public boolean IsAnswer = false;
    public boolean IsNewWord = false;
    public boolean IsNewGrammar = false;
    public boolean IsHidden = false;
    public int Order;
    public int ST;
    public int ET;
    public int Type = TYPE_WORD;
    public boolean isCollected = false;

    /**
     * Pinyin goes to PinyinUtils.joinSyllables unchanged.
     */
    public String getSepPinyin() {
        return PinyinUtils.joinSyllables(this.Pinyin);
    }

    public String getPicUrl() {
        return MediaPathUtil.getImageUrl(PicFileName);
    }

    /**
     * Null Pinyin gives an empty list. Otherwise StringUtil.splitWordList splits the space-joined
     * syllables.
     */
    public List<String> getCharPinyins() {
        if (this.Pinyin == null) {
            return new ArrayList<>();
        }

        return StringUtil.splitWordList(this.Pinyin);
    }

    /**
     * Reads Chars, not Txt. Null Chars gives an empty list.
     */
    public List<String> getSimplifiedChars() {
        List<String> retObj = new ArrayList<>();
        if (this.Chars == null) {
            return retObj;
        }
        return StringUtil.splitWordList(this.Chars);
    }

    /**
     * The count comes from Chars, so it can differ from the number of characters in Txt.
     */
    public int getCharCount() {
        return getSimplifiedChars().size();
    }

    public List<String> getTextChars() {
        List<String> retObj;
        // Unlike getSimplifiedChars, this works on Txt with whitespace removed first.
        String text = StringUtil.removeWhitespace(this.Txt);
        retObj = ListUtil.splitChars(text);
        return retObj;
    }

    public List<String> getTradTextChars() {
        List<String> retObj;
        String text = "";
        // Falls back to Txt when Txt_Trad is null or empty, so a word with no traditional form
        // gives the same list as getTextChars.
        if (TextUtils.isEmpty(Txt_Trad)) {
            text = StringUtil.removeWhitespace(this.Txt);
        } else {
            text = StringUtil.removeWhitespace(this.Txt_Trad);
        }
        retObj = ListUtil.splitChars(text);
        return retObj;
    }

}
