/*
 * Multiple-choice question in which the learner picks the sentence missing from a dialogue.
 * getOptions builds the choice list around MissingSentence, while getSentence exposes Sentence as
 * the surrounding context. checkState judges a picked Sentence only by its IsAnswer flag, so
 * whatever builds the options must set that flag on the correct entry.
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

public class DialogueChoiceQuestion implements AnswerChecker, HasOptions<Sentence>, HasSentence<Sentence> {
    public boolean IsRoleA;
    public LocalizedText DisplayedAnswer;
    public List<Sentence> Options;
    public Sentence Sentence;
    public Sentence MissingSentence;

    public DialogueChoiceQuestion() {
        IsRoleA = false;
        DisplayedAnswer = new LocalizedText();
        Options = new ArrayList<>();
        Sentence = new Sentence();
        MissingSentence = new Sentence();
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
        // The first argument is clampToSteps of the distractor count plus one, for the answer,
        // with 4; e.g. three distractors give clampToSteps(4, 4).
        return WordListBuilder.pickSentenceOptions(MathUtils.clampToSteps(this.Options.size() + 1, 4), this.MissingSentence, this.Options);
    }

    @Override
    public int checkState(Object answer) {
        if (answer == null) {
            return 2;
        }

        // An answer that is not a Sentence throws ClassCastException here; a set flag returns 0
        // and a clear flag returns 2, the same as null.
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
