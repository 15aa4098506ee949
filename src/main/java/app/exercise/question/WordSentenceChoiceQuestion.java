/*
 * Multiple-choice question in which a Word is picked, shown in the context of Sentence. The
 * options come from Word and its distractors, and a picked Word is judged only by its IsAnswer
 * flag: 0 when set, and 2 when clear or null. Sentence supplies context only through getSentence
 * and plays no part in grading.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.util.MathUtils;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;

import java.util.ArrayList;
import java.util.List;

public class WordSentenceChoiceQuestion implements AnswerChecker, HasOptions<Word>, HasSentence<Sentence> {
    public LocalizedText DisplayedAnswer;
    public Sentence Sentence;
    public Word Word;
    public List<Word> Options;

    public WordSentenceChoiceQuestion() {
        DisplayedAnswer = new LocalizedText();
        Sentence = new Sentence();
        Word = new Word();
        Options = new ArrayList<>();
    }


    @Override
    public int checkState(Object answer, Context mContext) {
        return checkState(answer);
    }


    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<Word> getOptions() {
        // Sized the same way as WordOptionQuestion: clampToSteps of the distractor count plus one,
        // with 2 and 4; e.g. one distractor gives clampToSteps(2, 2, 4).
        return WordTextHelper.buildChoices(MathUtils.clampToSteps(this.Options.size() + 1, 2, 4), this.Word, this.Options);
    }

    @Override
    public int checkState(Object answer) {
        if (answer == null) {
            return 2;
        }

        // An answer that is not a Word throws ClassCastException.
        if (((Word) answer).IsAnswer) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public Sentence getSentence() {
        return Sentence;
    }
}
