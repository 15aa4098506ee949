/*
 * getOptions builds a pool from the sentence's normal words plus a random number of extra words
 * drawn from Options, then shuffles them. checkState compares an answer string with the sentence
 * joined by dashes. It chooses the pinyin or the text form by the app's display setting, returning
 * 0 on a match and 2 otherwise.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.VideoInfo;
import app.content.model.Word;
import app.config2.AppSettings;
import app.lesson.wordview.WordTextHelper;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;
import app.util.MathUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SentenceWordQuestion implements AnswerChecker, HasSentence<Sentence>, HasOptions<Word> {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public Sentence Sentence = new Sentence();

    public List<Word> Options = new ArrayList<>();

    public VideoInfo Video = new VideoInfo();


    @Override
    public int checkState(Object answer, Context context) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<Word> getOptions() {
        List<Word> list = new ArrayList<>();
        list.addAll(Sentence.getNormalWords());
        // The number of extra words is drawn by randomInRange with bounds 1 and Options.size().
        // For example, five options give a count from that range of one to five.
        int otherCnt = MathUtils.randomInRange(1,Options.size());
        List<Word> otherWords = WordTextHelper.pickRandomWords(otherCnt, Options);

        list.addAll(otherWords);
        // Shuffling with this Random mixes the sentence words and the extra words, so the sentence
        // words do not stay at the front.
        Random r = MathUtils.getRandomSeedByCurTs();
        Collections.shuffle(list,r);
        return list;
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else{
            // The answer must be a String; other types fail this cast.
            String input = (String) answer;
            // Settings are read through the application Context, not the Context overload's
            // argument, so both overloads grade identically.
            AppSettings setting = AppSettings.getInstance(BaseApplication.getContext());
            // Setting 0 compares against the dash-joined pinyin, and any other value against the
            // dash-joined text. In both cases the input must match exactly, dashes included.
            if(setting.getDisplaySetting() ==0){
                if(input.equals(Sentence.getPinyinWithDashConnect())){
                    return 0;
                }
            }else{
                if(input.equals(Sentence.getTextWithDashConnect())){
                    return 0;
                }
            }
            return 2;
        }

    }

    @Override
    public Sentence getSentence() {
        return Sentence;
    }
}
