/*
 * Multiple-choice question in which the learner picks a sentence. The options are built around
 * Sentence itself and the distractors in Options. A picked Sentence is judged only by its IsAnswer
 * flag: a set flag returns 0, and a clear flag or a null answer returns 2.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.lesson.wordview.WordListBuilder;
import app.util.MathUtils;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;

import java.util.ArrayList;
import java.util.List;

public class SentenceChoiceQuestion implements AnswerChecker, HasOptions<Sentence>, HasSentence<Sentence> {

    public LocalizedText DisplayedAnswer;
    public List<Sentence> Options;
    public Sentence Sentence;

    public SentenceChoiceQuestion() {
        DisplayedAnswer = new LocalizedText();
        Options = new ArrayList<>();
        Sentence = new Sentence();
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
    public List<Sentence> getOptions() {
        // The first argument is clampToSteps of the distractor count plus one with 4; e.g. five
        // distractors give clampToSteps(6, 4).
        return WordListBuilder.pickSentenceOptions(MathUtils.clampToSteps(this.Options.size() + 1, 4), this.Sentence, this.Options);
    }

    @Override
    public int checkState(Object answer) {
        if (answer == null) {
            return 2;
        }

        // An answer that is not a Sentence throws ClassCastException.
        if (((Sentence) answer).IsAnswer) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public Sentence getSentence() {
        return this.Sentence;
    }
}
