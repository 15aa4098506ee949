/*
 * Non-graded card that shows a word with an example sentence and a Kpid. Both checkState overloads
 * return 0 for any answer, null included, and getDisplayedAnswer returns null, so no answer text
 * is available from it.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;
import app.question.contract.HasWord;

public class WordDisplayQuestion implements AnswerChecker, HasSentence<Sentence>, HasWord<Word> {
    public String Kpid;
    public Sentence Sentence;
    public Word Word;

    public WordDisplayQuestion() {
        Sentence = new Sentence();
        Word = new Word();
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

    @Override
    public Word getWord() {
        return Word;
    }
}
