/*
 * Question built on a sentence whose hidden words the learner types, either as Chinese characters
 * or as pinyin. Grading needs the Context overload, which reads the display setting on each call
 * to choose the Chinese or the pinyin match. getPinyinKeys and getCharKeys build the key sets to
 * type with: the syllables or characters of every hidden word with Type 0, padded with extra
 * entries when there are too few.
 */
package app.exercise.question;

import android.content.Context;

import app.config2.AppSettings;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.lesson.wordview.ChoiceBuilder;
import app.lesson.wordview.IntRanges;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordTextHelper;
import app.model.QuizItem;
import app.question.contract.AnswerChecker;
import app.question.contract.HasSentence;
import app.util.ListUtil;
import app.util.MathUtils;
import app.util.StringUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SentenceKeysQuestion implements AnswerChecker, HasSentence<Sentence> {

    public LocalizedText DisplayedAnswer = new LocalizedText();
    public String CharKeys;
    public String CharKeys_Trad;
    public Sentence Sentence = new Sentence();

    @Override
    public int checkState(Object answer, Context c) {
        // Only QuizItem answers are graded; a display setting of 1 uses the Chinese match with the
        // Context, and any other value uses the pinyin match.
        if(answer instanceof QuizItem){
            if(AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 1){
                QuizItem item = (QuizItem)answer;
                return TextMatcher.checkChineseAnswer(item.answer,c,item.question);
            }else {
                QuizItem item = (QuizItem)answer;
                return TextMatcher.checkPinyinAnswer(item.answer,item.question);
            }
        }
        return 2;
    }

    @Override
    public int checkState(Object answer) {
        // Returns 0 without looking at the answer; real grading happens only in the Context
        // overload.
        return 0;
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        // Returns null, so this type supplies no displayed answer even though it has a
        // DisplayedAnswer field.
        return null;
    }

    @Override
    public Sentence getSentence(){
        return Sentence;
    }

    /**
     * Collects the distinct syllables of hidden Type-0 words split by ChoiceBuilder.splitChars.
     */
    public List<String> getPinyinKeys(){
        List<String> options = new ArrayList<>();

        List<String> pinyins = new ArrayList<>();
        for(Word word : this.Sentence.Words){
            if(word.Type ==0 && word.IsHidden){
                pinyins.addAll(ChoiceBuilder.splitChars(word.Pinyin));
            }
        }
        pinyins = ListUtil.distinct(pinyins);

        // With 12 or more distinct syllables they are the keys as they are; otherwise they are
        // joined, e.g. "ni","hao" into "nihao", and ChoiceBuilder.buildSyllableOptions builds the
        // key set from that string.
        if(pinyins.size() >= 12){
            options.addAll(pinyins);
        }else {
            StringBuilder pinyinStr = new StringBuilder();
            for(int i = 0; i< pinyins.size(); i++){
                pinyinStr.append(pinyins.get(i));
            }

            options.addAll(ChoiceBuilder.buildSyllableOptions(BaseApplication.getContext(),pinyinStr.toString()));
        }
        return options;
    }

    public List<String> getCharKeys(){
        // 所有需要填写的words
        List<String> words = new ArrayList<>();

        // Filler pool: CharKeys when getChineseDisplay() is 0, otherwise CharKeys_Trad, shuffled
        // so the indices picked below land on random characters.
        List<String> allChars = StringUtil.splitWordList(
                AppSettings.getInstance(BaseApplication.getContext()).getChineseDisplay() == 0 ?
                        CharKeys:CharKeys_Trad);

        Collections.shuffle(allChars, MathUtils.getRandomSeedByCurTs());

        for(Word word : Sentence.Words){
            if(word.Type == 0 && word.IsHidden){
                words.addAll(WordTextHelper.getTextCharList(word));
            }
        }
        // The target size comes from MathUtils.randomInRange(9,12) and is drawn anew on each call.
        int targetSize = MathUtils.randomInRange(9,12);
        words = ListUtil.distinct(words);

        if(words.size() >= targetSize){
            return words;
        }else {
            // Example: 4 answer characters and a target of 10 ask for 6 fillers; if one filler
            // repeats an answer character, the final distinct leaves 9, so the result can fall
            // short of the target.
            final int sum = targetSize - words.size();
            final List<String> charTemp = new ArrayList<>();
            IntRanges.intRangeBelow(0, sum, allChars.size()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    charTemp.add(allChars.get(integer));
                }
            });
            words.addAll(charTemp);
            return ListUtil.distinct(words);
        }
    }
}
