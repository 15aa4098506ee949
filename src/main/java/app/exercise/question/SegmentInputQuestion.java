/*
 * Typed fill-in question over a sentence split into parallel pinyin and character segments, with
 * one blank at BlankIndex. Grading ignores the segments and compares the input against Word. It
 * picks the Chinese or the pinyin matcher from the isHanzi mode that setHanziMode switches, so
 * that mode should be set before checkState(answer, context) is called.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.lesson.wordview.TextMatcher;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;
import app.question.contract.HasWord;

import java.util.ArrayList;
import java.util.List;

public class SegmentInputQuestion implements AnswerChecker, HasSentence<Sentence>, HasWord<Word> {
    public Sentence Sentence;
    public Word Word;
    public String Kpid;
    public List<String> PinyinSegments;
    public List<String> CharacterSegments;
    public int BlankIndex;
    public LocalizedText DisplayedAnswer;
    /**
     * Defaults to true, so a question whose mode is never set is graded as Chinese-character
     * input.
     */
    private boolean isHanzi;

    public SegmentInputQuestion() {
        Sentence = new Sentence();
        Word = new Word();
        PinyinSegments = new ArrayList<>();
        CharacterSegments = new ArrayList<>();
        DisplayedAnswer = new LocalizedText();
        isHanzi = true;
    }

    @Override
    public int checkState(Object answer) {
        // Always throws, because the Chinese matcher needs a Context; callers must use the
        // two-argument overload.
        throw new UnsupportedOperationException("输入题请调用checkState(Object answer, Context context)方法");
    }

    @Override
    public int checkState(Object answer, Context mContext) {
        if (isHanzi) {
            // The Chinese path passes the Context along with the answer, while the pinyin path
            // below needs only the answer and Word.
            return TextMatcher.checkChineseAnswer(answer, mContext, this.Word);
        } else {
            return TextMatcher.checkPinyinAnswer(answer, this.Word);
        }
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

    @Override
    public Word getWord() {
        return this.Word;
    }
}
