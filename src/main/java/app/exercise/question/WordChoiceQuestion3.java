/*
 * Word multiple-choice question. getOptions sizes the choice list from the distractor count and
 * asks WordTextHelper.buildChoices to build it around Word. checkState accepts a picked Word only
 * when its IsAnswer flag is set (0), and returns 2 for null or unflagged choices.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class WordChoiceQuestion3  implements AnswerChecker, HasOptions<Word> {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public List<Word> Options = new ArrayList<>();

    public Word Word = new Word();

    @Override
    public int checkState(Object answer, Context context) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<Word> getOptions() {
        // Options.size() + 1 counts the target Word plus each distractor, so three distractors
        // give 4. This is passed to clampToSteps together with 2 and 4.
        int cnt = MathUtils.clampToSteps(Options.size() + 1, 2, 4);
        return WordTextHelper.buildChoices(cnt, Word, Options);
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else{
            // Correctness comes from the clicked Word's own flag, not from a comparison with the
            // Word field; a non-Word answer fails this cast.
            Word clickedWord = (Word)answer;
            if(clickedWord.IsAnswer){
                return 0;
            }else{
                return 2;
            }
        }
    }


}
