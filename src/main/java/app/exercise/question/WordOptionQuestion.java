/*
 * Multiple-choice question over Word. getOptions builds the choices from Word and its distractors.
 * checkState returns 0 for a picked Word whose IsAnswer flag is set, and 2 when the flag is clear
 * or the answer is null.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.util.MathUtils;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;

import java.util.ArrayList;
import java.util.List;

public class WordOptionQuestion implements AnswerChecker, HasOptions<Word> {
    public LocalizedText DisplayedAnswer;
    public Word Word;
    public List<Word> Options;

    public WordOptionQuestion() {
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
        // The count passed is clampToSteps of the distractor count plus one, with 2 and 4; e.g.
        // two distractors give clampToSteps(3, 2, 4).
        return WordTextHelper.buildChoices(MathUtils.clampToSteps(this.Options.size() + 1, 2, 4), this.Word, this.Options);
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
