/*
 * Grades a chosen option by its index: checkState compares the answer against AnswerIndex. The
 * Sentence, Word and displayed answer are held as public fields.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;

public class IndexChoiceQuestion implements AnswerChecker, HasSentence<Sentence> {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public Sentence Sentence = new Sentence();

    public int AnswerIndex = -1;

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
    public int checkState(Object answer) {
        // The answer is unboxed as an Integer, so other types throw ClassCastException.
        // AnswerIndex starts at -1; for example, with AnswerIndex 2, an answer of 2 gives 0 and 1
        // gives 2.
        return answer != null && (int)answer == AnswerIndex ? 0 : 2;
    }

    @Override
    public Sentence getSentence() {
        return Sentence;
    }
}
