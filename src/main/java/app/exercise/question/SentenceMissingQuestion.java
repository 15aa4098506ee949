/*
 * Question where the learner picks the sentence that fills a gap. Options mix MissingSentence with
 * the stored distractor sentences, and a choice is graded only by its IsAnswer flag.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.VideoInfo;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;
import app.lesson.wordview.WordListBuilder;
import app.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class SentenceMissingQuestion implements AnswerChecker,HasSentence<Sentence>,HasOptions<Sentence> {
    public VideoInfo Video;

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public Sentence Sentence = new Sentence();
    public Sentence MissingSentence = new Sentence();
    public List<Sentence> Options = new ArrayList<>();

    @Override
    public Sentence getSentence() {
        return Sentence;
    }

    @Override
    public int checkState(Object answer, Context c) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<Sentence> getOptions() {
        // The +1 counts MissingSentence with the distractors; e.g. 4 distractors give
        // clampToSteps(5, 3) options, picked by WordListBuilder.pickSentenceOptions.
        int optionCount = MathUtils.clampToSteps(Options.size() + 1,3);
        return WordListBuilder.pickSentenceOptions(
                optionCount,
                MissingSentence, Options);
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else {
            // Any answer that is not a Sentence throws ClassCastException; a Sentence whose
            // IsAnswer is false grades 2.
            if(((Sentence)answer).IsAnswer){
                return 0;
            }
        }
        return 2;
    }
}
