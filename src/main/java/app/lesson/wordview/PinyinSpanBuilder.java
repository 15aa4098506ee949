/*
 * Turns Sentence and WordDetail data into display text. Two builders join a sentence's words into
 * a SpannableStringBuilder, as hanzi or as pinyin, and color the words at chosen positions. One
 * builder colors given character ranges of a plain string, and the convert methods fill
 * LocalizedText objects. In every builder, Type 0 words are separated by spaces, Type 1 words are
 * appended with no space before them, and words of other types are skipped. convertLessonStyled
 * records the character ranges of words whose GId matches a key, in ten-row arrays whose unused
 * rows stay {0,0}; this is the same {start, end} shape that buildHighlightedSpans reads.
 */
package app.lesson.wordview;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.util.ListUtil;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.content.model.WordDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 句子颜色补充类
 */

public class PinyinSpanBuilder {
    /**
     * Color.parseColor reads this field each time a span is set. A change therefore affects every
     * later call, and a string parseColor cannot read makes those calls throw
     * IllegalArgumentException.
     */
    public static String highlightColor = "#f0ff00";
    /**
     * 拼出句子的文本，并高亮指定下标的词语
     * @param sentence 句子
     * @param highlightIdxes 需要高亮的词语下标
     * @return 带样式的文本
     */
    public static SpannableStringBuilder buildHighlightedText(Sentence sentence, List<Integer> highlightIdxes) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (sentence != null && ListUtil.isNotEmpty(sentence.Words)) {
            int i;
            // Keyed by each highlighted word's start offset, holding its end offset.
            HashMap<Integer, Integer> mpIdx2StartEnd = new HashMap<>();
            for (i = 0; i < sentence.Words.size(); i++) {
                Word word = sentence.Words.get(i);
                if (word.Type == 1) {
                    spannableStringBuilder.append(word.Txt);
                } else if (word.Type == 0) {
                    String wordText = WordTextHelper.getHanziText(word);
                    // The first word gets no leading space and punctuation gets none before it,
                    // but a word that follows punctuation still gets one.
                    if (i != 0) {
                        spannableStringBuilder.append(" ");
                    }
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(wordText);
                    int end = spannableStringBuilder.length();
                    // highlightIdxes counts positions in sentence.Words, punctuation included. For
                    // example, words 我, 爱, 。 with highlightIdxes [1] build "我 爱。" and color
                    // offsets 2 to 3.
                    if (highlightIdxes.contains(i)) {
                        mpIdx2StartEnd.put(start, end);
                    }
                }
            }
            //一次性设置所有需要高亮的词语
            for (Map.Entry<Integer, Integer> entry: mpIdx2StartEnd.entrySet()) {
                Integer start = entry.getKey();
                Integer end = entry.getValue();
                //start end边界/越界处理
                if (start <= end && (end <= spannableStringBuilder.length())) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Mirrors buildHighlightedText, using each word's separated pinyin and passing punctuation
     * through PinyinUtils.toHalfWidthPunct. highlightIdxes uses the same word positions, but the
     * offsets refer to the pinyin string.
     */
    public static SpannableStringBuilder buildHighlightedPinyin(Sentence sentence, List<Integer> highlightIdxes) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (sentence != null && ListUtil.isNotEmpty(sentence.Words)) {
            int i;
            HashMap<Integer, Integer> mpIdx2StartEnd = new HashMap<>();
            for (i = 0; i < sentence.Words.size(); i++) {
                Word word = sentence.Words.get(i);
                if (word.Type == 1) {
                    spannableStringBuilder.append(PinyinUtils.toHalfWidthPunct(word.Txt));
                } else if (word.Type == 0) {
                    String wordPinyin = word.getSepPinyin();
                    if (i != 0) {
                        spannableStringBuilder.append(" ");
                    }
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(wordPinyin);
                    int end = spannableStringBuilder.length();
                    if (highlightIdxes.contains(i)) {
                        mpIdx2StartEnd.put(start, end);
                    }
                }
            }
            //一次性设置所有需要高亮的词语
            for (Map.Entry<Integer, Integer> entry: mpIdx2StartEnd.entrySet()) {
                Integer start = entry.getKey();
                Integer end = entry.getValue();
                //start end边界/越界处理
                if (start <= end && (end <= spannableStringBuilder.length())) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * build spannableString from a plain string and some marked ranges
     * @param text plain text
     * @param highlightIdxes ranges of {start, end} to highlight
     * @return spannableString
     */
    public static SpannableStringBuilder buildHighlightedSpans(String text, int[][] highlightIdxes) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // With empty text or no ranges, the builder stays empty: the caller gets no text at all,
        // not the plain string without color.
        if (!TextUtils.isEmpty(text) && highlightIdxes != null && highlightIdxes.length > 0) {
            int i;
            spannableStringBuilder.append(text);
            ForegroundColorSpan colorSpan;
            for (i = 0; i < highlightIdxes.length; i++) {
                int[] wordIdxes = highlightIdxes[i];
                int start = wordIdxes[0], end = wordIdxes[1];
                // A range is used when end is nonzero, start is below end, and the two do not have
                // opposite signs. The first range that fails ends the loop, so a {0,0} row stops
                // it and all later ranges are skipped. For example, {{0,2},{0,0},{3,5}} colors
                // only 0 to 2.
                if (end != 0 && start < end && start * end >= 0) {
                    //for safety,check the start and end index bounds
                    colorSpan = new ForegroundColorSpan(Color.parseColor(highlightColor));
                    spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {//异常处理
                    break;
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Same as convertWordWithTrans with the full translation.
     */
    public static LocalizedText convertWord(WordDetail word) {
        return convertWordWithTrans(word, false);
    }

    /**
     * isTranShort chooses getShortTrans over the full Trans. The WordDetail's Pinyin is passed
     * through PinyinUtils.joinSyllables before it is stored.
     */
    public static LocalizedText convertWordWithTrans(WordDetail word, boolean isTranShort) {
        LocalizedText lt = new LocalizedText();
        lt.Txt = word.Txt;
        lt.Txt_Trad = word.Txt_Trad;
        String wordPinyin = PinyinUtils.joinSyllables(word.Pinyin);
        lt.Pinyin = wordPinyin;
        if (isTranShort) {
            lt.Trans = word.getShortTrans();
        } else {
            lt.Trans = word.Trans;
        }
        return lt;
    }

    /**
     * Copies the sentence's text, traditional text, pinyin and translation exactly as the Sentence
     * getters return them, with no spacing or styling added.
     */
    public static LocalizedText convertLesson(Sentence sentence) {
        LocalizedText lt = new LocalizedText();
        lt.Txt = sentence.getText();
        lt.Txt_Trad = sentence.getTradText();
        lt.Pinyin = sentence.getPinyin();
        lt.Trans = sentence.Trans;
        return lt;
    }

    /**
     * 生成带有样式的词串
     */
    public static LocalizedText convertLessonStyled(Sentence sentence, String expectTones, boolean needsStyle) {
        LocalizedText lt = new LocalizedText();
        StringBuilder sbTxt = new StringBuilder();
        StringBuilder sbTrad = new StringBuilder();
        StringBuilder sbPinyin = new StringBuilder();
        // Positions of Type 1 words are gathered first, so each word can check whether punctuation
        // directly follows it.
        List<Integer> punctIdxes = new ArrayList<>();
        // Room for ten matched words; rows that are not filled stay {0,0}.
        int[][] styledTxtIndex = new int[10][2];
        int[][] styledPinyinIndex= new int[10][2];
        int styledTxtCount = 0;
        int styledPinyinCount = 0;
        int i;
        for (i = 0; i < sentence.Words.size(); i++) {
            if (sentence.Words.get(i).Type == 1) {
                punctIdxes.add(i);
            }
        }
        for (i = 0; i < sentence.Words.size(); i++) {
            Word word = sentence.Words.get(i);
            int txt_l, tone_l;
            if (word.Type == 0) {
                String txt = word.Txt;
                String txtTrad = word.Txt_Trad;
                String wordPinyin = word.getSepPinyin();
                // A word directly followed by punctuation gets no trailing space, while
                // punctuation always gets one. For example, 你, 好, ！ join as "你 好！" once the final
                // space is removed.
                if (punctIdxes.contains(i+1)) {
                    sbTxt.append(txt);
                    sbTrad.append(txtTrad);
                    sbPinyin.append(wordPinyin);
                } else {
                    sbTxt.append(txt + " ");
                    sbTrad.append(txtTrad + " ");
                    sbPinyin.append(wordPinyin + " ");
                }
                // A range is recorded only when expectTones is nonempty, needsStyle is true and
                // the word has a GId. expectTones is compared with the GId, and every word with
                // that GId gets a range.
                if (!TextUtils.isEmpty(expectTones) && needsStyle && !TextUtils.isEmpty(word.GId)) {
                    if (word.GId.equals(expectTones)) {//找到这个词的起始位置
                        // lastIndexOf finds the text just appended, since at most a space has been
                        // added after it. If 你 matches first, sbTxt is "你 " and the range is
                        // {0,1}. Ranges index Txt only; none is recorded for Txt_Trad.
                        txt_l = sbTxt.lastIndexOf(word.Txt);
                        styledTxtIndex[styledTxtCount] = new int[] {txt_l, txt_l + word.Txt.length()};
                        styledTxtCount++;
                        tone_l = sbPinyin.lastIndexOf(wordPinyin);
                        styledPinyinIndex[styledPinyinCount] = new int[] {tone_l, tone_l + wordPinyin.length()};
                        styledPinyinCount++;
                    }
                }
            } else if (word.Type == 1) {
                sbTxt.append(word.Txt + " ");
                //繁体文本中的标点与简体文本一致
                sbTrad.append(word.Txt + " ");
                sbPinyin.append(PinyinUtils.toHalfWidthPunct(word.Txt) + " ");
            }
            // A last Type 0 or Type 1 word always leaves a trailing space. Removing it after the
            // ranges were taken keeps them valid, because that space lies past every range.
            if (i == sentence.Words.size()-1) {//delete the last " "
                sbTxt.deleteCharAt(sbTxt.lastIndexOf(" "));
                sbTrad.deleteCharAt(sbTrad.lastIndexOf(" "));
                sbPinyin.deleteCharAt(sbPinyin.lastIndexOf(" "));
            }
        }
        lt.setStyledPinyinIndex(styledPinyinIndex);
        lt.setStyledTxtIndex(styledTxtIndex);
        lt.Txt = sbTxt.toString();
        lt.Txt_Trad = sbTrad.toString();
        lt.Pinyin = sbPinyin.toString();
        // Trans is set only when the sentence translation is nonempty; otherwise it keeps whatever
        // value LocalizedText starts with.
        if (!TextUtils.isEmpty(sentence.Trans)) {
            lt.Trans = sentence.Trans;
        }
        return lt;
    }
}
