/*
 * Multiple-choice question tied to a video and a sentence. The stored TextEntry options are
 * returned as they are, and a choice is right only when its IsAnswer flag is set. Video and
 * Exclusions are not read in this class.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.TextEntry;
import app.content.model.VideoInfo;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;

import java.util.ArrayList;
import java.util.List;

public class VideoChoiceQuestion implements AnswerChecker,HasSentence<Sentence>,HasOptions<TextEntry> {

    // 视频
    public VideoInfo Video = new VideoInfo();

    public LocalizedText DisplayedAnswer = new LocalizedText();
    public List<TextEntry> Options = new ArrayList<>();
    public Sentence Sentence = new Sentence();
    public String[] Exclusions;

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
    public List<TextEntry> getOptions() {
        return Options;
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else {
            // A non-TextEntry answer throws ClassCastException; a null answer or an entry whose
            // IsAnswer is false gives 2.
            if(((TextEntry)answer).IsAnswer){
                return 0;
            }
        }
        return 2;
    }
}
