/*
 * Question where the learner puts together a sentence from word tiles. The tiles are the
 * sentence's own normal words plus a random subset of the Options words. An answer string is
 * compared, in the form chosen by the display setting, with the main sentence and then with each
 * alternative in Answers.
 */
package app.exercise.question;

import android.content.Context;

import app.config2.AppSettings;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.lesson.wordview.PinyinSpanBuilder;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;
import app.lesson.wordview.IntRanges;
import app.util.ListUtil;
import app.util.MathUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SentenceSelectQuestion implements AnswerChecker, HasSentence<Sentence>,HasOptions<Word> {

    public LocalizedText DisplayedAnswer = new LocalizedText();
    public Sentence Sentence = new Sentence();
    public List<Word> Options = new ArrayList<>();
    public List<Sentence> Answers = new ArrayList<>();

    @Override
    public int checkState(Object answer, Context c) {
        return checkState(answer);
    }

    @Override
    public int checkState(Object answer) {
        // Display setting 0 compares with the dash-joined pinyin, any other value with the
        // dash-joined text. An exact match of Sentence gives 0, a match of any entry in Answers
        // gives 1, and anything else, including a non-String answer, gives 2.
        if(answer == null){
            return 2;
        }else {
            if(AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 0){
                if(answer.equals(Sentence.getPinyinWithDashConnect())){
                    return 0;
                }
                for(Sentence sentence : Answers){
                    if(sentence.getPinyinWithDashConnect().equals(answer)){
                        return 1;
                    }
                }

            }else {
                if(answer.equals(Sentence.getTextWithDashConnect())){
                    return 0;
                }
                for(Sentence sentence : Answers){
                    if(sentence.getTextWithDashConnect().equals(answer)){
                        return 1;
                    }
                }
            }
        }
        return 2;
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        // Built from Sentence by PinyinSpanBuilder.convertLesson, not taken from the
        // DisplayedAnswer field.
        return PinyinSpanBuilder.convertLesson(Sentence);
    }

    @Override
    public Sentence getSentence(){
        return Sentence;
    }

    @Override
    public List<Word> getOptions() {

        final List<Word> options = new ArrayList<>();

        options.addAll(Sentence.getNormalWords());

        // Adds between 1 and Options.size() distractors, chosen by index after a shuffle; the
        // shuffle reorders the Options field itself, and distinct drops any distractor that
        // repeats a sentence word.
        if(ListUtil.isNotEmpty(Options)){
            int num = MathUtils.randomInRange(1,Options.size());

            Collections.shuffle(Options, MathUtils.getRandomSeedByCurTs());

            IntRanges.intRangeBelow(0,num,Options.size()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    options.add(Options.get(integer));
                }
            });
        }

        return ListUtil.distinct(options);
    }
}
