/*
 * Question in which the learner rebuilds a sentence from word tiles. getOptions offers the
 * sentence's hidden words plus a random subset of Options as distractors. checkState compares the
 * submitted String with the sentence rendered in pinyin or in characters, following the app's
 * display setting, and accepts alternative sentences in Answers at a lower grade.
 * getDisplayedAnswer builds its text from Sentence on each call instead of storing it.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.config2.AppSettings;
import app.lesson.wordview.IntRanges;
import app.lesson.wordview.PinyinSpanBuilder;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.util.ListUtil;
import app.util.MathUtils;
import com.teltatro.vietnam.frameworks.BaseApplication;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class SentenceAnswerQuestion implements AnswerChecker, HasOptions<Word> {
    public Sentence Sentence;
    public List<Word> Options;
    public List<Sentence> Answers;

    public SentenceAnswerQuestion() {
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
        return PinyinSpanBuilder.convertLesson(Sentence);
    }

    @Override
    public List<Word> getOptions() {
        List<Word> result = new ArrayList<>();
        // fromIterable emits synchronously during subscribe, so every hidden word is already in
        // result before any distractor is added after it.
        Observable.fromIterable(Sentence.Words).filter(new Predicate<Word>() {
            @Override
            public boolean test(Word word) throws Exception {
                if (word.IsHidden) {
                    return true;
                }
                return false;
            }
        }).subscribe(new Consumer<Word>() {
            @Override
            public void accept(Word s) throws Exception {
                result.add(s);
            }
        });

        // The distractor count is random between 1 and Options.size(), and the emitted indices are
        // read straight into Options.get, so they must stay below Options.size().
        Observable<Integer> source = IntRanges.intRangeBelow(0, MathUtils.randomInRange(1, Options.size()), Options.size());

        source.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) throws Exception {
                result.add(Options.get(index));
            }
        });
        // De-duplicates the list, so a hidden word that also appears in Options is offered only
        // once.
        return ListUtil.distinct(result);
    }

    @Override
    public int checkState(Object answer) {
        if (answer == null) {
            return 2;
        }

        // An answer that is not a String throws ClassCastException.
        String v = (String) answer;
        AppSettings mSettings = AppSettings.getInstance(BaseApplication.getContext());
        int mDisplay = mSettings.getDisplaySetting();
        // Display setting 0 compares the pinyin joined with dashes, and any other value compares
        // the character text. A match with Sentence returns 0, a match with any entry in Answers
        // returns 1, and anything else returns 2.
        if (mDisplay == 0) {
            if (v.equals(Sentence.getPinyinWithDashConnect())) {
                return 0;
            }
            for (Sentence sentence : Answers) {
                if (sentence.getPinyinWithDashConnect().equals(v)) {
                    return 1;
                }
            }
        } else {
            if (v.equals(Sentence.getTextWithDashConnect())) {
                return 0;
            }
            for (Sentence sentence : Answers) {
                if (sentence.getTextWithDashConnect().equals(v)) {
                    return 1;
                }
            }
        }
        return 2;
    }
}
