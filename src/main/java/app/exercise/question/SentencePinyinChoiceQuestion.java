/*
 * Question in which the learner assembles a sentence from word options. getOptions starts from the
 * sentence's normal words and adds a random share of Options as distractors. checkState compares
 * the answer with the sentence joined by dashes, in pinyin or in characters according to the
 * display setting. It returns 0 for the main sentence, 1 for an entry in Answers and 2 otherwise.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.util.ListUtil;
import app.util.MathUtils;
import app.lesson.wordview.IntRanges;
import com.teltatro.vietnam.frameworks.BaseApplication;
import app.config2.AppSettings;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SentencePinyinChoiceQuestion implements AnswerChecker, HasSentence<Sentence>, HasOptions<Word> {
    public LocalizedText DisplayedAnswer;
    public Sentence Sentence;
    public List<Word> Options;
    public List<Sentence> Answers;

    public SentencePinyinChoiceQuestion() {
        DisplayedAnswer = new LocalizedText();
        Sentence = new Sentence();
        Options = new ArrayList<>();
        Answers = new ArrayList<>();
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
        final List<Word> options = new ArrayList<>();
        options.addAll(Sentence.getNormalWords());
        // With no distractors, only the sentence's own words are offered.
        if (ListUtil.isNotEmpty(Options)) {
            int limit = MathUtils.randomInRange(1, Options.size());
            // Shuffles the Options field in place, so its order changes on every call and the
            // index picks below land on different words each time.
            Collections.shuffle(Options, MathUtils.getRandomSeedByCurTs());

            // Indices come from a random count between 1 and Options.size() and are read straight
            // into Options.get, so they must stay below that size.
            Observable<Integer> source = IntRanges.intRangeBelow(0, limit, Options.size());
            source.subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer index) throws Exception {
                    options.add(Options.get(index));
                }
            });
        }
        // De-duplicates the list, so a distractor equal to one of the sentence's words is offered
        // only once.
        return ListUtil.distinct(options);
    }

    @Override
    public int checkState(Object answer) {
        if (answer == null) {
            return 2;
        }

        AppSettings mSettings = AppSettings.getInstance(BaseApplication.getContext());
        int mDisplay = mSettings.getDisplaySetting();
        // The answer is compared through equals without a cast, so unlike SentenceAnswerQuestion,
        // a non-String answer throws no ClassCastException here.
        if (mDisplay == 0) {
            if (answer.equals(Sentence.getPinyinWithDashConnect())) {
                return 0;
            }
            for (Sentence sentence : Answers) {
                if (sentence.getPinyinWithDashConnect().equals(answer)) {
                    return 1;
                }
            }
        } else {
            if (answer.equals(Sentence.getTextWithDashConnect())) {
                return 0;
            }
            for (Sentence sentence : Answers) {
                if (sentence.getTextWithDashConnect().equals(answer)) {
                    return 1;
                }
            }
        }
        return 2;
    }

    @Override
    public Sentence getSentence() {
        return this.Sentence;
    }
}
