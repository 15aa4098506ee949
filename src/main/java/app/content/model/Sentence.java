/*
 * Sentence built from a list of Word entries, where Type 0 entries are separate words and Type 1
 * entries attach to what comes before them without a space. The getters rebuild space-joined text,
 * Trad text or pinyin from the whole list, or underscore-joined forms from the Type 0 words only.
 * decodeSentences turns an encrypted string into a list through TextCipher and JSON parsing.
 */
package app.content.model;

import android.content.Context;
import android.text.TextUtils;

import app.lesson.wordview.PinyinUtils;
import app.lesson.wordview.WordTextHelper;
import app.util.TextCipher;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class Sentence implements Serializable {

    public List<Word> Words = new ArrayList<Word>();
    public String Trans;
    public String Acoustics;
    public String AudioFileName;
    public boolean IsAnswer = false;

    /**
     * Each Type 0 word is appended with a trailing space; before a Type 1 entry the trailing space
     * is trimmed so that entry sits against the previous word. Example: A(0), B(0), "!"(1), C(0)
     * gives "A B " then "A B! " then "A B! C ", trimmed to "A B! C". Entries of any other type are
     * skipped.
     */
    public String getText() {
        String textResult = "";

        for (int i = 0; i < Words.size(); i++) {

            Word w = Words.get(i);

            if (w.Type == 0) {
                textResult += w.Txt + " ";
            } else if (w.Type == 1) {
                if (!TextUtils.isEmpty(textResult)) {
                    textResult = textResult.trim();
                }
                textResult += w.Txt + " ";
            }
        }

        return textResult.trim();
    }

    /**
     * Same joining as getText, but Type 0 entries contribute Txt_Trad, while Type 1 entries still
     * use Txt.
     */
    public String getTradText() {
        String textResult = "";

        for (int i = 0; i < Words.size(); i++) {

            Word w = Words.get(i);

            if (w.Type == 0) {
                textResult += w.Txt_Trad + " ";
            } else if (w.Type == 1) {
                if (!TextUtils.isEmpty(textResult)) {
                    textResult = textResult.trim();
                }
                textResult += w.Txt + " ";
            }
        }

        return textResult.trim();
    }

    /**
     * Joins getSepPinyin of each Type 0 word with underscores and none after the last, so three
     * words give p1_p2_p3. fromIterable with no scheduler emits on the calling thread, so result
     * is complete before it is returned. Returns an empty string when ListUtil reports Words empty
     * or when no Type 0 word exists.
     */
    public String getPinyinWithDashConnect() {
        StringBuilder result = new StringBuilder();
        if (!ListUtil.isNotEmpty(Words)) {
            return result.toString();
        }
        final List<Word> results = getNormalWords();
        Observable.fromIterable(results).subscribe((new Consumer<Word>() {
            // Position counter kept inside the consumer so that the separator is skipped after the
            // last word.
            int index = 0;
            @Override
            public void accept(Word wordInfo) throws Exception {
                result.append(wordInfo.getSepPinyin());
                if(index < results.size() - 1){
                    result.append("_");
                }
                index ++;
            }
        }));
        Logger.info("SentenceUtils",  "getPinyinWithDashConnect" + result.toString());
        return result.toString();
    }

    /**
     * Same underscore joining as getPinyinWithDashConnect, with WordTextHelper.getHanziText
     * supplying each word's text.
     */
    public String getTextWithDashConnect() {
        StringBuilder result = new StringBuilder();
        if (!ListUtil.isNotEmpty(Words)) {
            return result.toString();
        }
        final List<Word> results = getNormalWords();
        Observable.fromIterable(results).subscribe((new Consumer<Word>() {
            int index = 0;
            @Override
            public void accept(Word wordInfo) throws Exception {
                result.append(WordTextHelper.getHanziText(wordInfo));
                if(index < results.size() - 1){
                    result.append("_");
                }
                index ++;
            }
        }));
        Logger.info("SentenceUtils",  "getTextWithDashConnect" + result.toString());
        return result.toString();
    }

    /**
     * Returns a new list holding only the Type 0 entries in their original order; the Observable
     * runs synchronously, so the list is full when returned.
     */
    public List<Word> getNormalWords() {
        final List<Word> result = new ArrayList<>();
        Observable.fromIterable(Words).filter(new Predicate<Word>() {
            @Override
            public boolean test(Word wordInfo) throws Exception {
                return wordInfo.Type == 0;
            }
        }).subscribe((new Consumer<Word>() {
            @Override
            public void accept(Word wordInfo) throws Exception {
                result.add(wordInfo);
            }
        }));
        return result;
    }

    /**
     * Builds pinyin with the same spacing rule as getText: Type 0 words add getSepPinyin and a
     * space, and a Type 1 entry first trims the trailing space so it sits against the preceding
     * syllables.
     */
    public String getPinyin() {
        String pinyinResult = "";

        for (int i = 0; i < Words.size(); i++) {
            Word w = Words.get(i);

            if (w.Type == 0) {
                pinyinResult += w.getSepPinyin() + " ";
            } else if (w.Type == 1) {
                if (!TextUtils.isEmpty(pinyinResult)) {
                    pinyinResult = pinyinResult.trim();
                }
                // Type 1 text goes through toHalfWidthPunct instead of getSepPinyin.
                pinyinResult += PinyinUtils.toHalfWidthPunct(w.Txt) + " ";
            }
        }

        return pinyinResult.trim();
    }

    /**
     * Sums the size of getSimplifiedChars over Type 0 words only; Type 1 entries add nothing, and
     * a null Words list gives 0.
     */
    public int getCharCount() {
        if (Words == null) {
            return 0;
        }

        int result = 0;
        for (Word w : Words) {
            if (w.Type == 0) {
                result = result + w.getSimplifiedChars().size();
            }
        }

        return result;
    }

    /**
     * Counts every entry, Type 1 ones included, so the result can exceed getNormalWords().size();
     * a null list gives 0.
     */
    public int getWordCount() {
        int result = 0;
        if (Words != null) {
            result = Words.size();
        }

        return result;
    }

    /**
     * A null or empty input, or a decryption that yields empty text, returns an empty list;
     * otherwise the decrypted JSON is parsed into Sentence objects.
     */
    public static List<Sentence> decodeSentences(Context mContext, String sentences) throws IOException {
        List<Sentence> ss = new ArrayList<>();
        if (!TextUtils.isEmpty(sentences)) {
            String content = TextCipher.decryptAes(sentences, 0, mContext);
            if (!TextUtils.isEmpty(content)) {
                ss = JsonUtils.fromJsonList(content, Sentence.class);
            }
        }
        return ss;
    }
}
