/*
 * Stores three flashcard preferences (display mode, card sequence and autoplay) in one private
 * SharedPreferences file, reached through a single lazily created instance. Callers get it with
 * getInstance, then read values with the getters, which fall back to defaults when a key was never
 * written, or change them with the setters, which write each value synchronously.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

public class FlashcardSettings {
    public static final int displayModeFront = 0;
    public static final int displayModeBack = 1;
    public static final int displayModeBoth = 2;

    public static final int sequenceOrdered = 0;
    public static final int sequenceShuffled = 1;

    private static final String displayKey = "key_display";
    private static final String sequenceKey = "key_sequence";
    private static final String autoplayKey = "key_autoplay";

    private SharedPreferences preferences;

    private static FlashcardSettings instance = null;

    private static final String preferencesName = "com.wgr.learnchinese_flahcard_settingpreference";

    private FlashcardSettings(Context context) {
        this.preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static FlashcardSettings getInstance(Context context) {
        if(instance == null) {
            // The application context is used so that the cached instance does not keep a
            // reference to the caller's activity.
            instance = new FlashcardSettings(context.getApplicationContext());
        }

        return instance;
    }

    public boolean getAutoplaySetting() {
        return this.preferences.getBoolean(FlashcardSettings.autoplayKey, false);
    }

    public int getDisplaySetting() {
        // With no stored value the mode is both sides (2); otherwise any int written by
        // setDisplaySetting comes back as stored.
        return this.preferences.getInt(FlashcardSettings.displayKey, displayModeBoth);
    }

    public int getSequenceSetting() {
        return this.preferences.getInt(FlashcardSettings.sequenceKey, sequenceOrdered);
    }

    public void setAutoplaySetting(boolean enabled) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(autoplayKey, enabled);
        // commit() writes synchronously before this method returns.
        editor.commit();
    }

    public void setDisplaySetting(int setting) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(displayKey, setting);
        editor.commit();
    }

    public void setSequenceSetting(int setting) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(sequenceKey, setting);
        editor.commit();
    }
}
