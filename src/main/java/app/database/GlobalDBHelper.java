/*
 * Opens the global SQLite database through one process-wide helper. It creates a user table and a
 * pay_ments table keyed by language, and adds pay_ments when upgrading from version 1.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GlobalDBHelper extends SQLiteOpenHelper {
    private static final String TAG = GlobalDBHelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases with the old and
     * new numbers.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "WGRGlobal.db";
    private static volatile GlobalDBHelper instance;

    private static final String CREATE_USER_TABLE = "CREATE TABLE " + "user" + " (" +
            "user_id" + " TEXT " + " PRIMARY KEY UNIQUE , " +
            "user_email" + " TEXT " + " UNIQUE , " +
            "user_password" + " TEXT , " +
            "user_db_number" + " INTEGER DEFAULT NULL , " +
            "user_type" + " INTEGER DEFAULT(0) " + ")";

    private static final String CREATE_PAY_MENTS_TABLE = "CREATE TABLE " + "pay_ments" + " (" +
            "lang" + " TEXT " + " PRIMARY KEY UNIQUE , " +
            "info" + " TEXT " + ")";

    private GlobalDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field builds the helper once. Passing the application
     * context keeps the singleton from holding a shorter-lived context.
     */
    public static GlobalDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalDBHelper.class) {
                if (instance == null) {
                    instance = new GlobalDBHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Creates both tables in one transaction. If either statement throws, the error is printed and
     * neither table is committed.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.execSQL(CREATE_USER_TABLE);
            sqLiteDatabase.execSQL(CREATE_PAY_MENTS_TABLE);

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Only an upgrade from version 1 does any work: it creates pay_ments. Any other version pair
     * leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        sqLiteDatabase.beginTransaction();

        try {

            if( oldVersion == 1 ) {
                sqLiteDatabase.execSQL(CREATE_PAY_MENTS_TABLE);
            }

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }

    }
}
