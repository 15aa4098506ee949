/*
 * Builds two parallel display strings from a sentence's words, a pinyin line and a hanzi line, and
 * styles the words matching a given group id or word id with a color and/or an underline. Both
 * builder methods walk the words once, appending text and recording the start and end offsets of
 * matches, then apply the spans in a second pass using a color from app resources or a
 * caller-supplied string. markNewWords separately flags matching words of a sentence as new
 * grammar or new words.
 */
package app.lesson.wordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import app.content.model.Sentence;
import app.content.model.Word;
import app.util.ListUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class PinyinSpans {
    /**
     * Word.Type value for an ordinary word, which contributes hanzi and pinyin text and can be
     * highlighted.
     */
    public static final int TYPE_WORD = 0;
    /**
     * Word.Type value for punctuation; such words are copied verbatim to the hanzi line, converted
     * to half-width for the pinyin line, and never highlighted.
     */
    public static final int TYPE_SYMBOL = 1;

    /**
     * Returns [pinyin line, hanzi line] with the words whose GId equals gId styled, or an empty
     * list when the sentence is null or has no words. Example: words 你, 好, 。 whose pinyin is nǐ
     * and hǎo give hanzi "你 好。" and pinyin "nǐ hǎo.".
     */
    public static List<SpannableStringBuilder> buildHighlightedByGroup(Sentence sentence, String gId, boolean foregroundColored, boolean underline, String underlineColor) {

        List<SpannableStringBuilder> result = new ArrayList<>();
        StringBuilder hanziBuilder = new StringBuilder();
        StringBuilder pinyinBuilder = new StringBuilder();
        // Room for five highlighted words per line; unused slots stay {0, 0}, which the styling
        // loops treat as the end of the list.
        int[][] hanziSpanPos = new int[5][2];
        int[][] pinyinSpanPos = new int[5][2];

        if (sentence == null || !ListUtil.isNotEmpty(sentence.Words)) {
            return result;
        }
        // Indices of symbols, so that a word directly followed by a symbol is appended without its
        // trailing space and the punctuation sits against the word before it.
        List<Integer> breakPositions = new ArrayList<>();
        for (int i = 0; i< sentence.Words.size(); i++) {
            Word w = sentence.Words.get(i);
            if (w.Type == TYPE_SYMBOL) {
                breakPositions.add(i);
            }
        }
        int hanziSpanIndex = 0;
        int pinyinSpanIndex = 0;
        for (int i = 0; i < sentence.Words.size(); i++) {
            Word word = sentence.Words.get(i);
            if (word.Type == TYPE_WORD) {
                String pinyin = word.getSepPinyin();
                String hanzi = WordTextHelper.getHanziText(word);

                if (breakPositions.contains(i + 1)) {
                    hanziBuilder.append(hanzi);
                    pinyinBuilder.append(pinyin);
                } else {
                    hanziBuilder.append(hanzi + " ");
                    pinyinBuilder.append(pinyin + " ");
                }
                if (!TextUtils.isEmpty(gId) && !TextUtils.isEmpty(word.GId) && word.GId.equals(gId)) {
                    // Offsets are taken after appending, so lastIndexOf finds this word's own
                    // occurrence even if the same text appeared earlier in the line.
                    int hanziStartPos = hanziBuilder.lastIndexOf(hanzi);
                    hanziSpanPos[hanziSpanIndex] = new int[]{hanziStartPos, hanziStartPos + hanzi.length()};
                    hanziSpanIndex ++;

                    int pinyinStartPos = pinyinBuilder.lastIndexOf(pinyin);
                    pinyinSpanPos[pinyinSpanIndex] = new int[]{pinyinStartPos, pinyinStartPos + pinyin.length()};
                    pinyinSpanIndex ++;
                }
            } else if (word.Type == TYPE_SYMBOL) {
                hanziBuilder.append(word.Txt + " ");
                if (PinyinUtils.fullwidthPunctMap.containsKey(word.Txt))
                    pinyinBuilder.append(PinyinUtils.fullwidthPunctMap.get(word.Txt) + " ");
                else
                    pinyinBuilder.append(word.Txt + " ");
            }
            // Both type branches leave a trailing space after the final element, which is removed
            // here so the lines end with text.
            if (i == sentence.Words.size() - 1) {
                hanziBuilder.deleteCharAt(hanziBuilder.lastIndexOf(" "));
                pinyinBuilder.deleteCharAt(pinyinBuilder.lastIndexOf(" "));
            }
        }// end for

        Context context = BaseApplication.getContext();
        int highlightColor = context.getResources().getColor(R.color.color_blue);
        // The parsed color replaces the resource default for the foreground span only, since
        // UnderlineSpan draws in the text color; an unparseable string keeps the resource default.
        if (!TextUtils.isEmpty(underlineColor)) {
            try {
                highlightColor = Color.parseColor(underlineColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        SpannableStringBuilder pinyinText = new SpannableStringBuilder();
        pinyinText.append(pinyinBuilder);
        for (int i = 0; i < pinyinSpanPos.length; i++) {
            int start = pinyinSpanPos[i][0];
            int end = pinyinSpanPos[i][1];
            // An untouched slot ends the list; break rather than continue works because slots are
            // filled in order.
            if (end == 0) {
                break;
            }
            // Guards bad offsets: an empty match gives start == end, and a not-found lastIndexOf
            // of -1 for a two-character word gives start -1, end 1 and a negative product.
            if (start >= end || start * end < 0)
                break;
            // SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at the span's end take on the
            // style, while text inserted at its start does not.
            if (foregroundColored)
                pinyinText.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (underline)
                pinyinText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Callers read index 0 as pinyin and index 1 as hanzi.
        result.add(0, pinyinText);

        SpannableStringBuilder hanziText = new SpannableStringBuilder();
        hanziText.append(hanziBuilder);
        for (int i = 0; i < hanziSpanPos.length; i++) {
            int start = hanziSpanPos[i][0];
            int end = hanziSpanPos[i][1];
            if (end == 0) {
                break;
            }
            if (start >= end || start * end < 0)
                break;
            if (foregroundColored)
                hanziText.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (underline)
                hanziText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        result.add(1, hanziText);

        return result;
    }

    /**
     * Same construction as buildHighlightedByGroup, but highlights the words whose Id equals uid
     * instead of those sharing a GId.
     */
    public static List<SpannableStringBuilder> buildHighlightedById(Sentence sentence, String uid, boolean foregroundColored, boolean underline, String underlineColor) {

        List<SpannableStringBuilder> result = new ArrayList<>();
        StringBuilder hanziBuilder = new StringBuilder();
        StringBuilder pinyinBuilder = new StringBuilder();
        int[][] hanziSpanPos = new int[5][2];
        int[][] pinyinSpanPos = new int[5][2];

        if (sentence == null || !ListUtil.isNotEmpty(sentence.Words)) {
            return result;
        }
        List<Integer> breakPositions = new ArrayList<>();
        for (int i = 0; i< sentence.Words.size(); i++) {
            Word w = sentence.Words.get(i);
            if (w.Type == TYPE_SYMBOL) {
                breakPositions.add(i);
            }
        }
        int hanziSpanIndex = 0;
        int pinyinSpanIndex = 0;
        for (int i = 0; i < sentence.Words.size(); i++) {
            Word word = sentence.Words.get(i);
            if (word.Type == TYPE_WORD) {
                String pinyin = word.getSepPinyin();
                String hanzi = WordTextHelper.getHanziText(word);
                if (breakPositions.contains(i + 1)) {
                    hanziBuilder.append(hanzi);
                    pinyinBuilder.append(pinyin);
                } else {
                    hanziBuilder.append(hanzi + " ");
                    pinyinBuilder.append(pinyin + " ");
                }
                // Exact, case-sensitive match, unlike markNewWords, which compares ids ignoring
                // case.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(word.Id) && word.Id.equals(uid)) {
                    int hanziStartPos = hanziBuilder.lastIndexOf(hanzi);
                    hanziSpanPos[hanziSpanIndex] = new int[]{hanziStartPos, hanziStartPos + hanzi.length()};
                    hanziSpanIndex ++;

                    int pinyinStartPos = pinyinBuilder.lastIndexOf(pinyin);
                    pinyinSpanPos[pinyinSpanIndex] = new int[]{pinyinStartPos, pinyinStartPos + pinyin.length()};
                    pinyinSpanIndex ++;
                }
            } else if (word.Type == TYPE_SYMBOL) {
                hanziBuilder.append(word.Txt + " ");
                if (PinyinUtils.fullwidthPunctMap.containsKey(word.Txt))
                    pinyinBuilder.append(PinyinUtils.fullwidthPunctMap.get(word.Txt) + " ");
                else
                    pinyinBuilder.append(word.Txt + " ");
            }
            if (i == sentence.Words.size() - 1) {
                hanziBuilder.deleteCharAt(hanziBuilder.lastIndexOf(" "));
                pinyinBuilder.deleteCharAt(pinyinBuilder.lastIndexOf(" "));
            }
        }

        Context context = BaseApplication.getContext();
        int highlightColor = context.getResources().getColor(R.color.color_blue);
        if (!TextUtils.isEmpty(underlineColor)) {
            try {
                highlightColor = Color.parseColor(underlineColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        SpannableStringBuilder pinyinText = new SpannableStringBuilder();
        pinyinText.append(pinyinBuilder);
        for (int i = 0; i < pinyinSpanPos.length; i++) {
            int start = pinyinSpanPos[i][0];
            int end = pinyinSpanPos[i][1];
            if (end == 0) {
                break;
            }
            if (start >= end || start * end < 0)
                break;
            if (foregroundColored)
                pinyinText.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (underline)
                pinyinText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        result.add(0, pinyinText);

        SpannableStringBuilder hanziText = new SpannableStringBuilder();
        hanziText.append(hanziBuilder);
        for (int i = 0; i < hanziSpanPos.length; i++) {
            int start = hanziSpanPos[i][0];
            int end = hanziSpanPos[i][1];
            if (end == 0) {
                break;
            }
            if (start >= end || start * end < 0)
                break;
            if (foregroundColored)
                hanziText.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (underline)
                hanziText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        result.add(1, hanziText);

        return result;
    }

    /**
     * Sets IsNewGrammar and/or IsNewWord on each word from getNormalWords whose Id matches fuid
     * ignoring case; flags are only ever set, so passing false leaves an existing true in place.
     * Nothing happens for a null sentence or an empty fuid.
     */
    public static void markNewWords(Sentence sen, String fuid, boolean isNewGrammar, boolean isNewWord) {
        if (sen == null || TextUtils.isEmpty(fuid)) {
            return;
        }
        List<Word> words = sen.getNormalWords();
        for (int i = 0; i < words.size(); i++) {
            Word w = words.get(i);
            if (w.Id.equalsIgnoreCase(fuid)) {
                if (isNewGrammar) {
                    w.IsNewGrammar = true;
                }
                if (isNewWord) {
                    w.IsNewWord = true;
                }
            }
        }

    }
}
