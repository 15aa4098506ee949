/*
 * Question model holding only a word list: checkState returns 0 for any answer, null included, and
 * there is no displayed answer.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.util.MathUtils;

import java.util.List;

public class OptionsOnlyQuestion implements AnswerChecker, HasOptions<Word> {
    public List<Word> Options;

    @Override
    public int checkState(Object answer, Context c) {
        return checkState(answer);
    }

    @Override
    public int checkState(Object answer) {
        return 0;
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return null;
    }

    @Override
    public List<Word> getOptions() {
        // The count comes from MathUtils.clampToSteps over Options.size() with 4, and
        // pickRandomWords then draws that many; a null Options throws NullPointerException.
        int optionSize = MathUtils.clampToSteps(Options.size(), 4);
        return WordTextHelper.pickRandomWords(optionSize,Options);
    }
}
