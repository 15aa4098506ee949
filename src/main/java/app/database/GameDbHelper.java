/*
 * Provides a key/value store backed by an SQLite file that ships as an app asset and is copied
 * into the app's databases directory on first use. The constructor checks whether that file can be
 * opened, copies the asset over it if not, and then opens its own read/write handle. replaceValue
 * and getValue use that handle on the map table. The helper's onCreate and onUpgrade do nothing,
 * so the schema and data come only from the asset. resetDatabase deletes the file and builds a
 * helper so a fresh copy is made.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GameDbHelper extends SQLiteOpenHelper {
    private static final String TAG = GameDbHelper.class.getSimpleName();

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "game.sqlite";
    private static final String ASSET_DB_PATH = "json/acm.db";

    private static final String TABLE_MAP = "map";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    /**
     * Directory ending in a slash; DB_NAME is appended to it to form the file path used by the
     * existence check, the copy and the open.
     */
    private String databasePath;
    /**
     * Read/write handle opened by openDatabase and used by replaceValue and getValue; it is
     * separate from any handle SQLiteOpenHelper manages itself.
     */
    private SQLiteDatabase database;
    private Context context;

    public GameDbHelper(Context context) throws Exception {
        super(context, DB_NAME, null, DB_VERSION);
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context.getApplicationContext();

        // Order matters: the file must exist before openDatabase, because OPEN_READWRITE without a
        // create flag fails on a missing file.
        ensureDatabase();
        openDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * A read-only open is the existence test: any exception leaves checkDB null and the result
     * false, so a file that cannot be opened is treated as missing and gets overwritten by the
     * asset.
     */
    private boolean isDatabaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = databasePath + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {

        }

        // 数据库不存在的话，就没有办法打开。
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private void copyDatabaseFromAssets() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(ASSET_DB_PATH);
        String outFileName = databasePath + DB_NAME;

        try {
            OutputStream myOutput = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, and the last chunk may be shorter than the
                // buffer, so only length bytes are written each pass.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                // Close the streams
                myOutput.close();
            }
        } finally {
            myInput.close();
        }

    }

    /**
     * Construction failures are swallowed, so the caller gets no sign of whether a fresh copy was
     * made.
     */
    public static final void resetDatabase(Context c) {
        c.deleteDatabase("game.sqlite");
        GameDbHelper dh;
        try {
            dh = new GameDbHelper(c);
        } catch (Exception e) {
            return;
        }
        dh.close();
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    public void ensureDatabase() throws IOException {
        if (!isDatabaseExists()) {
            // Called for its side effect: the helper creates the databases directory and an empty
            // file, giving the copy below a place to write; onCreate adds nothing, so the copy
            // replaces it entirely.
            this.getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new IOException("database create error");
            }
        }
    }

    public void replaceValue(String key, String value) {
        try {
            // REPLACE removes a row that conflicts on a unique column before inserting, so with a
            // unique key this acts as insert-or-update; any error is ignored and the write is
            // dropped.
            String insertSql = "REPLACE INTO map (key, value) VALUES (?, ?)";
            Object[] bindArgs = new Object[]{key, value};
            database.execSQL(insertSql, bindArgs);
        } catch (Exception e) {

        }
    }

    public void openDatabase() throws SQLException {

        //Open the database
        String myPath = databasePath + DB_NAME;
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    public String getValue(String key) {
        Cursor cursor = null;
        String ret = null;
        try {
            // Returns the value of the first matching row, or null when nothing matches or the
            // query throws.
            cursor = database.rawQuery("SELECT * FROM " + TABLE_MAP + " WHERE " + COLUMN_KEY + "=?", new String[]{key});
            if (cursor.moveToFirst()) {
                ret = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }


}
