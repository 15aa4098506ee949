/*
 * Question pairing a VideoInfo and a Sentence with TextSegment choices. getOptions derives an
 * option count from the distractor list and hands Sentence and Options to
 * WordListBuilder.pickTranslationOptions to build the choices. checkState marks a picked segment 0
 * only when its text equals the sentence's Trans, and 2 otherwise, null included.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.TextSegment;
import app.content.model.VideoInfo;
import app.lesson.wordview.WordListBuilder;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;
import app.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class SentenceVideoQuestion implements AnswerChecker, HasSentence<Sentence>, HasOptions<TextSegment> {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public List<TextSegment> Options = new ArrayList<>();

    public VideoInfo Video = new VideoInfo();

    public Sentence Sentence = new Sentence();

    @Override
    public int checkState(Object answer, Context context) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<TextSegment> getOptions() {
        // Options.size() + 1 counts Sentence with the distractor segments; 3 is the step passed
        // to clampToSteps.
        int cnt = MathUtils.clampToSteps(Options.size() + 1, 3);
        return WordListBuilder.pickTranslationOptions(cnt, Sentence, Options);
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else{
            // Any answer type other than TextSegment fails this cast.
            TextSegment clickedWord = (TextSegment)answer;
            // The match is an exact String.equals, so any difference in case or spacing grades 2.
            // The clicked segment's Text must be non-null for this call.
            if(clickedWord.Text.equals(Sentence.Trans)){
                return 0;
            }else{
                return 2;
            }
        }
    }

    @Override
    public Sentence getSentence() {
        return Sentence;
    }
}
