/*
 * Multiple-choice question over a word. getOptions asks WordTextHelper for a fixed count of 4
 * built from Word and its distractors. checkState judges a picked Word only by its IsAnswer flag,
 * returning 0 when the flag is set and 2 when it is clear or the answer is null.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;

import java.util.ArrayList;
import java.util.List;

public class WordChoiceQuestion2 implements AnswerChecker, HasOptions<Word> {
    public LocalizedText DisplayedAnswer;
    public Word Word;
    public List<Word> Options;

    public WordChoiceQuestion2() {
        DisplayedAnswer = new LocalizedText();
        Word = new Word();
        Options = new ArrayList<>();
    }

    @Override
    public int checkState(Object answer, Context mContext) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<Word> getOptions() {
        // Unlike WordOptionQuestion, the count stays at 4 however many distractors exist.
        return WordTextHelper.buildChoices(4, this.Word, this.Options);
    }

    @Override
    public int checkState(Object answer) {
        if (answer == null) {
            return 2;
        }

        // An answer that is not a Word throws ClassCastException.
        if (((Word) answer).IsAnswer) {
            return 0;
        } else {
            return 2;
        }
    }

}
