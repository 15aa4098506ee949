/*
 * Opens a lesson database whose file name depends on the app language, so each language has its
 * own lesson table. getInstance creates one shared helper; closeInstance closes and drops it so
 * that the next getInstance builds a new helper and resolves the language again.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LocaleUtils;

public class LessonDatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = LessonDatabaseHelper.class.getSimpleName();
    private static final String COMMA_SEPARATOR = ", ";
    private static final String TEXT_TYPE = " TEXT";
    /**
     * Shared helper; it is replaced only after closeInstance sets it to null.
     */
    private static LessonDatabaseHelper instance;
    /**
     * There is no IF NOT EXISTS, so this runs only on a fresh file, which onCreate ensures. Making
     * lesson_id the primary key is what lets REPLACE INTO in LessonDao overwrite a row instead of
     * adding a second one.
     */
    private static final String CREATE_LESSON_TABLE = "CREATE TABLE "
            + DbContracts.LessonTable.TABLE_NAME + " ("
            + DbContracts.LessonTable.COLUMN_LESSON_ID + TEXT_TYPE + " PRIMARY KEY UNIQUE"
            + COMMA_SEPARATOR
            + DbContracts.LessonTable.COLUMN_LESSON_TYPE + " INTEGER DEFAULT(0) "
            + COMMA_SEPARATOR
            + DbContracts.LessonTable.COLUMN_VERSION + " INTEGER "
            + COMMA_SEPARATOR
            + DbContracts.LessonTable.COLUMN_PID + TEXT_TYPE
            + COMMA_SEPARATOR
            + DbContracts.LessonTable.COLUMN_OLD_VERSION + " INTEGER "
            + COMMA_SEPARATOR
            + DbContracts.LessonTable.COLUMN_LOCAL_EXIST + " BOOLEAN "
            + " DEFAULT ( 0 ))";

    private static final int DATABASE_VERSION = 1;

    /**
     * The string from LocaleUtils.resolveAppLanguage is appended to lesson_, so each distinct
     * value opens a separate database file.
     */
    private static String getDatabaseName(Context context) {
        return "lesson_" + LocaleUtils.resolveAppLanguage(context);
    }

    private LessonDatabaseHelper(Context context) {
        super(context, getDatabaseName(context), null, DATABASE_VERSION);
    }

    public static LessonDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LessonDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * An error from close is printed, and instance is cleared in finally either way.
     */
    public static void closeInstance() {
        try {
            if (instance != null)
                instance.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(CREATE_LESSON_TABLE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empty: with DATABASE_VERSION 1 it is not called, and raising the version with no code here
     * leaves existing files unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
