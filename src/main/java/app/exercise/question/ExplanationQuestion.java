/*
 * Non-graded explanation page carrying a Kpid, a title, explanation text and a sample sentence.
 * Both checkState overloads return 0 for any answer, null included, and getDisplayedAnswer returns
 * null, so callers that show an answer must handle null.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;

public class ExplanationQuestion implements AnswerChecker, HasSentence<Sentence> {
    public String Kpid;
    public String Explanation;
    public String Title;
    public Sentence Sentence;

    public ExplanationQuestion() {
        Sentence = new Sentence();
    }

    @Override
    public int checkState(Object answer, Context mContext) {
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
    public Sentence getSentence() {
        return Sentence;
    }
}
