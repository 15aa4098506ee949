/*
 * Gives each signed-in user a separate SQLite database, named "cache_" followed by the session
 * user id from AppPreferences, which holds the case_upload_failure table. getInstance compares
 * that name on every call and replaces the singleton when the user id has changed, so callers get
 * the current user's database. The previous helper is not closed here. onCreate creates the table
 * inside a transaction, and onUpgrade does nothing.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.config2.AppPreferences;

public class UploadFailureDbHelper extends SQLiteOpenHelper {
    private static final String CACHE_DB_PREFIX = "cache_";
    private static final int DB_VERSION = 1;
    /**
     * Set in getInstance under the lock just before the constructor reads it. For example, user id
     * 42 gives "cache_42".
     */
    private static String currentDbName; // "cache_" + session user id
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEPARATOR = ", ";

    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE case_upload_failure (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "url" + TEXT_TYPE + COMMA_SEPARATOR +
                    "upload_json" + TEXT_TYPE +
                    ")";
    private static volatile UploadFailureDbHelper instance;

    private static String buildDbName(Context context) {
        return CACHE_DB_PREFIX + AppPreferences.getInstance(context).getSessionUserId();
    }

    public static UploadFailureDbHelper getInstance(Context context) {
        // Reads the volatile field once; the lock is taken only when there is no helper yet or its
        // database name no longer matches the current user.
        UploadFailureDbHelper helper = instance;
        if (helper == null || !helper.getDatabaseName().equals(buildDbName(context))) {
            synchronized (UploadFailureDbHelper.class) {
                // Checked again under the lock, because another thread may already have built the
                // helper for the new user.
                if (instance == null || !currentDbName.equals(buildDbName(context))) {
                    currentDbName = buildDbName(context);
                    instance = new UploadFailureDbHelper(context.getApplicationContext());
                }
                helper = instance;
            }
        }
        return helper;
    }


    /**
     * singleton, private constructor
     */
    private UploadFailureDbHelper(Context context) {
        // Relies on currentDbName being set first, which is why only getInstance constructs this
        // class.
        super(context, currentDbName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If table creation throws, the exception is printed and the transaction ends without
        // being marked successful.
        db.beginTransaction();
        try {
            //create table for upload fails
            db.execSQL(UploadFailureDbHelper.CREATE_TABLE_SQL);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
