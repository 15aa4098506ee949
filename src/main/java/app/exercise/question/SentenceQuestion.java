/*
 * Carries a Sentence and is also typed as a QuestionPart. Its checking methods do not grade: both
 * checkState overloads return -1, and getDisplayedAnswer returns null.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;
import app.question.contract.QuestionPart;

public class SentenceQuestion implements AnswerChecker, HasSentence<Sentence>, QuestionPart {

    public Sentence Sentence = new Sentence();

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

    @Override
    public Sentence getSentence() {
        return Sentence;
    }
}
