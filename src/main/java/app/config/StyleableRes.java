package app.config;

import com.teltatro.vietnam.R;

/**
 * Styleable arrays the views read by index, taken from the R.styleable arrays that aapt makes from
 * res/values/attrs.xml, plus the resource ids LanguageManager looks up by field name.
 */
public class StyleableRes {

    public static final int[] AutoFitText = R.styleable.AutoFitText;
    public static final int[] CircleIndicator = R.styleable.CircleIndicator;
    public static final int[] ColorArcProgressBar = R.styleable.ColorArcProgressBar;
    public static final int[] CustomButton = R.styleable.CustomButton;
    public static final int[] KpWaveBall = R.styleable.KpWaveBall;

    /**
     * The same arrays as app.config.res.styleable.AppStyleables, reached through this class.
     */
    public static class AppStyleables extends app.config.res.styleable.AppStyleables {
    }

    /**
     * Language name string ids. LanguageManager finds each by the field name
     * "settings_language_" plus the language code, so every field is declared here.
     */
    public static class LanguageStrings {
        public static final int settings_language_en = R.string.settings_language_en;
        public static final int settings_language_es = R.string.settings_language_es;
        public static final int settings_language_de = R.string.settings_language_de;
        public static final int settings_language_fr = R.string.settings_language_fr;
        public static final int settings_language_ko = R.string.settings_language_ko;
        public static final int settings_language_ja = R.string.settings_language_ja;
        public static final int settings_language_ru = R.string.settings_language_ru;
        public static final int settings_language_vi = R.string.settings_language_vi;
        public static final int settings_language_th = R.string.settings_language_th;
        public static final int settings_language_pt = R.string.settings_language_pt;
    }

    /**
     * Language label drawable ids. LanguageManager finds each by the field name "label_" plus
     * the language code, so every field is declared here.
     */
    public static class LanguageLabels {
        public static final int label_en = R.drawable.label_en;
        public static final int label_es = R.drawable.label_es;
        public static final int label_de = R.drawable.label_de;
        public static final int label_fr = R.drawable.label_fr;
        public static final int label_ko = R.drawable.label_ko;
        public static final int label_ja = R.drawable.label_ja;
        public static final int label_ru = R.drawable.label_ru;
        public static final int label_vi = R.drawable.label_vi;
        public static final int label_th = R.drawable.label_th;
        public static final int label_pt = R.drawable.label_pt;
    }
}
