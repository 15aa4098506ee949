/*
 * Typed-input question for a single word, in characters or in pinyin. getKeys builds the character
 * keyboard from the word's own characters, padded with shuffled distractors from CharKeys or
 * CharKeys_Trad. getPinyinKeys builds syllable keys from Word.Pinyin. The Context overload of
 * checkState grades an AnswerInfo against Word.
 */
package app.exercise.question;

import android.content.Context;

import app.config2.AppSettings;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.lesson.wordview.ChoiceBuilder;
import app.lesson.wordview.IntRanges;
import app.lesson.wordview.WordTextHelper;
import app.model.AnswerInfo;
import app.question.contract.AnswerChecker;
import app.question.contract.HasWord;
import app.util.ListUtil;
import app.util.MathUtils;
import app.util.StringUtil;
import com.teltatro.vietnam.frameworks.BaseApplication;
import app.lesson.wordview.TextMatcher;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordInputQuestion implements AnswerChecker, HasWord<Word> {

    public Word Word;
    public String CharKeys;
    public String CharKeys_Trad;
    public LocalizedText DisplayedAnswer;

    public WordInputQuestion() {
        Word = new Word();
        DisplayedAnswer = new LocalizedText();
    }

    @Override
    public int checkState(Object answer) {
        // Always throws; grading needs a Context, so callers must use the two-argument overload.
        throw new UnsupportedOperationException("输入题请调用stateCheck(Object answer, Context context)方法");
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    public List<String> getKeys() {
        final List<String> keys = new ArrayList<>();
        // Chinese display setting 0 draws distractors from CharKeys, and any other value draws
        // them from CharKeys_Trad.
        final List<String> disturb = StringUtil.splitWordList(AppSettings.getInstance(BaseApplication.getContext()).getChineseDisplay() == 0 ? this.CharKeys : this.CharKeys_Trad);

        Collections.shuffle(disturb, MathUtils.getRandomSeedByCurTs());

        // The target key count comes from randomInRange(6, 9); a word with at least that many
        // characters gets only its own characters.
        int limit = MathUtils.randomInRange(6, 9);
        keys.addAll(WordTextHelper.getTextCharList(this.Word));

        if (keys.size() >= limit) {
            // This early return hands back the word's characters as they are, without the distinct
            // pass at the end.
            return keys;
        }

        // e.g. a two-character word with a limit of 7 requests 5 distractor indices below
        // disturb.size().
        int count = limit - keys.size();

        List<String> sourcePick = new ArrayList<>();

        Observable<Integer> source = IntRanges.intRangeBelow(0, count, disturb.size());

        source.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) throws Exception {
                sourcePick.add(disturb.get(index));
            }
        });
        keys.addAll(sourcePick);

        // De-duplication can leave fewer keys than limit when distractors repeat the word's
        // characters.
        return ListUtil.distinct(keys);
    }

    public List<String> getPinyinKeys() {
        List<String> result = ChoiceBuilder.buildSyllableOptions(BaseApplication.getContext(), Word.Pinyin);
        return ListUtil.distinct(result);
    }

    @Override
    public int checkState(Object answer, Context mContext) {
        // A null answer, a null Context or an answer that is not an AnswerInfo returns 2.
        if (answer == null || mContext == null || !(answer instanceof AnswerInfo)) {
            return 2;
        }

        AnswerInfo mAnswinfo = (AnswerInfo) answer;
        // The mode comes from the AnswerInfo itself rather than from a field, so each answer
        // carries whether it was typed as characters or as pinyin.
        if (mAnswinfo.isHanzi()) {
            return TextMatcher.checkChineseAnswer(mAnswinfo.getAns(), mContext, Word);
        } else {
            return TextMatcher.checkPinyinAnswer(mAnswinfo.getAns(), Word);
        }
    }

    @Override
    public Word getWord() {
        return this.Word;
    }


}
