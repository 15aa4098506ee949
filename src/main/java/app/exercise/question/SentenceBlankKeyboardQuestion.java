/*
 * Fill-in question over a sentence in which the word at BlankIndex is typed with an on-screen
 * keyboard of KeyboardChars. Both checkState overloads return 0 for any answer, null included, and
 * getDisplayedAnswer returns null, so this class does no grading of the typed word itself.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;
import app.question.contract.HasWord;

import java.util.ArrayList;
import java.util.List;

public class SentenceBlankKeyboardQuestion implements AnswerChecker, HasSentence<Sentence>, HasWord<Word> {
    public Sentence Sentence;
    public Word Word;
    public String Kpid;
    public int BlankIndex;
    public List<String> KeyboardChars;

    public SentenceBlankKeyboardQuestion() {
        Sentence = new Sentence();
        Word = new Word();
        // -1 marks that no blank position has been assigned yet.
        BlankIndex = -1;
        KeyboardChars = new ArrayList<>();
    }

    @Override
    public int checkState(Object answer) {
        return 0;
    }

    @Override
    public int checkState(Object answer, Context mContext) {
        return checkState(answer);
    }

    @Override
    public Sentence getSentence() {
        return Sentence;
    }

    @Override
    public Word getWord() {
        return Word;
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return null;
    }
}
