/*
 * Text helpers for words: audio file names, a sentence with a coloured gap filler, short and full
 * translations, character lists, and randomly picked answer options. pickRandomWords shuffles the
 * list it is given in place, and buildChoices passes its pool straight to it, so the caller's pool
 * is reordered. The question text methods read the display setting from the AppSettings singleton
 * on each call and show or hide the pinyin and character views in the same way as the sentence
 * versions in WordListBuilder.
 */
package app.lesson.wordview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.config2.AppSettings;
import app.content.model.Word;
import app.lesson.util.DisplayUtil;
import app.util.ListUtil;
import app.util.MathUtils;
import app.util.StringUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordTextHelper {
    /**
     * Joins the parts from StringUtil.splitWords with hyphens and adds ".mp3". For example, if the
     * text splits into "ni" and "hao", the result is "ni-hao.mp3". A null text returns null.
     */
    public static String buildAudioFileName(String text) {
        StringBuilder sb;
        String[] words;
        sb = new StringBuilder();
        if (text == null)
            return null;
        words = StringUtil.splitWords(text);
        for (int i = 0; i< words.length; i++) {
            if (i > 0)
                sb.append("-");
            sb.append(words[i]);
        }
        sb.append(".mp3");
        return sb.toString();
    }

    /**
     * Puts target in place of the literal "%s" in origin and colours target black. For example,
     * "我%s你" with target "爱" gives "我爱你" with the span over offsets 1 to 2. Because the first
     * group is greedy, when there are several "%s" the last one is replaced.
     */
    public static SpannableString highlightBlank(String origin, String target) {
        Pattern pattern = Pattern.compile("(.*)%s(.*)");
        Matcher matcher = pattern.matcher(origin);
        String left = "";
        String right = "";

        // If there is no "%s", both sides stay empty and the result is just the coloured target.
        if (matcher.find()) {
            left = matcher.group(1);
            right = matcher.group(2);
        }

        int targetLength = target.length();
        String content = left + target + right;
        int leftLength = left.length();
        SpannableString sp = new SpannableString(content);
        ForegroundColorSpan cs = new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.color_black_text));
        sp.setSpan(cs, leftLength, leftLength+targetLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * The list passed in as all is shuffled in place. Words are added at the indices that
     * intRangeBelow emits for count and the list's size.
     */
    public static List<Word> pickRandomWords(int count, List<Word> all) {
        final List<Word> results = new ArrayList<>();

        Collections.shuffle(all, MathUtils.getRandomSeedByCurTs());

        IntRanges.intRangeBelow(0, count, all.size()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                Word cq = all.get(integer);
                results.add(cq);
            }
        });

        return results;
    }

    public static String getShortTranslation(Word w) {
        if (w == null) {
            return null;
        }

        // A short translation that is null or empty falls back to the full translation.
        if (! TextUtils.isEmpty(w.ShortTrans)) {
            return w.ShortTrans;
        } else {
            return getTranslationText(w);
        }
    }

    public static String getHanziText(Word w) {
        if (w == null) {
            return null;
        }

        return TextMatcher.getDisplayText(w.Txt, w.Txt_Trad);
    }

    /**
     * Chooses simplified characters when the Chinese display setting is 0 and traditional ones for
     * any other value. w must be non-null.
     */
    public static List<String> getTextCharList(Word w) {
        List<String> chars;

        if (AppSettings.getInstance(BaseApplication.getContext()).getChineseDisplay() == 0) {
            chars = w.getTextChars();
        } else {
            chars = w.getTradTextChars();
        }

        return chars;
    }

    public static String getTranslationText(Word w) {
        if (w == null) {
            return null;
        }

        return TextMatcher.getDisplayText(w.Trans, w.Trans_Trad);
    }

    /**
     * Prepends a fixed base address to the audio name without encoding it.
     */
    public static String getPronunciationUrl(String audioName) {
        return "http://audio.example/pron/" + audioName;
    }

    /**
     * rightOne is flagged with IsAnswer, and count minus one other words are taken from the pool.
     * The result is shuffled only if the pool is not empty. A null rightOne or a count of 0 or
     * less gives an empty list.
     */
    public static List<Word> buildChoices(int count, Word rightOne, List<Word> pool) {
        final List<Word> options = new ArrayList<>();
        if (null != rightOne && count > 0) {
            rightOne.IsAnswer = true;
            options.add(rightOne);
            if (ListUtil.isNotEmpty(pool)) {
                count -=1;
                List<Word> otherOne = WordTextHelper.pickRandomWords(count, pool);
                options.addAll(otherOne);
                Collections.shuffle(options, MathUtils.getRandomSeedByCurTs());
            }
        }
        return options;

    }

    /**
     * Uses the same visibility rules as setSentenceTexts: 1 shows only the characters, 0 shows
     * only the pinyin, and other values show both. The character text comes from TextMatcher with
     * the application context.
     */
    public static void setQuestionTexts(TextView correctTxt, TextView pyTxt, Word w) {
        int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        correctTxt.setText(TextMatcher.getDisplayTextFor(w.Txt, w.Txt_Trad, BaseApplication.getContext()));
        pyTxt.setText(w.getSepPinyin());

        if (displaySetting == 1) {
            pyTxt.setVisibility(View.GONE);
            correctTxt.setVisibility(View.VISIBLE);
        } else if (displaySetting == 0) {
            pyTxt.setVisibility(View.VISIBLE);
            correctTxt.setVisibility(View.GONE);
        } else {
            pyTxt.setVisibility(View.VISIBLE);
            correctTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same sizing rules as applyTextSizes. Setting 0 sizes only the pinyin view, and
     * values other than 0, 1 and 2 change nothing before the layout request.
     */
    public static void applyQuestionTextSizes(Context ctx, AutofitTextView correctTxt, AutofitTextView pinyinTxt) {
        int displaySetting = AppSettings.getInstance(ctx).getDisplaySetting();
        float pinyinSize = DisplayUtil.resolveDimension(ctx, R.attr.text_pinyin);
        float wordSize = DisplayUtil.resolveDimension(ctx, R.attr.text_character);
        float onlyPinyinSize = DisplayUtil.resolveDimension(ctx, R.attr.text_only_pinyin);
        if (displaySetting == 0) {
            pinyinTxt.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, onlyPinyinSize);
            pinyinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, onlyPinyinSize);
        } else if (displaySetting == 1) {
            pinyinTxt.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, pinyinSize);
            pinyinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, pinyinSize);
            correctTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
        } else if (displaySetting == 2) {
            pinyinTxt.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, pinyinSize);
            pinyinTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, pinyinSize);
            correctTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
        }

        correctTxt.requestLayout();
        pinyinTxt.requestLayout();
    }

}
