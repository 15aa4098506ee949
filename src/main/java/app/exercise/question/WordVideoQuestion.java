/*
 * Word choice question whose Word field is the target. getWord returns it, and getOptions passes
 * it with the Options distractors to WordTextHelper.buildChoices. Video is stored alongside, and
 * no method here reads it. checkState grades a picked Word by its IsAnswer flag: 0 when set, 2 for
 * null or unflagged choices.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.VideoInfo;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasWord;
import app.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class WordVideoQuestion implements AnswerChecker, HasWord<Word>, HasOptions<Word>  {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public List<Word> Options = new ArrayList<>();

    public Word Word = new Word();

    public VideoInfo Video = new VideoInfo();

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
        // The target plus each distractor is passed through clampToSteps with 2 and 4; for
        // example, six distractors give 7 before that call.
        int cnt = MathUtils.clampToSteps(Options.size() + 1, 2, 4);
        return WordTextHelper.buildChoices(cnt, Word, Options);
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else{
            // A non-Word answer fails this cast. Grading relies on the flag, not on equality with
            // the Word field.
            Word clickedWord = (Word)answer;
            if(clickedWord.IsAnswer){
                return 0;
            }else{
                return 2;
            }
        }
    }

    @Override
    public Word getWord() {
        return Word;
    }
}
