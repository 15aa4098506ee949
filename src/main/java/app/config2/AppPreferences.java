/*
 * Stores app-wide and per-user settings in one private SharedPreferences file, reached through a
 * single shared instance. Each getter reads one key with a fixed default, and each setter opens an
 * editor, puts one value and commits it. Several keys are scoped to the logged-in user by joining
 * a constant with the id returned by getSessionUserId, so those values follow whichever id
 * setSessionUserId last stored. clearSession resets the login values, but values already saved
 * under user-scoped keys stay in the file under their old names. Storing a null string removes
 * that key, so the matching getter then returns its default.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AppPreferences {

    /**
     * Key names inside the shared file. Renaming any of these strings leaves values already saved
     * under the old name unreachable, so the getters fall back to their defaults.
     */
    private static final String CONFIG_UPDATE_TIME = "k_c_u";
    private static final String LEGACY_SESSION_KEY = "k_s_t";
    /**
     * Login-session keys, written by the session setters and by updateSession. clearSession resets
     * all of them except the guest flag.
     */
    private static final String SESSION_EMAIL = "ks_email";
    private static final String SESSION_GUEST = "key_guest";
    private static final String SESSION_PWD = "ks_pwd";
    private static final String SESSION_TOKEN = "ks_token";
    private static final String SESSION_DB = "ks_db";
    private static final String SESSION_USER_ID = "ks_uid";
    private static final String NEW_KNOWLEDGE_SHOWN = "k_n_k_s";
    private static final String PROFILE_UPDATE_TIME = "key_profile_update_time";  // 记录上次 profile 更新的时间
    private static final String USER_LOGIN_TIME = "key_user_login_time";   // 当前用户登录的时间 (毫秒)
    private static final String DISPLAY_LEAD = "key_display_lead";   // 代表是否显示当前的首屏引导页
    private static final String DISPLAY_NEW_WORD = "key_display_new_word";   // 代表是否显示新单词提示
    private static final String DISPLAY_NEW_GRAMMAR = "key_display_new_grammar";   // 代表是否显示新语法提示
    private static final String DISPLAY_TAP_WORD = "key_display_tap_word";   // 代表是否显示新单词点击提示
    private static final String DISPLAY_TAP_STAR = "key_display_tap_STAR";   // 记录点击星星的次数
    private static final String RATE_DISPLAY_TIMES = "key_rate_display_times";     // 记录评价应用次数
    private static final String RATE_LAST_TIME = "key_rate_last_time";  // 最后一次评价时间
    private static final String CLICK_OPTION = "key_option_been_clicked";    // 是否点击过选项
    private static final String LANGUAGE_CHANGED = "key_language_changed";  // 是否改变语言
    private static final String DOWNLOAD_CURRENT_VERSION = "key_download_current_version";   // 记录当前的版本
    private static final String LOCALE = "key_locale";
    private static final String NOT_INIT_LOCALE = "key_not_init_locale";
    private static final String ALARM = "alarm";    // 开关是否开启闹钟
    private static final String ALARM_HOUR = "alarm_h"; // 闹钟时间-小时
    private static final String ALARM_MIN = "alarm_m";  // 闹钟时间-分钟
    private static final String ALARM_WEEK = "alarm_w"; // 闹钟时间-星期数
    private static final String FIRST_INSTALL = "kf_install";   // 检查是否是第一次安装
    private static final String APP_VERSION_CODE = "key_app_version_code"; // 应用版本号
    private static final String DAILY_GOAL = "key_daily_goal";  // 每日目标练习数
    private static final String AUTH_BODY = "key_auth_body";
    private static final String AUTH_VERSION = "key_auth_version";
    private static final String DOWNLOAD_BEFORE = "key_download_download_before";
    /**
     * Prefix joined directly to the user id with no separator, e.g. id "42" gives
     * "key_show_review_bottom_bubble_42" only because the prefix itself ends in an underscore.
     */
    private static final String SHOW_REVIEW_BOTTOM_BUBBLE_PREFIX = "key_show_review_bottom_bubble_";
    private static final String SPEAKING_TIP_TIME = "key_speaking_tip_time";
    // 课程版本号
    private static final String LESSON_COURSE_VERSION = "key_lesson_course_version";
    // 前一次课程更新的point
    private static final String LESSON_UPDATE_TIME = "key_lesson_update_time";
    // 记录上一次更新TIP的时间
    private static final String LESSON_TIP_UPDATE_TIME = "key_lesson_tip_update_time";
    // 上一次请求app status的时间 和 具体的值
    private static final String APP_STATUS_PULL_TIME = "key_get_app_status_time";
    private static final String APP_STATUS = "key_app_status";
    // 折扣信息
    private static final String DISCOUNT_TYPE = "discount_type";

    private static final String PRODUCT_DISCOUNT_INFO = "key_product_discount_info";
    private static final String PRODUCT_DISCOUNT_COVER = "key_product_discount_cover";
    private static final String PRODUCT_DISCOUNT_DEADLINE = "key_product_discount_deadline";

    private static final String DISCOUNT_DAY = "discount_day";

    private static final String NEW_USER_SALE_INFO = "new_user_sale_info";

    // 资源同步的时间
    private static final String KP_RESOURCE_SYNC_TIME = "key_kp_resource_sync_time";
    /**
     * Used with "_" and the session user id appended, so each user has a separate flag.
     */
    private static final String IMMERSE_USER_CHECKED = "key_is_immerse_user_checked";
    private static final String WRITING_FINGER_SHOWED = "key_is_writing_finger_showed";
    // 语音练习提示
    private static final String TIP_SPEAKING_PRACTICE = "key_tip_speaking_practice";
    // 消息
    private static final String MESSAGE_UNREAD_COUNT = "key_message_unread_count";
    /**
     * Joined to the user id with no underscore, unlike most user-scoped keys: id "42" gives
     * "key_message_has_more42".
     */
    private static final String MESSAGE_HAS_MORE = "key_message_has_more";
    /**
     * User-scoped with "_" plus the id. With no user the id is null and Java string concatenation
     * writes "null", giving "k_uum_c_null".
     */
    private static final String USER_MESSAGE_COUNT_REFRESH = "k_uum_c";
    // 更新数据库
    private static final String SHOULD_UPDATE_LESSON_DB = "key_should_update_lesson_db";
    private static final String SHOULD_UPDATE_VOICE_DB = "key_should_update_voice_db";

    private static final String SHOULD_UPDATE_KPID_MAPPING_DB = "key_should_update_kpidmapping_db";

    // user leaderboard update time
    private static final String USER_LEADERBOARD_UPDATE_TIME = "k_lb_ut";

    private static final String USER_PULL_AUTH_TIME = "key_user_pull_auth_time";

    private static final String USER_DEVICE_GUID = "key_user_device_guid";
    private static final String USER_DEVICE_UPLOAD_TIME = "key_user_device_upload_time";
    private static final String ASSET_DATA_VERSION = "key_asset_data_version";

    private static final String TIP_SPEAKING_LESSON = "key_tip_speaking_lesson";

    private static final String TIP_WRITING_PLAY = "key_tip_writing_play";
    private static final String TIP_WRITING_WRITE = "key_tip_writing_write";
    private static final String TIP_WRITING_COM = "key_tip_writing_com";
    private static final String TIP_WRITING_QUESTION = "key_tip_writing_question";

    /**
     * Has the same value as the literal default in getUserCurrentDailyGoal, but that getter does
     * not read this constant, so changing it here alone does not change the default returned.
     */
    public static final int DEFAULT_DAILY_GOAL = 10;

    /**
     * Default for getConfigUpdateTime when no update time has been stored.
     */
    private static final long DEFAULT_ZERO_MILLIS = 0;

    /**
     * Zero default shared by getKpResourceSyncTime and getLessonTipUpdateTime.
     */
    private static final long DEFAULT_ZERO_MILLIS_2 = 0;

    /**
     * Marks a value that was never set or has been reset. Int keys return -1 and long keys return
     * it widened to -1L, so callers should compare against -1 rather than 0.
     */
    public static final int NOT_SET_INT = -1;

    /**
     * File name for the preferences. MODE_PRIVATE limits access to this app.
     */
    private static final String PREFERENCES_NAME = "com.example.learnchinese_globalpreference";
    /**
     * The one SharedPreferences handle used by every getter and setter. It is assigned only in the
     * constructor.
     */
    private SharedPreferences prefs;

    /**
     * Lazily created shared instance. clearSession also goes through this field, so it relies on
     * getInstance having run first.
     */
    private static AppPreferences instance;

    /**
     * Private so that getInstance is the only way to build the object.
     */
    private AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call, using the application context so that the singleton
     * does not hold on to an Activity. Later calls ignore the argument and return the same object.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * With a logged-in user, returns that user's stored flag, or false if none was saved. With a
     * null or empty id it returns true without reading the file, and setMessageHasMore writes
     * nothing in that state, so this stays true until a user id exists.
     */
    public boolean hasMoreMessages() {
        String id = getSessionUserId();
        if (!TextUtils.isEmpty(id)) {
            String key = MESSAGE_HAS_MORE + id;
            return prefs.getBoolean(key, false);
        }
        // 没有登录用户时默认为 true
        return true;
    }

    /**
     * The key is built from the current user id. With no user it becomes
     * "key_is_immerse_user_checked_null", one flag shared by every logged-out state.
     */
    public boolean isImmerseUserChecked() {
        String key = IMMERSE_USER_CHECKED + "_" + getSessionUserId();
        return prefs.getBoolean(key, false);
    }

    public boolean isWritingFingerShowed() {
        String key = WRITING_FINGER_SHOWED + "_" + getSessionUserId();
        return prefs.getBoolean(key, false);
    }

    /**
     * Resets the session in seven separate commits. String fields and the auth body are set to
     * null, which removes their keys, so getSessionToken returns null and getAuthInfo returns "".
     * The DB number and login time are stored as -1, matching their getters' defaults. The guest
     * flag and every user-scoped key are left as they are.
     */
    public void clearSession() {
        instance.setSessionDBNum(NOT_SET_INT);
        instance.setSessionPwd(null);
        instance.setSessionToken(null);
        instance.setSessionUserId(null);
        instance.setSessionUserEmail(null);
        instance.setAuthInfo(null);
        instance.setUserLoginTime(NOT_SET_INT);
    }

    /**
     * Writes the fixed value 2. After this call getAssetDataVersion returns 2 instead of its
     * default of 0.
     */
    public void markAssetDataVersion() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ASSET_DATA_VERSION, 2);
        editor.commit();
    }

    /**
     * Updates only the arguments that are non-null. A null leaves the stored value unchanged, so
     * this method cannot clear a field. Use the individual setters or clearSession for that.
     */
    public void updateSession(String email, String pwd, String token) {
        if (email != null) {
            setSessionUserEmail(email);
        }

        if (pwd != null) {
            setSessionPwd(pwd);
        }

        if (token != null) {
            setSessionToken(token);
        }
    }

    /**
     * Returns 21 when no hour is stored. Together with getAlarmMin's default of 30, an unset alarm
     * reads as 21:30.
     */
    public int getAlarmHour() {
        return prefs.getInt(ALARM_HOUR, 21);
    }

    public int getAlarmMin() {
        return prefs.getInt(ALARM_MIN, 30);
    }

    /**
     * Default is seven colon-separated "1" fields. setAlarmWeek stores any string as given without
     * checking its shape.
     */
    public String getAlarmWeek() {
        return prefs.getString(ALARM_WEEK, "1:1:1:1:1:1:1");
    }

    public String getAppStatus() {
        return prefs.getString(APP_STATUS, null);
    }

    /**
     * Returns -1L when no pull time has been stored.
     */
    public long getAppStatusPullMillis() {
        return prefs.getLong(APP_STATUS_PULL_TIME, NOT_SET_INT);
    }

    public int getAppVersion() {
        return prefs.getInt(APP_VERSION_CODE, NOT_SET_INT);
    }

    public int getAssetDataVersion() {
        return prefs.getInt(ASSET_DATA_VERSION, 0);
    }

    /**
     * Returns "" rather than null when absent, including after clearSession removes the key.
     */
    public String getAuthInfo() {
        return prefs.getString(AUTH_BODY, "");
    }

    public int getAuthVersion() {
        return prefs.getInt(AUTH_VERSION, NOT_SET_INT);
    }

    public boolean getClickOptionBefore() {
        return prefs.getBoolean(CLICK_OPTION, false);
    }

    public long getConfigUpdateTime() {
        return prefs.getLong(CONFIG_UPDATE_TIME, DEFAULT_ZERO_MILLIS);
    }

    public String getCourseVersion() {
        return prefs.getString(LESSON_COURSE_VERSION, null);
    }

    public String getCurrentLocale() {
        return prefs.getString(LOCALE, "en");
    }

    public String getDiscountCover() {
        return prefs.getString(PRODUCT_DISCOUNT_COVER, "");
    }

    public String getDiscountDay() {
        return prefs.getString(DISCOUNT_DAY, "");
    }

    public String getDiscountDeadline() {
        return prefs.getString(PRODUCT_DISCOUNT_DEADLINE, "");
    }

    public String getDiscountInfo() {
        return prefs.getString(PRODUCT_DISCOUNT_INFO, "");
    }

    public boolean getDisplayLead() {
        return prefs.getBoolean(DISPLAY_LEAD, false);
    }

    public boolean getDisplayNewGrammar() {
        return prefs.getBoolean(DISPLAY_NEW_GRAMMAR, false);
    }

    public boolean getDisplayNewWord() {
        return prefs.getBoolean(DISPLAY_NEW_WORD, false);
    }

    public boolean getDisplaySpeakingPracticeTip() {
        return prefs.getBoolean(TIP_SPEAKING_PRACTICE, false);
    }

    public boolean getDisplaySpeakingTips() {
        return prefs.getBoolean(TIP_SPEAKING_LESSON, false);
    }

    public int getDisplayTapStarCount() {
        return prefs.getInt(DISPLAY_TAP_STAR, 0);
    }

    public boolean getDisplayTapWord() {
        return prefs.getBoolean(DISPLAY_TAP_WORD, false);
    }

    public boolean getDisplayWritingCom() {
        return prefs.getBoolean(TIP_WRITING_COM, false);
    }

    public boolean getDisplayWritingPlay() {
        return prefs.getBoolean(TIP_WRITING_PLAY, false);
    }

    public boolean getDisplayWritingQuestion() {
        return prefs.getBoolean(TIP_WRITING_QUESTION, false);
    }

    public boolean getDisplayWritingWrite() {
        return prefs.getBoolean(TIP_WRITING_WRITE, false);
    }

    /**
     * User-scoped with "_" plus the id, read under the same key that setDisplayedNewKnowledge
     * writes.
     */
    public boolean getDisplayedNewKnowledge() {
        return prefs.getBoolean(NEW_KNOWLEDGE_SHOWN + "_" + getSessionUserId(), false);
    }

    public  boolean getDownloadBefore() {
        return prefs.getBoolean(DOWNLOAD_BEFORE, false);
    }

    public String getDownloadCourseVersion() {
        return prefs.getString(DOWNLOAD_CURRENT_VERSION, null);
    }

    /**
     * Returns true until a value is stored with setFirstInstall.
     */
    public boolean getFirstInstall() {
        return prefs.getBoolean(FIRST_INSTALL, true);
    }

    /**
     * The alarm counts as enabled until setIsAlarm(false) is stored.
     */
    public boolean getIsAlarm() {
        return prefs.getBoolean(ALARM, true);
    }

    public long getKpResourceSyncTime() {
        return prefs.getLong(KP_RESOURCE_SYNC_TIME, DEFAULT_ZERO_MILLIS_2);
    }

    public boolean getLanguageChanged() {
        return prefs.getBoolean(LANGUAGE_CHANGED, false);
    }

    public long getLessonTipUpdateTime() {
        return prefs.getLong(LESSON_TIP_UPDATE_TIME, DEFAULT_ZERO_MILLIS_2);
    }

    /**
     * Returns -1L when no lesson update point has been saved.
     */
    public long getLessonUpdatePoint() {
        return prefs.getLong(LESSON_UPDATE_TIME, NOT_SET_INT);
    }

    public int getMessageUnreadCount() {
        return prefs.getInt(MESSAGE_UNREAD_COUNT, 0);
    }

    public String getNewUserSaleInfo() {
        return prefs.getString(NEW_USER_SALE_INFO, null);
    }

    public String getNotInitLocale() {
        return prefs.getString(NOT_INIT_LOCALE, null);
    }

    public long getProfileUpdateTime() {
        return prefs.getLong(PROFILE_UPDATE_TIME, NOT_SET_INT);
    }

    public int getRateDisplayTimes() {
        return prefs.getInt(RATE_DISPLAY_TIMES, 0);
    }

    public long getRateLastTime() {
        return prefs.getLong(RATE_LAST_TIME, NOT_SET_INT);
    }

    public int getSessionDBNum() {
        return prefs.getInt(SESSION_DB, NOT_SET_INT);
    }

    /**
     * Not reset by clearSession, so a guest flag persists across logout until it is set
     * explicitly.
     */
    public boolean getSessionIsGuest() {
        return prefs.getBoolean(SESSION_GUEST, false);
    }

    public String getSessionPwd() {
        return prefs.getString(SESSION_PWD, null);
    }

    public String getSessionToken() {
        return prefs.getString(SESSION_TOKEN, null);
    }

    public String getSessionUseEmail() {
        return prefs.getString(SESSION_EMAIL, null);
    }

    /**
     * Source of the id for every user-scoped key in this class. Returns null before login and
     * after clearSession.
     */
    public String getSessionUserId() {
        return prefs.getString(SESSION_USER_ID, null);
    }

    /**
     * Defaults to true, so a fresh install reports that the voice DB should be updated.
     */
    public boolean getShouldUpdateVoiceDb() {
        return prefs.getBoolean(SHOULD_UPDATE_VOICE_DB, true);
    }

    /**
     * Defaults to true, and is keyed by the prefix followed directly by the current user id.
     */
    public boolean getShowReviewBottomBubble() {
        return prefs.getBoolean(SHOW_REVIEW_BOTTOM_BUBBLE_PREFIX
                + getSessionUserId(), true);
    }

    /**
     * Unlike the other user-scoped keys, the id comes before the constant: id "42" gives
     * "42key_speaking_tip_time".
     */
    public int getSpeakingDisplayTime() {
        String key = getSessionUserId() + SPEAKING_TIP_TIME;
        return prefs.getInt(key, 0);
    }

    public long getUploadUserDeviceInfoMillis() {
        return prefs.getLong(USER_DEVICE_UPLOAD_TIME, NOT_SET_INT);
    }

    /**
     * Returns 10 when the current user has no saved goal.
     */
    public int getUserCurrentDailyGoal() {
        return prefs.getInt(DAILY_GOAL + "_" + getSessionUserId(), 10);
    }

    public String getUserDeviceGuid() {
        return prefs.getString(USER_DEVICE_GUID, null);
    }

    /**
     * Scoped per user with "_" plus the id, and returns -1L when unset.
     */
    public long getUserLeaderboardUpdateTime() {
        return prefs.getLong(
                USER_LEADERBOARD_UPDATE_TIME + "_"
                        + getSessionUserId(),
                NOT_SET_INT);
    }

    public long getUserLoginTimeInMillisecond() {
        return prefs.getLong(USER_LOGIN_TIME, NOT_SET_INT);
    }

    /**
     * Returns -1L when the current user has no saved refresh time.
     */
    public long getUserMessageCountRefreshTime() {
        return prefs.getLong(USER_MESSAGE_COUNT_REFRESH + "_" + getSessionUserId(), -1L);
    }

    /**
     * Per-user pull time that returns -1L when absent. Like the other scoped keys, its value moves
     * with the current session id.
     */
    public long getUserPullAuthMillis() {
        return prefs.getLong(USER_PULL_AUTH_TIME + "_" + getSessionUserId(), NOT_SET_INT);
    }

    /**
     * commit() writes synchronously before returning. Every setter below follows the same edit,
     * put, commit pattern, one key per call.
     */
    public void setAlarmHour(int hour) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ALARM_HOUR, hour);
        editor.commit();
    }

    public void setAlarmMin(int min) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ALARM_MIN, min);
        editor.commit();
    }

    /**
     * Stored as given. getAlarmWeek's default applies only while the key is absent, for example
     * after a null is written.
     */
    public void setAlarmWeek(String week) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ALARM_WEEK, week);
        editor.commit();
    }

    public void setAppStatus(String data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(APP_STATUS, data);
        editor.commit();
    }

    public void setAppStatusPullMillis(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(APP_STATUS_PULL_TIME, millis);
        editor.commit();
    }

    public void setAppVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(APP_VERSION_CODE, version);
        editor.commit();
    }

    /**
     * A null argument removes the key, after which getAuthInfo returns "".
     */
    public void setAuthInfo(String info) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AUTH_BODY, info);
        editor.commit();
    }

    public void setAuthVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AUTH_VERSION, version);
        editor.commit();
    }

    public void setClickOptionBefore(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CLICK_OPTION, value);
        editor.commit();
    }

    public void setConfigUpdateTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(CONFIG_UPDATE_TIME, time);
        editor.commit();
    }

    public void setCourseVersion(String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LESSON_COURSE_VERSION, path);
        editor.commit();
    }

    public void setCurrentLocale(String locale) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LOCALE, locale);
        editor.commit();
    }

    public void setDiscountCover(String url) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PRODUCT_DISCOUNT_COVER, url);
        editor.commit();
    }

    public void setDiscountDay(String str) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DISCOUNT_DAY, str);
        editor.commit();
    }

    public void setDiscountDeadline(String time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PRODUCT_DISCOUNT_DEADLINE, time);
        editor.commit();
    }

    public void setDiscountInfo(String info) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PRODUCT_DISCOUNT_INFO, info);
        editor.commit();
    }

    public void setDiscountType(String type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DISCOUNT_TYPE, type);
        editor.commit();
    }

    public void setDisplayLead(boolean display) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DISPLAY_LEAD, display);
        editor.commit();
    }

    public void setDisplayNewGrammar(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DISPLAY_NEW_GRAMMAR, value);
        editor.commit();
    }

    public void setDisplayNewWord(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DISPLAY_NEW_WORD, value);
        editor.commit();
    }

    public void setDisplaySpeakingPracticeTip(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIP_SPEAKING_PRACTICE, value);
        editor.commit();
    }

    public void setDisplaySpeakingTips(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIP_SPEAKING_LESSON, value);
        editor.commit();
    }

    public void setDisplayTapStarCount(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DISPLAY_TAP_STAR, count);
        editor.commit();
    }

    public void setDisplayTapWord(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DISPLAY_TAP_WORD, value);
        editor.commit();
    }

    public void setDisplayWritingCom(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIP_WRITING_COM, value);
        editor.commit();
    }

    public void setDisplayWritingPlay(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIP_WRITING_PLAY, value);
        editor.commit();
    }

    public void setDisplayWritingQuestion(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIP_WRITING_QUESTION, value);
        editor.commit();
    }

    public void setDisplayWritingWrite(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIP_WRITING_WRITE, value);
        editor.commit();
    }

    /**
     * Writes to the same user-scoped key that getDisplayedNewKnowledge reads, so calling this
     * before login sets the "_null" variant.
     */
    public void setDisplayedNewKnowledge(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NEW_KNOWLEDGE_SHOWN + "_" + getSessionUserId(), value);
        editor.commit();
    }

    public void setDownloadBefore(boolean isBefore) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DOWNLOAD_BEFORE, isBefore);
        editor.commit();
    }

    public void setDownloadCourseVersion(String version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DOWNLOAD_CURRENT_VERSION, version);
        editor.commit();
    }

    public void setFirstInstall(boolean installed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_INSTALL, installed);
        editor.commit();
    }

    public void setIsAlarm(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ALARM, value);
        editor.commit();
    }

    public void setIsLanguageChanged(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(LANGUAGE_CHANGED, value);
        editor.commit();
    }

    public void setKpResourceSyncTime(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KP_RESOURCE_SYNC_TIME, millis);
        editor.commit();
    }

    public void setLessonTipUpdateTime(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LESSON_TIP_UPDATE_TIME, millis);
        editor.commit();
    }

    public void setLessonUpdatePoint(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LESSON_UPDATE_TIME, time);
        editor.commit();
    }

    /**
     * Does nothing when there is no user id, so hasMoreMessages keeps returning true in that
     * state.
     */
    public void setMessageHasMore(boolean value) {
        String id = getSessionUserId();
        if (!TextUtils.isEmpty(id)) {
            String key = MESSAGE_HAS_MORE + id;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public void setMessageUnreadCount(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(MESSAGE_UNREAD_COUNT, value);
        editor.commit();
    }

    /**
     * Passing null removes the key, and getNewUserSaleInfo then returns null.
     */
    public void setNewUserSaleInfo(@Nullable String url) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NEW_USER_SALE_INFO, url);
        editor.commit();
    }

    public void setNotInitLocale(String locale) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NOT_INIT_LOCALE, locale);
        editor.commit();
    }

    public void setProfileUpdateTime(long updateTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PROFILE_UPDATE_TIME, updateTime);
        editor.commit();
    }

    public void setRateDisplayTimes(int times) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RATE_DISPLAY_TIMES, times);
        editor.commit();
    }

    public void setRateLastTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(RATE_LAST_TIME, time);
        editor.commit();
    }

    /**
     * clearSession calls this with -1, which matches getSessionDBNum's default.
     */
    public void setSessionDBNum(int id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SESSION_DB, id);
        editor.commit();
    }

    public void setSessionIsGuest(boolean is_guest) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SESSION_GUEST, is_guest);
        editor.commit();
    }

    public void setSessionPwd(String pwd) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SESSION_PWD, pwd);
        editor.commit();
    }

    public void setSessionToken(String token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SESSION_TOKEN, token);
        editor.commit();
    }

    public void setSessionUserEmail(String email) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SESSION_EMAIL, email);
        editor.commit();
    }

    /**
     * Changing the id changes which user-scoped keys every scoped getter and setter uses. Values
     * saved under the previous id are not moved or deleted.
     */
    public void setSessionUserId(String userId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SESSION_USER_ID, userId);
        editor.commit();
    }

    public void setShouldUpdateVoiceDb(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHOULD_UPDATE_VOICE_DB, value);
        editor.commit();
    }

    /**
     * Builds its key the same way as getShowReviewBottomBubble, so both must keep using the same
     * prefix and id order.
     */
    public void setShowReviewBottomBubble(boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHOW_REVIEW_BOTTOM_BUBBLE_PREFIX
                + getSessionUserId(), flag);
        editor.commit();
    }

    /**
     * Uses the id-first key layout that getSpeakingDisplayTime reads.
     */
    public void setSpeakingDisplayTime(int time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getSessionUserId() + SPEAKING_TIP_TIME, time);
        editor.commit();
    }

    public void setUploadUserDeviceInfoMillis(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(USER_DEVICE_UPLOAD_TIME, millis);
        editor.commit();
    }

    /**
     * Ignores zero and negative values, so a call with 0 or -5 leaves the previous goal, or the
     * default of 10, in place. Any value that is stored is therefore positive.
     */
    public void setUserCurrentDailyGoal(int num) {
        if (num <= 0) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DAILY_GOAL + "_" + getSessionUserId(), num);
        editor.commit();
    }

    public void setUserDeviceGuid(String guid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_DEVICE_GUID, guid);
        editor.commit();
    }

    /**
     * Writes the key that isImmerseUserChecked reads for the current user.
     */
    public void setUserImmerseChecked(boolean checked) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = IMMERSE_USER_CHECKED + "_" + getSessionUserId();
        editor.putBoolean(key, checked);
        editor.commit();
    }

    /**
     * Writes the user-scoped key read by getUserLeaderboardUpdateTime.
     */
    public void setUserLeaderboardUpdateTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(USER_LEADERBOARD_UPDATE_TIME + "_" + getSessionUserId(), time);
        editor.commit();
    }

    /**
     * clearSession passes -1 here, so after logout getUserLoginTimeInMillisecond returns the same
     * value as when no login was ever recorded.
     */
    public void setUserLoginTime(long loginTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(USER_LOGIN_TIME, loginTime);
        editor.commit();
    }

    /**
     * Writes under the current user's id, matching getUserMessageCountRefreshTime.
     */
    public void setUserMessageCountRefreshTime(long ms) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(USER_MESSAGE_COUNT_REFRESH + "_" + getSessionUserId(), ms);
        editor.commit();
    }

    public void setUserPullAuthMillis(long millis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(USER_PULL_AUTH_TIME + "_" + getSessionUserId(), millis);
        editor.commit();
    }

    /**
     * Writes the key that isWritingFingerShowed reads for the current user.
     */
    public void setWritingFingerShowed(boolean checked) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = WRITING_FINGER_SHOWED + "_" + getSessionUserId();
        editor.putBoolean(key, checked);
        editor.commit();
    }
}
