/*
 * Fills a container with one WordLayout per word of a Sentence, and also builds shuffled answer
 * options and sets up sentence text views. fillWordViews and fillFlowWords style new words and new
 * grammar from bit flags. In both, hidden words become blank underlined slots, and the words turn
 * clickable when the WordClickConfig has a listener. fillScoredWords instead uses an array of
 * per-character scores. It walks the words and scores side by side, colours each character green
 * or red, and returns where the first low score fell. Each fill method clears the container before
 * adding views, so calling one again replaces the previous row instead of appending to it.
 */
package app.lesson.wordview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config2.AppSettings;
import app.content.model.Sentence;
import app.content.model.TextSegment;
import app.content.model.Word;
import app.util.DisplayUtil;
import app.util.ListUtil;
import app.util.MathUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.lesson.fragment.BaseLessonFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordListBuilder {
    /**
     * These public values equal the private bits tested in the fill methods. Passing FLAG_COLOR as
     * a type flag turns on blue text, and FLAG_UNDERLINE turns on a blue underline.
     */
    public static final int FLAG_COLOR = 0x01;
    public static final int FLAG_UNDERLINE = 0x02;
    public static final int FLAG_EXTRA = 0x04;

    private static final int FLAG_COLOR_LOCAL = 1;
    private static final int FLAG_UNDERLINE_LOCAL = 2;
    public interface WordClickListener {
        void onWordClick(Word w, View v, BaseLessonFragment.FinishCallback callback);
    }

    public interface WordLongClickListener {
        void onWordLongClick(Word w, View v);
    }

    /**
     * Holds the listeners and the style value that the fill methods pass to setDisplayMode. Words
     * keep a reference to this object, and the listeners are looked up on each tap.
     */
    public static class WordClickConfig {
        public WordClickListener wordClickListener;
        public WordLongClickListener wordLongClickListener;
        public int style = 0;
        public WordClickConfig() {
            wordClickListener = null;
            wordLongClickListener = null;
            style = 0;
        }

        /**
         * Checked once, while the views are built, to decide whether words become clickable.
         * Adding a listener afterwards does not make views that were already built clickable.
         */
        public boolean hasAnyListener() {
            return  wordClickListener != null || wordLongClickListener != null;
        }
    }

    /**
     * Config must be non-null, because config.style is read for every word. For each word the
     * method sets the content, the optional spaced characters and pinyin, the colour, the size and
     * the background. Words whose Type is not 1 then get the hidden-slot or new-word styling and
     * the click handlers, but only if the config has a listener.
     */
    public static void fillWordViews(Sentence st, ViewGroup rootlayout, int colorId, int textSize, int newWordTypeFlag, int newGrammarTypeFlag,
                                     WordClickConfig config, BaseLessonFragment.FinishCallback finishCallback, boolean learnMode,
                                     boolean hasPinyin, boolean isBoldText, boolean changeInLesson, Context ctx) {
        rootlayout.removeAllViews();
        // Becomes true once a clickable word of a type other than 1 has been added. After that,
        // Type 1 words get the word_click_default background instead of bg_word_pressed.
        boolean mark = false;
        for (Word w : st.Words) {
            WordLayout wtxt = new WordLayout(ctx);
            wtxt.setContent(w);
            if (hasPinyin) {
                wtxt.setPinyinText(w.getSepPinyin());
                // Separate the characters of the word with spaces
                String contentText = WordTextHelper.getHanziText(w);
                String tmpText = "";
                int index = 0;
                int chineseCharPos = 0;
                // Spaces out the characters using the lengths of the simplified characters as
                // offsets into the display text. For example, if the text is "你好" and the
                // simplified characters are "你" and "好", the result is "你 好". The display text
                // must be at least as long as the combined simplified characters, or substring
                // throws.
                for (String c : w.getSimplifiedChars()) {
                    int chineseCharLength = c.length();
                    tmpText += (index == 0 ? "" : " ") + contentText.substring(chineseCharPos, chineseCharPos + chineseCharLength);
                    index += 1;
                    chineseCharPos += chineseCharLength;
                }
                wtxt.setHanziText(tmpText);
            }
            wtxt.setDisplayCheck(learnMode);
            wtxt.setTextColor(ctx.getResources().getColor(colorId));

            // Passing changeInLesson as true leaves the font-size-follows-theme setting as
            // WordLayout defaults it.
            if (!changeInLesson) {
                wtxt.setFontSizeChangeFollowingThemeConfig(false);
            }

            wtxt.setDisplayMode(config.style, textSize);
            wtxt.setContentTextSize(textSize);

            if (isBoldText) {
                wtxt.setBold();
            }
            // bg_word_pressed is set first in both branches. Later calls to setBackgroundResource
            // replace it, so the last call that runs decides the background.
            if (w.Type != 1) {
                wtxt.setBackgroundResource(R.drawable.bg_word_pressed);
            } else {
                wtxt.setBackgroundResource(R.drawable.bg_word_pressed);
                if (mark) {
                    wtxt.setBackgroundResource(R.drawable.word_click_default);
                }
            }

            // Words of Type 1 never get click handlers or new-word styling here.
            if (config.hasAnyListener() && w.Type != 1) {
                wtxt.setBackgroundResource(R.drawable.word_click_default);
                // A hidden word becomes word type 2. It has its content hidden and shows a 50dp
                // underline inside a minimum width of 54dp, so a blank remains visible.
                if (w.IsHidden) {
                    wtxt.setWordType(2);
                    wtxt.setMinimumWidth(DisplayUtil.dpToPx(54.0F));
                    wtxt.setUnderlineWithWidth(DisplayUtil.dpToPx(50.0F));
                    wtxt.setContentVisibility(false);
                    wtxt.setUnderline(true);
                } else {
                    wtxt.setBackgroundResource((R.drawable.bg_word_pressed));
                    // Bit 1 of a flag gives blue text and bit 2 gives a blue underline, and the
                    // two bits are independent. For example, with a flag of 3, a new grammar word
                    // gets both.
                    if (w.IsNewGrammar) {
                        if ((newGrammarTypeFlag & FLAG_COLOR_LOCAL) > 0) {
                            wtxt.setTextColor(ctx.getResources().getColor(R.color.color_blue));
                        }
                        if ((newGrammarTypeFlag & FLAG_UNDERLINE_LOCAL) > 0) {
                            wtxt.setUnderline(true);
                            wtxt.setUnderlineColor(R.color.color_blue);
                        }
                    }

                    // If a word is both a new word and new grammar, both blocks run and set the
                    // same blue styling.
                    if (w.IsNewWord) {
                        if ((newWordTypeFlag & FLAG_COLOR_LOCAL) > 0) {
                            wtxt.setTextColor(ctx.getResources().getColor(R.color.color_blue));
                        }

                        if ((newWordTypeFlag & FLAG_UNDERLINE_LOCAL) > 0) {
                            wtxt.setUnderline(true);
                            wtxt.setUnderlineColor(R.color.color_blue);
                        }
                    }
                }
                // The tag is set only when a click listener exists. A config with only a
                // long-click listener still makes the word clickable, but a tap does nothing.
                if (config.wordClickListener != null) {
                    wtxt.setTag(ToolTipRelativeLayout.TAG_HAS_BG);
                }
                wtxt.setClickable(true);
                wtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (config.wordClickListener != null) {
                            config.wordClickListener.onWordClick(w, wtxt, finishCallback);
                        }
                    }
                });

                if (config.wordLongClickListener != null) {
                    wtxt.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            config.wordLongClickListener.onWordLongClick(w, wtxt);
                            // Returning false leaves the long press unconsumed, so the normal
                            // click listener can still run when the finger is lifted.
                            return false;
                        }
                    });
                }

                mark = true;
            }

            rootlayout.addView(wtxt);
        }
    }


    /**
     * Calls fillWordViews with both new-word and new-grammar styling on, learn mode on, no pinyin,
     * no bold, and the font following the theme.
     */
    public static void fillWordViewsDefault(Sentence st, ViewGroup rootlayout, int colorId, int textSize, WordClickConfig config, BaseLessonFragment.FinishCallback finishCallback, Context context) {
        fillWordViews(st, rootlayout, colorId, textSize, FLAG_COLOR|FLAG_UNDERLINE, FLAG_COLOR|FLAG_UNDERLINE, config, finishCallback, true, false,
                false, true, context);
    }


    /**
     * Works like fillWordViews but fills a FlowLayout and takes separate pinyin and character
     * sizes through setTextSizes. It passes -1 to setDisplayMode instead of a size, and
     * followThemeSetting plays the part of changeInLesson.
     */
    public static void fillFlowWords(Sentence st, FlowLayout layout, int colorId, int wordFontSize, int pinyinFontSize,
                                     int newWordTypeFlag, int newGrammarTypeFlag,
                                     WordClickConfig config, BaseLessonFragment.FinishCallback finishCallback,
                                     boolean learnMode, boolean hasPinyin, boolean isBoldText, boolean followThemeSetting, Context ctx) {
        layout.removeAllViews();
        boolean isMark = false;
        for (Word w : st.Words) {
            WordLayout item = new WordLayout(ctx);
            item.setContent(w);
            if (hasPinyin) {
                item.setPinyinText(w.getSepPinyin());
                // Separate the characters of the word with spaces
                String contentText = WordTextHelper.getHanziText(w);
                String tmpText = "";
                int index = 0;
                int chineseCharPos = 0;
                for (String c : w.getSimplifiedChars()) {
                    int chineseCharLength = c.length();
                    tmpText += (index == 0 ? "" : " ") + contentText.substring(chineseCharPos, chineseCharPos + chineseCharLength);
                    index += 1;
                    chineseCharPos += chineseCharLength;
                }
                item.setHanziText(tmpText);
            }
            item.setDisplayCheck(learnMode);
            item.setTextColor(ctx.getResources().getColor(colorId));

            if (!followThemeSetting) {
                item.setFontSizeChangeFollowingThemeConfig(false);
            }

            item.setDisplayMode(config.style, -1);
            item.setTextSizes(pinyinFontSize, wordFontSize);

            if (isBoldText) {
                item.setBold();
            }
            if (w.Type != 1) {
                item.setBackgroundResource(R.drawable.bg_word_pressed);
            } else {
                item.setBackgroundResource(R.drawable.bg_word_pressed);
                if (isMark) {
                    item.setBackgroundResource(R.drawable.word_click_default);
                }
            }

            // The same clickable-word rules as fillWordViews: Type 1 is excluded, hidden words
            // become slots, flags control the blue styling, and the long press is not consumed.
            if (config.hasAnyListener() && w.Type != 1) {
                item.setBackgroundResource(R.drawable.word_click_default);

                if (w.IsHidden) {
                    item.setWordType(2);
                    item.setMinimumWidth(DisplayUtil.dpToPx(54.0F));
                    item.setUnderlineWithWidth(DisplayUtil.dpToPx(50.0F));
                    item.setContentVisibility(false);
                    item.setUnderline(true);
                } else {
                    item.setBackgroundResource((R.drawable.bg_word_pressed));

                    if (w.IsNewGrammar) {
                        if ((newGrammarTypeFlag & FLAG_COLOR_LOCAL) > 0) {
                            item.setTextColor(ctx.getResources().getColor(R.color.color_blue));
                        }
                        if ((newGrammarTypeFlag & FLAG_UNDERLINE_LOCAL) > 0) {
                            item.setUnderline(true);
                            item.setUnderlineColor(R.color.color_blue);
                        }
                    }

                    if (w.IsNewWord) {
                        if ((newWordTypeFlag & FLAG_COLOR_LOCAL) > 0) {
                            item.setTextColor(ctx.getResources().getColor(R.color.color_blue));
                        }

                        if ((newWordTypeFlag & FLAG_UNDERLINE_LOCAL) > 0) {
                            item.setUnderline(true);
                            item.setUnderlineColor(R.color.color_blue);
                        }
                    }
                }
                if (config.wordClickListener != null) {
                    item.setTag(ToolTipRelativeLayout.TAG_HAS_BG);
                }
                item.setClickable(true);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (config.wordClickListener != null) {
                            config.wordClickListener.onWordClick(w, item, finishCallback);
                        }
                    }
                });

                if (config.wordLongClickListener != null) {
                    item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            config.wordLongClickListener.onWordLongClick(w, item);
                            return false;
                        }
                    });
                }
                // Later Type 1 words switch to the word_click_default background once this is set,
                // the same as mark in fillWordViews.
                isMark = true;
            }

            layout.addView(item);
        }
    }


    /**
     * Calls fillScoredWords with learn mode on, the separated pinyin used, no spacing between
     * characters, the font following the theme, and bold text.
     */
    public static int fillColoredWords(
            Sentence st, ViewGroup rootLayout, int pinyinFontId, int wordFontId,
            float[] totalResults, WordClickConfig config,
            BaseLessonFragment.FinishCallback finishCallback, boolean hasUnderline,
            Context context) {
        return fillScoredWords(
                st, rootLayout, pinyinFontId, wordFontId,
                totalResults, config, finishCallback, true, false, true, true,
                hasUnderline, context
        );
    }

    /**
     * totalResults holds one score per character of every word whose Type is not 1, in sentence
     * order. A score above 3.0 is green and any other score is red. The method returns the word
     * position recorded at the first low score, or -1 if there is none. For example, take the
     * words A (two characters), B (Type 1) and C (one character) with scores 4, 2 and 5. A gets
     * green then red, and 1 is recorded. B takes the previous score, 2, and is red. C is green.
     * The method returns 1.
     */
    public static int fillScoredWords(
            Sentence st, ViewGroup rootLayout, int pinyinFontId, int wordFontId,
            float[] totalResults, WordClickConfig config,
            BaseLessonFragment.FinishCallback finishCallback, boolean learnMode,
            boolean hasPinyin, boolean followsThemeConfig, boolean enableBold,
            boolean hasUnderline, Context context
    ) {
        int first_error_index = -1;
        int result_pos = 0;
        int word_pos = 0;

        // With no scores the container is left as it was, with no views cleared or added.
        if (totalResults.length == 0) {
            return -1;
        }

        rootLayout.removeAllViews();

        // Each pass skips forward to the next word whose Type is not 1 and adds Type 1 words
        // directly on the way. It then uses up one score for each character of that word.
        while (result_pos < totalResults.length) {
            Word w = null;
            while (word_pos < st.Words.size()) {
                if (st.Words.get(word_pos).Type != 1) {
                    w = st.Words.get(word_pos);
                    word_pos += 1;
                    break;
                } else {
                    // Type 1 words are colored as a whole by the previous result
                    WordLayout wtxt = new WordLayout(context);
                    Word wtmp = st.Words.get(word_pos);

                    float result;

                    // A Type 1 word takes the last score used. Before any score has been used, it
                    // takes the first one instead.
                    if (result_pos > 0) {
                        result = totalResults[result_pos - 1];
                    } else {
                        result = totalResults[0];
                    }

                    // The comparison is strict, so a score of exactly 3.0 is shown in red.
                    if (result > 3.0) {
                        wtxt.setTextColor(context.getResources().getColor(R.color.color_green));
                    } else {
                        wtxt.setTextColor(context.getResources().getColor(R.color.color_red));
                    }

                    wtxt.setContent(wtmp);

                    if (enableBold) {
                        wtxt.setBold();
                    }

                    if (!followsThemeConfig) {
                        wtxt.setFontSizeChangeFollowingThemeConfig(false);
                    }

                    wtxt.setContentTextSize(wordFontId);
                    rootLayout.addView(wtxt);
                    word_pos += 1;
                }
            }

            // w stays null only when the remaining words are all Type 1. Those have already been
            // added, so the loop ends.
            if (w == null) {
                break;
            }

            String pinyinText;
            // With hasPinyin true the raw Pinyin field is coloured, and otherwise getSepPinyin is.
            // The offsets below change to suit whichever string is used.
            if (hasPinyin) {
                pinyinText = w.Pinyin;
            } else {
                pinyinText = w.getSepPinyin();
            }

            String contentText = WordTextHelper.getHanziText(w);
            // When hasPinyin is true, the characters are spaced with the same method as
            // fillWordViews. That adds one separator between characters, and contentPos skips it
            // below.
            if (hasPinyin) {
                List<String> chineseChars = w.getSimplifiedChars();

                String tmpText = "";
                int chineseCharPos = 0;
                int chineseCharLength;
                int index = 0;
                for (String c : chineseChars) {
                    chineseCharLength = c.length();
                    tmpText += (index == 0 ? "" : " ") + contentText.substring(chineseCharPos, chineseCharPos + chineseCharLength);
                    index += 1;
                    chineseCharPos += chineseCharLength;
                }

                contentText = tmpText;
            }


            SpannableString pinyinSS = new SpannableString(pinyinText);
            SpannableString contentSS = new SpannableString(contentText);
            int pinyinPos = 0;
            int contentPos = 0;
            int charPinyinPos = 0;
            int chineseLength = 0;

            // Each character uses up one entry of totalResults. The array must have at least as
            // many entries as there are characters, or indexing past its end throws.
            for (int chinesePos = 0; chinesePos < w.getCharCount(); chinesePos += 1) {

                // Moves past the single separator that was inserted between characters in the
                // spaced text, and past the matching one in the pinyin.
                if (hasPinyin && chinesePos > 0) {
                    contentPos += 1;
                    pinyinPos += 1;
                }

                int ans = (totalResults[result_pos] > 3.0 ? 1 : 0);

                // Only the first low score is recorded. word_pos has already been moved past w at
                // this point, so the value is one more than w's index in st.Words.
                if (first_error_index == -1) {
                    if (!(totalResults[result_pos] > 3.0)) {
                        first_error_index = word_pos;
                    }
                }

                // Span lengths come from the word's per-character pinyin and simplified character
                // lists. The two lists must line up with getCharCount.
                charPinyinPos = w.getCharPinyins().get(chinesePos).length();
                chineseLength = w.getSimplifiedChars().get(chinesePos).length();

                ForegroundColorSpan colorSpan = null;
                if (ans > 0) {
                    colorSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_green)
                    );
                } else {
                    colorSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_red)
                    );
                }
                contentSS.setSpan(colorSpan, contentPos, (contentPos + chineseLength), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without hasPinyin, the pinyin offset moves one extra place only before a
                // character whose pinyin starts with a letter that isPinyinVowel reports.
                if (chinesePos > 0) {
                    Character cc = w.getCharPinyins().get(chinesePos).charAt(0);
                    if (PinyinUtils.isPinyinVowel(cc)) {
                        if (!hasPinyin)
                            pinyinPos += 1;
                    }
                }

                if (ans > 0) {
                    colorSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_green)
                    );
                } else {
                    colorSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_red)
                    );
                }
                pinyinSS.setSpan(colorSpan, pinyinPos, (pinyinPos + charPinyinPos), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentPos += chineseLength;
                pinyinPos += charPinyinPos;
                // pinyinPos and contentPos both move past the current character, and result_pos
                // moves to the next score.
                result_pos += 1;
            }

            WordLayout wtxt = new WordLayout(context);

            if (enableBold) {
                wtxt.setBold();
            }

            // The blue underline for new words and new grammar is controlled only by hasUnderline.
            // Type flags are not used here.
            if ((w.IsNewWord || w.IsNewGrammar) && hasUnderline) {
                wtxt.setUnderline(true);
                wtxt.setUnderlineColor(R.color.color_blue);
            }

            wtxt.setSpannableContent(pinyinSS, contentSS, w.Type);

            if (!followsThemeConfig) {
                wtxt.setFontSizeChangeFollowingThemeConfig(false);
            }

            wtxt.setContentTextSize(wordFontId);
            wtxt.setDisplayCheck(learnMode);
            // Every scored word starts with the word_click_default background. A clickable word is
            // then switched to bg_word_pressed.
            wtxt.setBackgroundResource(R.drawable.word_click_default);


            if (config.hasAnyListener() && w.Type != 1) {
                wtxt.setBackgroundResource(R.drawable.bg_word_pressed);
                if (config.wordClickListener != null) {
                    wtxt.setTag(ToolTipRelativeLayout.TAG_HAS_BG);
                }
                wtxt.setClickable(true);

                final Word finalW = w;
                wtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (config.wordClickListener != null) {
                            config.wordClickListener.onWordClick(finalW, wtxt, finishCallback);
                        }
                    }
                });

                if (config.wordLongClickListener != null) {
                    final Word finalW1 = w;
                    wtxt.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            config.wordLongClickListener.onWordLongClick(finalW1, wtxt);
                            // Returning true consumes the long press, so no click follows it here,
                            // unlike in fillWordViews.
                            return true;
                        }
                    });
                }
            }

            rootLayout.addView(wtxt);
            // The loop stops once the words run out, even if scores are left over. Any extra
            // scores are ignored.
            if (word_pos >= st.Words.size()) {
                break;
            }
        }

        // If the scores run out before the words do, the remaining words are added whole and
        // coloured by the last score. They are not clickable.
        while (word_pos < st.Words.size()) {

            Word w = st.Words.get(word_pos);

            WordLayout wtxt = new WordLayout(context);

            if (enableBold) {
                wtxt.setBold();
            }


            float res = totalResults[totalResults.length - 1];
            if (res > 3.0) {
                wtxt.setTextColor(context.getResources().getColor(R.color.color_green));
            } else {
                wtxt.setTextColor(context.getResources().getColor(R.color.color_red));
            }

            wtxt.setContent(w);

            if (!followsThemeConfig) {
                wtxt.setFontSizeChangeFollowingThemeConfig(false);
            }

            wtxt.setContentTextSize(wordFontId);
            wtxt.setDisplayCheck(learnMode);
            rootLayout.addView(wtxt);
            word_pos += 1;
        }

        return first_error_index;
    }
    /**
     * Returns an empty list when rightOne is null or choicesCount is 0 or less. Otherwise rightOne
     * is flagged with IsAnswer and placed in the list. If the pool is empty, it is the only entry
     * and is not shuffled.
     */
    public static List<Sentence> pickSentenceOptions(int choicesCount, Sentence rightOne, List<Sentence> pool) {
        final List<Sentence> choices = new ArrayList<>();
        if (null != rightOne && choicesCount > 0) {
            rightOne.IsAnswer = true;
            choices.add(rightOne);
            if (ListUtil.isNotEmpty(pool)) {
                // The caller's pool list is shuffled in place. The options are then taken from it
                // at the indices emitted by intRangeBelow.
                Collections.shuffle(pool, MathUtils.getRandomSeedByCurTs());
                int count = choicesCount - 1;
                IntRanges
                        .intRangeBelow(0, count, pool.size())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                Sentence st = pool.get(integer);
                                choices.add(st);
                            }
                        });

                // The list is shuffled again so that the correct answer is not always first.
                Collections.shuffle(choices, MathUtils.getRandomSeedByCurTs());
            }
        }
        return choices;
    }

    /**
     * Works like pickSentenceOptions, but the correct answer is a new TextSegment with only its
     * Text set, to rightOne.Trans. rightOne itself is not flagged.
     */
    public static List<TextSegment> pickTranslationOptions(int choicesCount, Sentence rightOne, List<TextSegment> pool) {
        final List<TextSegment> choices = new ArrayList<>();
        if (null != rightOne && choicesCount > 0) {
            TextSegment st = new TextSegment();
            st.Text = rightOne.Trans;
            choices.add(st);
            if (ListUtil.isNotEmpty(pool)) {
                Collections.shuffle(pool, MathUtils.getRandomSeedByCurTs());
                int count = choicesCount - 1;
                IntRanges
                        .intRangeBelow(0, count, pool.size())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                TextSegment st = pool.get(integer);
                                choices.add(st);
                            }
                        });

                Collections.shuffle(choices, MathUtils.getRandomSeedByCurTs());
            }
        }
        return choices;
    }

    /**
     * Returns the simplified text when the Chinese display setting is 0 and the traditional text
     * for any other value. Returns an empty string for a null sentence or one without words.
     */
    public static String getDisplayText(Sentence st) {
        if (null != st && ListUtil.isNotEmpty(st.Words)) {
            int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getChineseDisplay();
            if (displaySetting == 0) {
                return st.getText();
            } else {
                return st.getTradText();
            }
        }
        return "";
    }


    /**
     * The display setting decides which views show: 1 shows only the character view, 0 shows only
     * the pinyin view, and any other value shows both. Both views get their text whatever the
     * setting.
     */
    public static void setSentenceTexts(TextView correctTxt, TextView pyTxt, Sentence st) {
        int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        correctTxt.setText(getDisplayText(st));
        pyTxt.setText(st.getPinyin());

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
     * Sizes are theme dimensions applied in pixels. Setting 0 sizes only the pinyin view, to the
     * larger size used for pinyin alone, because setSentenceTexts hides the character view for
     * that setting. Settings 1 and 2 size both views the same way. Any other value changes no
     * sizes but still requests a layout.
     */
    public static void applyTextSizes(Context ctx, AutofitTextView correctTxt, AutofitTextView pinyinTxt) {
        int displaySetting = AppSettings.getInstance(ctx).getDisplaySetting();
        float pinyinSize = app.lesson.util.DisplayUtil.resolveDimension(ctx, R.attr.text_pinyin);
        float wordSize = app.lesson.util.DisplayUtil.resolveDimension(ctx, R.attr.text_character);
        float onlyPinyinSize = app.lesson.util.DisplayUtil.resolveDimension(ctx, R.attr.text_only_pinyin);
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
