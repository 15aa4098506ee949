/*
 * Picks the language the app should run in and tracks per-language pending state in preferences.
 * resolveAppLanguage returns the chosen app language when it is not "auto-detect" and is
 * supported. Otherwise it returns the device language if supported, else "vi". The preference
 * helpers compare or filter stored values against that result, while the last two methods read the
 * device locale directly.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;

import app.config2.AppPreferences;
import app.config2.AppSettings;

public class LocaleUtils {
    final private static String TAG = "e0";

    public static Locale getAppLocale(Context ctx){
        // Builds a Locale from the language code alone, with no country.
        Locale result = new Locale(resolveAppLanguage(ctx));
        return result;
    }

    /**
     * True when the locale stored as current differs from the resolved language, e.g. a stored
     * "en" against a resolved "vi".
     */
    public static boolean isLocaleChanged(Context ctx){
        AppPreferences prefs = AppPreferences.getInstance(ctx);
        String appLang = resolveAppLanguage(ctx);
        return !prefs.getCurrentLocale().equals(appLang);
    }

    /**
     * The pending value is a colon-separated list of languages, such as "en:vi". This returns true
     * when the resolved language is one of its entries.
     */
    public static boolean hasPendingLocale(Context ctx){
        AppPreferences prefs = AppPreferences.getInstance(ctx);
        String lang = prefs.getNotInitLocale();
        if(TextUtils.isEmpty(lang)) return false;
        String[] langs = lang.split(":");
        String resLang = resolveAppLanguage(ctx);
        return Arrays.asList(langs).contains(resLang);
    }

    public static String getDefaultSupportedLanguage(Context ctx){
        String defaultLang = Locale.getDefault().getLanguage();
        if(!TextUtils.isEmpty(defaultLang) && LanguageConfig.getInstance(ctx).getSupportedLan().contains(defaultLang)){
            return defaultLang;
        }
        return "vi";
    }

    public static String resolveAppLanguage(Context ctx){
        AppSettings
                settings = AppSettings.getInstance(ctx);
        String currentLang = settings.getAppLanguage();
        if(!currentLang.equals("auto-detect")){
            if(LanguageConfig.getInstance(ctx).getSupportedLan().contains(currentLang)){
                return currentLang;
            }
        }

        return getDefaultSupportedLanguage(ctx);
    }

    /**
     * Removes every entry equal to the resolved language and rejoins the rest; for example,
     * "en:vi:en" with a resolved "en" becomes "vi".
     */
    public static void clearPendingLocale(Context ctx){
        AppPreferences prefs = AppPreferences.getInstance(ctx);
        String lang = prefs.getNotInitLocale();
        if(TextUtils.isEmpty(lang)) return;
        String[] langs = lang.split(":");
        String resLang = resolveAppLanguage(ctx);

        String newLangs = "";
        for(int i = 0;i < langs.length;i++){
            String item = langs[i];
            if(item.equals(resLang)) continue;
            newLangs += newLangs.isEmpty() ? item : ":" + item;
        }
        prefs.setNotInitLocale(newLangs);
    }

    public static String getLocale() {
        String locale = Locale.getDefault().toString();
        // On API 24+ with more than one user locale, the first (preferred) entry is returned;
        // e.g. the list [en_US, fr_FR] gives "en_US".
        if(Build.VERSION.SDK_INT >= 24 && LocaleList.getDefault().size() > 1){
            locale = LocaleList.getDefault().get(0).toString();
        }
        return locale;
    }

    public static String getLocaleWithCountry() {
        Locale locale;
        if(Build.VERSION.SDK_INT >= 24){
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        // An empty country gives a result such as "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
