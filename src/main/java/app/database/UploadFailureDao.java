/*
 * Stores upload requests that failed, each as a URL and a JSON body in case_upload_failure, and
 * reads them back so they can be retried. The read and write handles come from the per-user helper
 * at construction time, so a DAO built before a user switch keeps using the earlier user's
 * database. The transaction methods act only on writeDb: callers call beginTransaction, call
 * setTransactionSuccessful only if all changes should be kept, and always finish with
 * endTransaction.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.billing.payload.MapDataRecord;

import java.util.ArrayList;
import java.util.List;

public class UploadFailureDao {
    private Context context;
    private UploadFailureDbHelper helper;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    //构造方法
    public UploadFailureDao(Context _context) {
        // The helper is chosen by the session user id current at this moment.
        this.helper = UploadFailureDbHelper.getInstance(_context);
        this.readDb = helper.getReadableDatabase();
        this.writeDb = helper.getWritableDatabase();
        context = _context;

    }

    public void beginTransaction() {
        writeDb.beginTransaction();
    }

    /**
     * Deletes the row whose autoincrement _id matches the primaryKeyId read back by the getters.
     */
    public boolean deleteRecord(int primaryKeyId) {
        long result;
        String[] datas = new String[]{String.valueOf(primaryKeyId)};
        String whereClause = "_id=? ";
        result = writeDb.delete("case_upload_failure", whereClause, datas);
        return result != -1;
    }

    public void endTransaction() {
        writeDb.endTransaction();
    }

    /**
     * 根据指定个数查询离线数据
     */
    public List<MapDataRecord> getFailedRecords(int limit) {
        List<MapDataRecord> list = new ArrayList<>();
        // Returns at most limit rows, for example up to 20 for limit 20, in no guaranteed order.
        // SQLite treats a negative LIMIT as no limit.
        String sql = "SELECT * FROM case_upload_failure LIMIT ? ";

        Cursor cursor = readDb.rawQuery(sql, new String[]{String.valueOf(limit)});
        while (cursor.moveToNext()) {
            MapDataRecord item = new MapDataRecord();
            item.primaryKeyId = cursor.getInt(cursor.getColumnIndex("_id"));
            item.url = cursor.getString(cursor.getColumnIndex("url"));
            item.mapJson = cursor.getString(cursor.getColumnIndex("upload_json"));
            list.add(item);
        }

        cursor.close();
        return list;
    }

    public boolean insertRecord(MapDataRecord record) {
        long result;
        ContentValues cv = new ContentValues();
        cv.put("url", record.url);
        cv.put("upload_json", record.mapJson);
        // _id is assigned by AUTOINCREMENT; record.primaryKeyId is not written.
        result = writeDb.insert("case_upload_failure", null, cv);
        return result != -1;

    }

    public void setTransactionSuccessful() {
        writeDb.setTransactionSuccessful();
    }

    /**
     * Same mapping as getFailedRecords but returns every row, with no limit.
     */
    public List<MapDataRecord> getCasheUploadFailureDatas(){
        List<MapDataRecord> list = new ArrayList<>();
        String sql = "SELECT * FROM case_upload_failure";
        Cursor cursor = readDb.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            MapDataRecord model = new MapDataRecord();
            model.primaryKeyId = cursor.getInt(cursor.getColumnIndex("_id"));
            model.url = cursor.getString(cursor.getColumnIndex("url"));
            model.mapJson = cursor.getString(cursor.getColumnIndex("upload_json"));
            list.add(model);
        }

        cursor.close();
        return list;
    }
}
