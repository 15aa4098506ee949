/*
 * Holds a dictionary entry in Char and implements the answer-checking contract without grading:
 * both checkState overloads return -1, and getDisplayedAnswer returns null.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.DictEntry;
import app.content.model.LocalizedText;
import app.question.contract.AnswerChecker;

public class CharacterQuestion implements AnswerChecker{
    
    public DictEntry Char = new DictEntry();

    public CharacterQuestion() {
    }


    @Override
    public int checkState(Object answer, Context context) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return null;
    }

    @Override
    public int checkState(Object answer) {
        return -1;
    }
}
