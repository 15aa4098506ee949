/*
 * Fill-in question in which a word of Sentence, at BlankIndex, is typed from the KeyboardChars
 * keys and tied to Word. Both checkState overloads return 0 for every answer, null included, and
 * getDisplayedAnswer returns null, so this class grades nothing itself.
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

public class WordBlankKeyboardQuestion implements AnswerChecker, HasSentence<Sentence>, HasWord<Word> {
    public Word Word;
    public Sentence Sentence;
    public String Kpid;
    public int BlankIndex;
    public List<String> KeyboardChars;

    public WordBlankKeyboardQuestion() {
        Sentence = new Sentence();
        Word = new Word();
        // -1 stands for a blank position that has not been assigned yet.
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
