/*
 * Reads and writes the user's settings in one private SharedPreferences file, through a singleton
 * that is created on first use from the application context. Each getter returns the stored value,
 * or a fixed default when its key has never been written. Each setter writes one key and commits
 * it synchronously, so the value is on disk when the setter returns. Getters and setters share the
 * same key constants, so changing a key string makes the app act as if that setting had never been
 * saved.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    /**
     * Opened once in the constructor; every getter and setter reads or writes through this one
     * handle.
     */
    private SharedPreferences preferences;
    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static AppSettings instance = null;
    /**
     * Callers index this with a stored MISSING_RATIO_INDEX value; for example, the default index 1
     * selects 0.3f.
     */
    public static final float[] MISSING_RATIO_VALUES = new float[]{0.1f, 0.3f, 0.6f, 0.9f};

    ////////// String constants ///////////////////////////////////
    private static final String KEY_DISPLAY = "key_display";
    /**
     * These strings are the keys actually stored on disk, so renaming one loses the value saved
     * under it.
     */
    private static final String KEY_TONE_CHECK = "key_tone_check";
    private static final String KEY_SPEAKING_TEST = "key_speaking_test";
    private static final String KEY_CHARACTER_TEST = "key_character_test";
    private static final String KEY_LISTENING_TEST = "key_listening_test";
    private static final String KEY_SOUND_EFFECT = "key_sound_effect";
    private static final String KEY_DISPLAY_SIZE = "key_display_size";
    private static final String KEY_DISPLAY_TRAD = "key_display_trad";
    private static final String KEY_APP_LANGUAGE = "key_app_language";
    private static final String KEY_PLAY_SPEED = "k_p_s";
    private static final String KEY_DEBUG_SWITCH = "key_debug_switch";
    private static final String KEY_SYSTEM_KEYBOARD = "key_system_keyboard";
    private static final String KEY_VIDEO_REVIEW_EXERCISE_TYPE = "key_video_review_exercise_type";
    private static final String KEY_MISSING_RATIO = "key_missing_ratio";

    /**
     * Values for getDisplaySetting, which returns DISPLAY_OPTION_2 when nothing is stored.
     */
    public static final int DISPLAY_OPTION_0 = 0;
    public static final int DISPLAY_OPTION_1 = 1;
    public static final int DISPLAY_OPTION_2 = 2;

    public static final int TYPEFACE_OPTION_0 = 0;
    public static final int TYPEFACE_OPTION_1 = 1;


    public static final int MISSING_RATIO_INDEX_0 = 0;
    public static final int MISSING_RATIO_INDEX_1 = 1;
    public static final int MISSING_RATIO_INDEX_2 = 2;
    public static final int MISSING_RATIO_INDEX_3 = 3;

    public static final int VIDEO_REVIEW_TYPE_0 = 0;
    public static final int VIDEO_REVIEW_TYPE_1 = 1;

    /**
     * Key for the pinyin typeface setting, stored in the same file as the keys above.
     */
    private static final String KEY_TYPEFACE_PINyIN = "key_typeface_pinyin";

    /**
     * Name of the preferences file; changing it starts every setting from its default.
     */
    private static final String PREFERENCES_FILE_NAME = "com.wgr.learnchinese_settingpreference";

    /**
     * Private, so instances come only from getInstance; MODE_PRIVATE limits the file to this app.
     */
    private AppSettings (Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
    }


    /**
     * Uses the application context so the singleton does not hold an Activity; only the first
     * caller's context is used to open the file.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    public String getAppLanguage() {
        // Returns "auto-detect" until a language has been set.
        return this.preferences.getString(KEY_APP_LANGUAGE, "auto-detect");
    }

    public boolean getCharacterSetting() {
        return this.preferences.getBoolean(KEY_CHARACTER_TEST, true);
    }

    public int getChineseDisplay() {
        // Kept under KEY_DISPLAY_TRAD and separate from getDisplaySetting; returns 0 when unset.
        return this.preferences.getInt(KEY_DISPLAY_TRAD, 0);
    }

    public boolean getDebugSetting() {
        return this.preferences.getBoolean(KEY_DEBUG_SWITCH, false);
    }

    public int getDisplaySetting() {
        return this.preferences.getInt(KEY_DISPLAY, DISPLAY_OPTION_2);
    }

    public int getDisplaySize() {
        // Returns 1 when no size has been stored.
        return this.preferences.getInt(KEY_DISPLAY_SIZE, 1);
    }

    public int getExerciseMissingRatioIndex() {
        // Returns MISSING_RATIO_INDEX_1 when unset, which maps to 0.3f in MISSING_RATIO_VALUES.
        return this.preferences.getInt(KEY_MISSING_RATIO, MISSING_RATIO_INDEX_1);
    }

    public boolean getListeningSetting() {
        return this.preferences.getBoolean(KEY_LISTENING_TEST, true);
    }

    public int getPinyinTypeface() {
        return this.preferences.getInt(KEY_TYPEFACE_PINyIN, TYPEFACE_OPTION_0);
    }

    public float getPlaySpeed() {
        // Returns 1.0f when unset; values written through setPlaySpeed always fall within 0.5 to
        // 1.5.
        return this.preferences.getFloat(KEY_PLAY_SPEED, 1.0f);
    }

    public boolean getSoundSetting() {
        return this.preferences.getBoolean(KEY_SOUND_EFFECT, true);
    }

    public boolean getSpeakSetting() {
        return this.preferences.getBoolean(KEY_SPEAKING_TEST, true);
    }

    public boolean getToneCheckSetting() {
        return this.preferences.getBoolean(KEY_TONE_CHECK, false);
    }

    public boolean getTypingKeyboardKind() {
        // Stored under KEY_SYSTEM_KEYBOARD; returns false when unset.
        return this.preferences.getBoolean(KEY_SYSTEM_KEYBOARD, false);
    }

    public int getVideoReviewExerciseType() {
        // Returns VIDEO_REVIEW_TYPE_1 when nothing is stored.
        return this.preferences.getInt(KEY_VIDEO_REVIEW_EXERCISE_TYPE, VIDEO_REVIEW_TYPE_1);

    }

    public void setAppLanguage(String language) {
        SharedPreferences.Editor e = preferences.edit();
        e.putString(KEY_APP_LANGUAGE, language);
        // commit writes synchronously and blocks the calling thread until the write finishes; its
        // boolean result is not checked.
        e.commit();
    }

    public void setCharacterSetting(boolean check) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(KEY_CHARACTER_TEST, check);
        e.commit();
    }

    public void setChineseDisplay(int option) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(KEY_DISPLAY_TRAD, option);
        e.commit();
    }

    public void setDebugSetting(boolean check) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(KEY_DEBUG_SWITCH, check);
        e.commit();
    }

    public void setDisplaySetting(int display) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(KEY_DISPLAY, display);
        e.commit();
    }

    public void setDisplaySize(int size) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(KEY_DISPLAY_SIZE, size);
        e.commit();
    }

    /**
     * The index is stored as given, with no range check against MISSING_RATIO_VALUES.
     */
    public void setExerciseMissingRatioIndex(int index) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(KEY_MISSING_RATIO, index);
        e.commit();
    }

    public void setListeningSetting (boolean check) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(KEY_LISTENING_TEST, check);
        e.commit();
    }

    public void setPinyinTypeface(int typeface) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(KEY_TYPEFACE_PINyIN, typeface);
        e.commit();
    }

    public void setPlaySpeed(float speed) {
        // Clamps the speed to 0.5 to 1.5 before storing it: 2.0f is saved as 1.5f and 0.25f as
        // 0.5f. NaN fails both comparisons and is stored unchanged.
        if (speed < 0.5f) {
            speed = 0.5f;
        }

        if (speed > 1.5f) {
            speed = 1.5f;
        }

        SharedPreferences.Editor e = preferences.edit();
        e.putFloat(KEY_PLAY_SPEED, speed);
        e.commit();
    }

    public void setSoundSetting(boolean check) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(KEY_SOUND_EFFECT, check);
        e.commit();
    }

    public void setSpeakSetting(boolean check) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(KEY_SPEAKING_TEST, check);
        e.commit();
    }

    public void setToneCheckSetting(boolean check) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(KEY_TONE_CHECK, check);
        e.commit();
    }

    public void setTypingKeyboardKind(boolean check) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(KEY_SYSTEM_KEYBOARD, check);
        e.commit();
    }

    public void setVideoReviewExerciseType(int type) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(KEY_VIDEO_REVIEW_EXERCISE_TYPE, type);
        e.commit();
    }
}
