/*
 * Stores string values under string keys in the groceries table, through the shared LearnDbHelper
 * instance, one row per field with its text in the value column. getValue reads the value column
 * of the row whose field equals the key. putValue writes with SQLiteDatabase.replace, an
 * insert-or-replace. The flash sale accessors pass one fixed key through these two methods.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.teltatro.vietnam.frameworks.BaseApplication;

public class KeyValueStore {

    private LearnDbHelper dbHelper;
    private final static String flashSaleKey = "flash_sale_info";

    public KeyValueStore() {
        dbHelper = LearnDbHelper.getInstance(BaseApplication.getContext());
    }

    /**
     * A null or empty key returns null without querying. A key with no row also gives null, as
     * does a row whose value column is SQL NULL.
     */
    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM groceries WHERE field=?", new String[]{key});
        String value = null;
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    /**
     * A null or empty key is ignored. A null value is still written, and it is stored as SQL NULL.
     */
    public void putValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("field", key);
        values.put("value", value);
        db.replace("groceries", null, values);
    }

    /**
     * Flash Sale
     */


    public String getFlashSaleInfo() {
        return getValue(flashSaleKey);
    }

    public void setFlashSaleInfo(@Nullable String value) {
        putValue(flashSaleKey, value);
    }
}
