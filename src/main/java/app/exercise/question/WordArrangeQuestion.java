/*
 * Word question whose choices combine the target Word with the distractor words in Options.
 * Choices are rebuilt by WordTextHelper.buildChoices each time getOptions runs. Grading looks only
 * at the chosen Word's IsAnswer flag.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.question.contract.AnswerChecker;
import app.question.contract.HasWord;
import app.question.contract.HasOptions;
import app.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class WordArrangeQuestion implements AnswerChecker,HasWord<Word>,HasOptions<Word> {
    public Word Word = new Word();
    public List<Word> Options = new ArrayList<>();

    public LocalizedText DisplayedAnswer = new LocalizedText();

    @Override
    public int checkState(Object answer, Context c) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<Word> getOptions() {
        // The +1 counts the target Word; e.g. 3 distractors give clampToSteps(4, 2, 4) choices.
        int optionCount = MathUtils.clampToSteps(Options.size() + 1,2,4);
        return WordTextHelper.buildChoices(optionCount,Word,Options);
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else {
            // A non-Word answer throws ClassCastException; a null answer or IsAnswer false gives
            // 2.
            if(((Word)answer).IsAnswer){
                return 0;
            }
        }
        return 2;
    }

    @Override
    public Word getWord() {
        return Word;
    }
}
