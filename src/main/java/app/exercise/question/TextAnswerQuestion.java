/*
 * Free-text question with several accepted answers. checkState tries the typed string against each
 * entry of Answers in dash-joined text form and records the matching entry in mCurrectIndex.
 * getDisplayedAnswer then builds the shown answer from that entry with
 * PinyinSpanBuilder.convertLesson.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.lesson.wordview.PinyinSpanBuilder;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;

import java.util.ArrayList;
import java.util.List;

public class TextAnswerQuestion implements AnswerChecker, HasSentence<Sentence> {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public Sentence Sentence = new Sentence();

    public List<Sentence> Answers = new ArrayList<>();

    public int mCurrectIndex = -1;

    @Override
    public int checkState(Object answer, Context context) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        // Before any match, the index is -1 and falls back to the first answer. An empty Answers
        // list makes the get below throw IndexOutOfBoundsException.
        if(mCurrectIndex == -1) {
            mCurrectIndex = 0;
        }
        // DisplayedAnswer is overwritten on every call, so a value assigned to the field directly
        // is replaced.
        DisplayedAnswer = PinyinSpanBuilder.convertLesson(Answers.get(mCurrectIndex));
        return DisplayedAnswer;
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }
        String input = (String) answer;
        // Entries are tried in order and the first exact match wins; if entries 1 and 2 both equal
        // the input, the index becomes 1. A wrong answer leaves the previous index unchanged.
        for (int i = 0; i < Answers.size(); i++) {
            if (input.equals(Answers.get(i).getTextWithDashConnect())) {
                mCurrectIndex = i;
                return 0;
            }
        }
        return 2;
    }

    @Override
    public Sentence getSentence() {
        return Sentence;
    }
}
