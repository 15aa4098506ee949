/*
 * Word selection question that returns Options exactly as stored and grades by the chosen Word's
 * IsAnswer flag; the Word field is not read here.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Word;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;

import java.util.ArrayList;
import java.util.List;

public class WordPickQuestion implements AnswerChecker, HasOptions<Word> {

    public LocalizedText DisplayedAnswer = new LocalizedText();
    public List<Word> Options = new ArrayList<>();
    public Word Word;

    @Override
    public int checkState(Object answer, Context c) {
        return checkState(answer);
    }

    @Override
    public int checkState(Object answer) {
        // Null gives 2; a non-Word answer throws ClassCastException.
        if(answer == null){
            return 2;
        }else {
            if(((Word)answer).IsAnswer){
                return 0;
            }
        }
        return 2;
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<Word> getOptions() {
        return Options;
    }


}
