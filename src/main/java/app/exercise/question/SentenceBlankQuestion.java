/*
 * Fill-in question over a sentence whose blanks are listed in BlankIndexList. Only the Context
 * overload grades: it expects a QuizItem holding the typed answer and the word being asked, strips
 * sentence-ending punctuation, and routes to the Chinese or the pinyin matcher according to the
 * isHanzi mode set through setHanziMode. The single-argument overload returns 0 for anything.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.VideoInfo;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordTextHelper;
import app.model.QuizItem;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;

import java.util.ArrayList;
import java.util.List;

public class SentenceBlankQuestion implements AnswerChecker, HasSentence<Sentence> {
    public LocalizedText DisplayedAnswer;
    public VideoInfo Video;
    public List<Integer> BlankIndexList;
    public Sentence Sentence;
    public String KpId;
    public int MissingRatioIndex;
    private boolean isHanzi;

    public SentenceBlankQuestion() {
        DisplayedAnswer = new LocalizedText();
        Video = new VideoInfo();
        BlankIndexList = new ArrayList<>();
        Sentence = new Sentence();
        MissingRatioIndex = -1;
        isHanzi = true;
    }

    @Override
    public int checkState(Object answer) {
        return 0;
    }

    @Override
    public int checkState(Object answer, Context mContext) {
        if (answer instanceof QuizItem) {

            int state;
            QuizItem item = (QuizItem) answer;
            // Removes ASCII and full-width ! . ? marks anywhere in the text, e.g. "你好！" becomes
            // "你好"; a null answer becomes the empty string.
            String result = item.answer != null ? item.answer.replaceAll("[!.?！。？]", "") : "";
            if (isHanzi) {
                state = TextMatcher.checkChineseAnswer(result, mContext, item.question);
                // When the Chinese match fails and the expected word is 她 or 他, typing either of
                // the two pronouns is accepted as 0, since both are read tā.
                if (state == 2) {
                    String hanzi = WordTextHelper.getHanziText(item.question);
                    if (hanzi.equals("她") || hanzi.equals("他")) {
                        if (result.equals("她") || result.equals("他")) {
                            state = 0;
                        }
                    }
                }
            } else {
                state = TextMatcher.checkPinyinAnswer(result, item.question);
            }
            return state;
        }
        // Any answer that is not a QuizItem, null included, returns 2.
        return 2;
    }

    public List<Integer> getBlankIndexList() {
        return BlankIndexList;
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    public boolean isHanzi() {
        return isHanzi;
    }

    public void setHanziMode(boolean hanziMode) {
        isHanzi = hanziMode;
    }

    @Override
    public Sentence getSentence() {
        return this.Sentence;
    }
}
