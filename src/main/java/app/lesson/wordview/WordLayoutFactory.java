/*
 * Builds single WordLayout views for one Word, either display-only or with a tap handler, and can
 * reapply the standard settings to a layout that already exists. Each method sets the read
 * preference, display mode, black text colour and content before the click-related settings, and
 * nothing is kept between calls. Display mode comes from the caller, except in
 * configureWordLayout, which reads it from the AppSettings singleton.
 */
package app.lesson.wordview;

import android.content.Context;
import android.view.View;

import app.config2.AppSettings;
import app.content.model.Word;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

public class WordLayoutFactory {
    private static View defaultWordView = null;

    /**
     * Returns a layout that is display-only: clicks are turned off, and the caller decides the
     * display mode and whether to follow the read setting. The second argument to setWordTextSize
     * is passed as true. The plain string tag "has_bg" is set whether or not a background is
     * applied.
     */
    public static WordLayout createWordLayout(Context ctx, Word w, int textSize, boolean followSystem, int displaySetting) {
        WordLayout result = new WordLayout(ctx);
        result.setIsReadSettingPreference(followSystem);
        result.setDisplayMode(displaySetting);
        result.setTextColor(ctx.getResources().getColor(R.color.color_black_text));

        result.setContent(w);
        result.setClickable(false);
        result.setWordTextSize(textSize, true);
        result.setTag("has_bg");

        return result;
    }

    /**
     * 创建可点击的WordLayout
     * @param ctx 上下文
     * @param w 要显示的单词
     * @param isLearning 是否学习模式
     * @param displaySetting 显示设置
     * @param continuousUnderline 是否给生词和新语法加下划线并标蓝
     * @param config 单词布局配置
     * @return 创建的WordLayout
     */
    public static WordLayout createClickableWordLayout(Context ctx, Word w, boolean isLearning, int displaySetting, boolean continuousUnderline, WordListBuilder.WordClickConfig config) {
        WordLayout result = new WordLayout(ctx);
        result.setIsReadSettingPreference(true);
        result.setDisplayCheck(isLearning);
        result.setDisplayMode(displaySetting);
        result.setTextColor(ctx.getResources().getColor(R.color.color_black_text));
        result.setContent(w);
        result.setClickable(false);
        result.setFontSizeChangeFollowingThemeConfig(true);

        // With a null config the layout has no background and no click handler, and it stays
        // non-clickable because of the earlier setClickable(false).
        if (config != null) {
            result.setBackgroundResource(R.drawable.bg_word_pressed);
            if (config.wordClickListener != null) {
                result.setTag(ToolTipRelativeLayout.TAG_HAS_BG);
                // The underline and blue text need three things: a click listener, a word flagged
                // as a new word or new grammar, and continuousUnderline set to true.
                if ((w.IsNewWord || w.IsNewGrammar) && continuousUnderline) {
                    result.setUnderline(true);
                    result.setTextColor(ctx.getResources().getColor(R.color.color_blue));
                }
            }

            // The layout becomes clickable whenever config is non-null, even when it has no click
            // listener. In that case a tap does nothing, because the listener is checked again
            // inside onClick.
            result.setClickable(true);
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read from config at tap time, so setting it on the same
                    // config object later still takes effect. No finish callback is available
                    // here, so null is passed.
                    if (config.wordClickListener != null) {
                        config.wordClickListener.onWordClick(w, result, null);
                    }
                }
            });
        }

        return result;
    }

    /**
     * Reuses a layout the caller already has. The display mode comes from the global display
     * setting, the colour comes from the application context, and the layout is left
     * non-clickable.
     */
    public static void configureWordLayout(WordLayout wordLayout, Word word) {
        wordLayout.setIsReadSettingPreference(true);
        wordLayout.setDisplayMode(AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting());
        wordLayout.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.color_black_text));

        wordLayout.setContent(word);
        wordLayout.setClickable(false);
        wordLayout.setFontSizeChangeFollowingThemeConfig(true);
    }

    public static View getDefaultWordLayout() {
        return defaultWordView;
    }
}
