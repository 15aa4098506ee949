/*
 * Opens the wgr_kp.db SQLite database through one shared SQLiteOpenHelper and defines the five
 * knowledge-point tables it holds. getInstance lazily builds the helper from the application
 * context; the first getWritableDatabase or getReadableDatabase call then runs onCreate for a new
 * file or onUpgrade when the stored version is below DATABASE_VERSION. Each table also has its own
 * version constant, returned by a getter, which is separate from the database version and never
 * triggers onUpgrade.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class KpDatabaseHelper extends SQLiteOpenHelper {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile KpDatabaseHelper instance;

    private static final String DATABASE_NAME = "wgr_kp.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the previous value on the next open;
     * onUpgrade only acts when that value is 1.
     */
    private static final int DATABASE_VERSION = 2;

    // KpWord
    private static final int WORD_VERSION = 1;
    /**
     * IF NOT EXISTS lets the statement run against a file that already has the table without
     * failing. SQLite gives the declared type LONG numeric affinity, so integer timestamps are
     * stored as integers; -1 is the default for update_timestamp and info_type when an insert
     * leaves them out.
     */
    private static final String CREATE_KP_WORD_TABLE = "CREATE TABLE "
            + " IF NOT EXISTS "
            + DbContracts.KpWordTable.TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + " ," + DbContracts.KpWordTable.COLUMN_UID + " TEXT"
            + " , " + DbContracts.KpWordTable.COLUMN_LANGUAGE + " TEXT"
            + " , " + DbContracts.KpWordTable.COLUMN_INFO_TYPE + " INTEGER" + " DEFAULT (-1)"
            + " , " + DbContracts.KpWordTable.COLUMN_UPDATE_TIMESTAMP + " LONG DEFAULT (-1)"
            + " , " + DbContracts.KpWordTable.COLUMN_WORD_INFO + " TEXT" + " )";


    // KpCharacter
    private static final int CHARACTER_VERSION = 1;
    private static final String CREATE_KP_CHARACTER_TABLE = "CREATE TABLE "
            + " IF NOT EXISTS "
            + DbContracts.KpCharacterTable.TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + " ," + DbContracts.KpCharacterTable.COLUMN_UID + " TEXT"
            + " , " + DbContracts.KpCharacterTable.COLUMN_LANGUAGE + " TEXT"
            + " , " + DbContracts.KpCharacterTable.COLUMN_INFO_TYPE + " INTEGER" + " DEFAULT (-1)"
            + " , " + DbContracts.KpCharacterTable.COLUMN_UPDATE_TIMESTAMP + " LONG DEFAULT (-1)"
            + " , " + DbContracts.KpCharacterTable.COLUMN_CHARACTER_INFO + " TEXT" + " )";

    // KpGrammar
    private static final int GRAMMAR_VERSION = 1;
    private static final String CREATE_KP_GRAMMAR_TABLE = "CREATE TABLE "
            + " IF NOT EXISTS "
            + DbContracts.KpGrammarTable.TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + " ," + DbContracts.KpGrammarTable.COLUMN_UID + " TEXT"
            + " , " + DbContracts.KpGrammarTable.COLUMN_LANGUAGE + " TEXT"
            + " , " + DbContracts.KpGrammarTable.COLUMN_INFO_TYPE + " INTEGER" + " DEFAULT (-1)"
            + " , " + DbContracts.KpGrammarTable.COLUMN_UPDATE_TIMESTAMP + " LONG DEFAULT (-1)"
            + " , " + DbContracts.KpGrammarTable.COLUMN_GRAMMAR_INFO + " TEXT" + " )";

    // KpGrammarQuestion
    private static final int GRAMMAR_QUESTION_VERSION = 1;
    /**
     * The two question tables have one info column and no info_type; their timestamp still
     * defaults to -1.
     */
    private static final String CREATE_KP_GRAMMAR_QUESTION_TABLE = "CREATE TABLE "
            + " IF NOT EXISTS "
            + DbContracts.KpGrammarQuestionTable.TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + " ," + DbContracts.KpGrammarQuestionTable.COLUMN_UID + " TEXT"
            + " , " + DbContracts.KpGrammarQuestionTable.COLUMN_LANGUAGE + " TEXT"
            + " , " + DbContracts.KpGrammarQuestionTable.COLUMN_INFO + " TEXT"
            + " , " + DbContracts.KpGrammarQuestionTable.COLUMN_UPDATE_TIMESTAMP + " LONG DEFAULT (-1) " + " )";

    // KpVideoQuestionMetaData
    private static final int VIDEO_QUESTION_VERSION = 1;
    private static final String CREATE_KP_VIDEO_QUESTION_META_DATA_TABLE = "CREATE TABLE "
            + " IF NOT EXISTS "
            + DbContracts.KpVideoQuestionMetaDataTable.TABLE_NAME + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + " ," + DbContracts.KpVideoQuestionMetaDataTable.COLUMN_UID + " TEXT"
            + " , " + DbContracts.KpVideoQuestionMetaDataTable.COLUMN_LANGUAGE + " TEXT"
            + " , " + DbContracts.KpVideoQuestionMetaDataTable.COLUMN_INFO + " TEXT"
            + " , " + DbContracts.KpVideoQuestionMetaDataTable.COLUMN_UPDATE_TIMESTAMP + " LONG DEFAULT (-1) " + " )";

    /**
     * Private so that every caller goes through getInstance.
     */
    private KpDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The unsynchronised first test skips locking once the helper exists; the second test inside
     * the lock stops two racing threads from each building one. The application context is kept so
     * the long-lived helper holds no Activity, and the context passed on later calls is ignored.
     */
    public static KpDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (KpDatabaseHelper.class) {
                if (instance == null) {
                    instance = new KpDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * Runs when the file is new. The five CREATE statements run in one transaction; an exception
     * is printed rather than rethrown, and since setTransactionSuccessful is then skipped, the
     * block ends without being marked successful.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(CREATE_KP_WORD_TABLE);
            db.execSQL(CREATE_KP_CHARACTER_TABLE);
            db.execSQL(CREATE_KP_GRAMMAR_TABLE);
            db.execSQL(CREATE_KP_GRAMMAR_QUESTION_TABLE);
            db.execSQL(CREATE_KP_VIDEO_QUESTION_META_DATA_TABLE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Called when the stored version is below 2. From version 1 it deletes every row of
     * kp_video_question_meta_data but keeps the table and its schema; any other old version passes
     * through with no change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            if (oldVersion == 1) {
                // remove video data
                db.execSQL("DELETE FROM " + DbContracts.KpVideoQuestionMetaDataTable.TABLE_NAME);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * These table versions are compile-time constants, so each getter returns the same value
     * whatever the database file contains.
     */
    public int getKpWordVersion() {
        return WORD_VERSION;
    }

    public int getKpCharacterVersion() {
        return CHARACTER_VERSION;
    }

    public int getKpGrammarVersion() {
        return GRAMMAR_VERSION;
    }

    public int getKpGrammarQuestionVersion() {
        return GRAMMAR_QUESTION_VERSION;
    }

    public int getKpVideoQuestionVersion() {
        return VIDEO_QUESTION_VERSION;
    }
}
