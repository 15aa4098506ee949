/*
 * Keeps the list of selectable app languages and applies the chosen one. The singleton builds the
 * list once: an auto-detect entry, then one entry per supported code, whose name string and label
 * icon are found by reflection on StyleableRes. changeLanguage saves the choice and restarts from
 * PreloadActivity only when the shown language would change. applyLocale (below API 25) and
 * wrapContext (API 25 and up) then make resources use the saved language; auto-detect keeps the
 * system locale.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.billing.payload.TaggedId;
import app.config.StyleableRes;
import app.config2.AppSettings;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.login.activity.PreloadActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

public class LanguageManager {
    public final static String AUTO_DETECT = "auto-detect";
    /**
     * This order is the order of the entries after auto-detect in getAllLanguage; each code needs
     * matching settings_language_<code> and label_<code> fields, or its ids come back as -1.
     */
    private final static String[] SUPPORTED_LANGUAGES = new String[] {
            "en",
            "es",
            "de",
            "fr",
            "ko",
            "ja",
            "ru",
            "vi",
            "th",
            "pt",
    };

    private static LanguageManager instance = null;
    private ArrayList<TaggedId> languages = new ArrayList<>();
    private Context context = null;

    private LanguageManager(Context context) {
        this.context = context;
        loadLanguages();
    }

    /**
     * The context passed on the first call is kept for the life of the process, and later
     * arguments are ignored; the check is not synchronized.
     */
    public static LanguageManager getInstance(Context context) {
        if(instance == null) {
            instance = new LanguageManager(context);
        }
        return instance;
    }

    /**
     * Reads a static int field by name through reflection, which suits generated resource classes;
     * a missing or unreadable field is logged and gives -1.
     */
    public static int getResourceId(String name, Class<?> type) {
        int id = -1;
        try {
            Field field = type.getDeclaredField(name);
            id = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private void loadLanguages() {
        // Auto-detect always comes first and has no icon, which -1 marks.
        languages.add(new TaggedId(AUTO_DETECT, R.string.auto_detect_language, -1));
        for (int i = 0; i < SUPPORTED_LANGUAGES.length; i++) {
            String l = SUPPORTED_LANGUAGES[i];
            int strId = LanguageManager.getResourceId("settings_language_" + l, StyleableRes.LanguageStrings.class);
            int iconId = LanguageManager.getResourceId("label_" + l, StyleableRes.LanguageLabels.class);
            languages.add(new TaggedId(l, strId, iconId));
        }
    }

    /**
     * Every path finishes the calling activity, and an empty value does nothing else. From the
     * save below onward, the new choice is stored even when no restart follows.
     */
    public void changeLanguage(String newLanguage, Activity activity) {
        if(TextUtils.isEmpty(newLanguage)) {
            activity.finish();
            return;
        }

        AppSettings appSettings = AppSettings.getInstance(activity.getApplicationContext());
        String oldLanguage = appSettings.getAppLanguage();
        String systemLanguage = LocaleUtils.getDefaultSupportedLanguage(activity);

        // Picking the current value saves nothing and only closes the activity.
        if(newLanguage.equals(oldLanguage)) {
            activity.finish();
            return;
        }

        appSettings.setAppLanguage(newLanguage);

        // Switching between auto-detect and the language the system already resolves to changes no
        // visible text, so the activity just closes; for example, old "auto-detect", system "fr"
        // and new "fr" needs no restart.
        if(oldLanguage.equals(AUTO_DETECT)) {
            if(newLanguage.equals(systemLanguage)) {
                activity.finish();
                return;
            }
        }
        if(newLanguage.equals(AUTO_DETECT)) {
            if(oldLanguage.equals(systemLanguage)) {
                activity.finish();
                return;
            }
        }

        // Any other change restarts the app at PreloadActivity in a new task, clearing activities
        // above it, so screens reload with the new resources.
        activity.finish();

        Intent i = new Intent(activity, PreloadActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    /**
     * Below API 25, updates the app resources' configuration and the system Resources in place.
     * From API 25 on it does nothing, and wrapContext does the work instead.
     */
    public void applyLocale() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            String language = LocaleUtils.resolveAppLanguage(context);
            if(language.equals(AUTO_DETECT)) {
                return;
            }
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Locale locale = new Locale(language);
            configuration.locale = locale;
            resources.updateConfiguration(configuration, dm);
            Resources.getSystem().updateConfiguration(configuration, dm);
        }
    }

    /**
     * Returns base unchanged for auto-detect or below API 25; otherwise it returns a context built
     * from base's configuration with the saved locale. The language is read through the
     * singleton's stored context, not through base.
     */
    public Context wrapContext(Context base) {

        String language = LocaleUtils.resolveAppLanguage(context);
        if(language.equals(AUTO_DETECT)) {

            return base;
        }
        Context context = base;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            Configuration configuration = base.getResources().getConfiguration();
            Locale locale = new Locale(language);
            configuration.setLocale(locale);
            context = base.createConfigurationContext(configuration);
        }
        return context;

    }

    /**
     * Linear search by code; an unknown or null id gives null.
     */
    public TaggedId findLanguage(String id) {
        for (TaggedId k :
                languages) {
            if (k.id != null && k.id.equals(id)) {
                return k;
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so any change a caller makes affects every later lookup.
     */
    public ArrayList<TaggedId> getAllLanguage() {

        return languages;
    }
}
