/*
 * Opens one SQLite database per session, named from the session DB number, and hands out a single
 * shared helper for it. getInstance and reinitialize set the static file name before constructing
 * the helper, because the constructor passes that field to SQLiteOpenHelper. onCreate builds every
 * table and seeds update_time in one transaction, and onUpgrade applies the steps for the stored
 * version. Changes to the static fields happen under one class lock, so a session switch and a
 * rebuild cannot interleave.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.config2.AppPreferences;
import app.util.Logger;

public class LearnDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper. Raising it makes existing files run onUpgrade with their stored
     * version, while new files go straight to onCreate.
     */
    private static final int DB_VERSION = 4;
    /**
     * Name of the file the current instance was built for; it is set before the constructor runs,
     * which reads it.
     */
    private static String currentDbName;
    private static String currentUserId;
    private static Context appContext;
    private static final String TEXT_TYPE_SUFFIX = " TEXT";
    private static final String COMMA_SEPARATOR = ", ";

    private static final String CREATE_USER_SESSION =
            "CREATE TABLE user_session (course_version TEXT, lesson_id TEXT, package_version TEXT, Status TEXT, wrong_answers TEXT, settings TEXT, all_in_json TEXT)";


    private static final String CREATE_MESSAGE = "CREATE TABLE message (msg_id TEXT PRIMARY KEY UNIQUE, unread BOOLEAN DEFAULT ( 0 ) , created_at LONG DEFAULT (0) , message_json TEXT, summary TEXT, title TEXT, format INTEGER DEFAULT (0) , type INTEGER DEFAULT (0) )";
    private static final String DB_NAME_PREFIX = "wgr_learn_";

    /**
     * The uid primary key is what insertDifficultKp's CONFLICT_REPLACE matches on.
     */
    private static final String CREATE_KP_DIFFICULT = "CREATE TABLE kp_difficult (uid TEXT PRIMARY KEY UNIQUE, auto INTEGER DEFAULT (0) )";

    private static final String DB_EXTENSION = ".db";
    private static final String CREATE_KP_SRS = "CREATE TABLE kp_srs (uid TEXT PRIMARY KEY UNIQUE , info TEXT)";

    /**
     * Token is the key, so one uid may appear in many cache rows.
     */
    private static final String CREATE_KP_SRS_CACHE = "CREATE TABLE kp_srs_cache (token TEXT PRIMARY KEY UNIQUE , uid TEXT)";

    /**
     * update_at defaults to -1, so the seeded rows read -1 until a write stores a time.
     */
    private static final String CREATE_UPDATE_TIME = "CREATE TABLE update_time (type TEXT PRIMARY KEY UNIQUE , update_at LONG DEFAULT (-1) )";

    private static final String CREATE_USER_DAILY_GOAL = "CREATE TABLE user_daily_goal (date TEXT PRIMARY KEY UNIQUE , xp_num INTEGER DEFAULT(0) , goal_num INTEGER DEFAULT(0)  )";

    private static final String CREATE_USER_DAILY_GOAL_CACHE = "CREATE TABLE user_daily_goal_cache (uuid TEXT PRIMARY KEY UNIQUE , date TEXT )";

    private static final String CREATE_USER_SYNC_TIME = "CREATE TABLE user_sync_time (sync_at LONG DEFAULT(0) )";

    /**
     * user_id                    TEXT PRIMARY KEY UNIQUE,
     * user_coin                  TEXT,
     * user_exp                   INTEGER DEFAULT (0),
     * user_age                   INTEGER DEFAULT (-1),
     * user_nickname              TEXT,
     * user_pic                   TEXT
     * user_spoken_time           INTEGER DEFAULT (0),
     * user_py_tip                INTEGER DEFAULT(0)
     */
    // User info
    private static final String CREATE_USER_INFO = "CREATE TABLE user_info (user_id TEXT PRIMARY KEY UNIQUE, user_coin TEXT, user_exp INTEGER DEFAULT(0) , user_age INTEGER DEFAULT(-1) , user_nickname TEXT, user_pic TEXT, user_spoken_time INTEGER DEFAULT(0) , user_py_tip INTEGER DEFAULT(0) )";

    private static final String CREATE_VIDEO_PROGRESS = "CREATE TABLE video_progress (file_name TEXT PRIMARY KEY UNIQUE, progress INTEGER DEFAULT(0) , duration INTEGER DEFAULT(0) )";

    private static final String CREATE_USER_LESSON_PROGRESS =
            "CREATE TABLE user_lesson_progress (lesson_id TEXT PRIMARY KEY UNIQUE, progress INTEGER DEFAULT(1) )";

    private static final String CREATE_USER_SOCIAL_TABLE = "CREATE TABLE user_social_table (user_id TEXT PRIMARY KEY UNIQUE, info TEXT)";

    private static final String CREATE_GROCERIES =
            "CREATE TABLE groceries (field TEXT PRIMARY KEY UNIQUE, value TEXT)";

    private static final String INSERT_SRS_UPDATE_TIME = "INSERT INTO update_time( type ) VALUES('srs')";
    private static final String INSERT_PROGRESS_UPDATE_TIME = "INSERT INTO update_time( type ) VALUES('progress')";
    private static final String INSERT_EXP_UPDATE_TIME = "INSERT INTO update_time( type ) VALUES('exp')";
    private static final String INSERT_DIFFICULTY_UPDATE_TIME = "INSERT INTO update_time( type ) VALUES('difficulty')";
    private static final String INSERT_COIN_UPDATE_TIME = "INSERT INTO update_time( type ) VALUES('coin')";
    private static final String TAG = LearnDbHelper.class.getSimpleName();

    /**
     * Volatile, so the unlocked first read in getInstance sees a fully built helper.
     */
    public static volatile LearnDbHelper INSTANCE = null;

    private LearnDbHelper(Context context) {
        super(context, currentDbName, null, DB_VERSION);
    }

    /**
     * Only drops the reference without closing; the next getInstance sees null and builds a new
     * helper.
     */
    public static void clearInstance() {
        INSTANCE = null;
    }

    /**
     * Rebuilds the helper when none exists, or when the session DB number now gives a different
     * file name. It checks again under the lock so racing threads build one helper. Example: if
     * the number changes from 1 to 2, the stored name no longer matches and a helper for the new
     * file is created.
     */
    public static LearnDbHelper getInstance(Context context) {
        LearnDbHelper helper = INSTANCE;
        if (helper == null
            || !helper.getDatabaseName().equals(LearnDbHelper.buildDbName(context))) {
            synchronized (GlobalDBHelper.class) {
                // INSTANCE is tested first, so currentDbName, which is null before the first
                // helper exists, is not dereferenced then.
                if (INSTANCE == null
                    || !currentDbName.equals(LearnDbHelper.buildDbName(context))) {
                    // Set before construction because the constructor reads currentDbName.
                    currentDbName = LearnDbHelper.buildDbName(context);
                    currentUserId = AppPreferences.getInstance(context).getSessionUserId();
                    INSTANCE = new LearnDbHelper(context.getApplicationContext());
                    appContext = context.getApplicationContext();
                }
                helper = INSTANCE;
            }
        }

        return helper;
    }

    /**
     * Unlike getInstance, this always closes the current helper and creates a new one, even when
     * the file name is unchanged.
     */
    public static void reinitialize(Context context) {
        synchronized (GlobalDBHelper.class) {
            currentDbName = LearnDbHelper.buildDbName(context);
            currentUserId = AppPreferences.getInstance(context).getSessionUserId();
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            INSTANCE = new LearnDbHelper(context.getApplicationContext());
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Example: session DB number 3 gives "wgr_learn_3.db".
     */
    public static String buildDbName(Context context) {
        // one database file per session DB number
        return (DB_NAME_PREFIX + AppPreferences.getInstance(context).getSessionDBNum() + DB_EXTENSION);
    }

    public static String getCurrentDBName() {
        return currentDbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("DB_VERSION_4_onCreate");
        // Creation runs in one transaction; an exception is printed and the transaction ends
        // unmarked, so none of the tables are kept.
        db.beginTransaction();
        try {
            Logger.debug("db.getPath()=" + db.getPath());
            Logger.debug("db.getVersion()=" + db.getVersion());
            db.execSQL(CREATE_USER_INFO);
            db.execSQL(CREATE_MESSAGE);
            db.execSQL(CREATE_KP_DIFFICULT);
            db.execSQL(CREATE_KP_SRS);
            db.execSQL(CREATE_KP_SRS_CACHE);
            // Must come before the update_time inserts below, which need the table.
            db.execSQL(CREATE_UPDATE_TIME);
            db.execSQL(CREATE_USER_DAILY_GOAL);
            db.execSQL(CREATE_USER_DAILY_GOAL_CACHE);
            db.execSQL(CREATE_USER_SYNC_TIME);
            // default update_time rows.
            db.execSQL(INSERT_COIN_UPDATE_TIME);
            db.execSQL(INSERT_DIFFICULTY_UPDATE_TIME);
            db.execSQL(INSERT_PROGRESS_UPDATE_TIME);
            db.execSQL(INSERT_SRS_UPDATE_TIME);
            db.execSQL(INSERT_EXP_UPDATE_TIME);
            db.execSQL(CREATE_VIDEO_PROGRESS);
            db.execSQL(CREATE_USER_LESSON_PROGRESS);
            db.execSQL(CREATE_USER_SOCIAL_TABLE);
            db.execSQL(CREATE_GROCERIES);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();

        try {
            // Each case runs only its own statements and breaks, with no fall-through. Example: a
            // version 2 file drops user_session and creates groceries, while version 4 reaches
            // default and changes nothing.
            switch (oldVersion) {
                case 1:
                    db.execSQL(CREATE_USER_SOCIAL_TABLE);
                    db.execSQL("DROP TABLE user_session");
                    db.execSQL(CREATE_GROCERIES);
                    break;
                case 2:
                    db.execSQL("DROP TABLE user_session");
                    db.execSQL(CREATE_GROCERIES);
                    break;
                case 3:
                    db.execSQL(CREATE_GROCERIES);
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
