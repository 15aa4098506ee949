/*
 * Stores UserStats objects as JSON text in user_social_table, one row per user_id, through the
 * shared LearnDbHelper. Each write serializes the object with JsonUtils and stores it next to its
 * user id; each read parses the info column back into a UserStats. Single operations get a
 * database from the helper on each call, while addUserSocialInfoList wraps a full clear and
 * reinsert in one transaction. Objects without a user id are never written, and reads skip rows
 * whose JSON fails to parse.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.content.model.UserStats;
import app.util.JsonUtils;
import app.util.ListUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserSocialInfoDbManager {
    private static final String TAG = "UserSocialInfoDBManager";

    private LearnDbHelper dbHelper;

    public UserSocialInfoDbManager(Context context) {
        dbHelper = LearnDbHelper.getInstance(context);
    }

    /**
     * A row is kept only if its JSON parses and the parsed user id equals the row's user_id
     * column; a parse failure or a null user_id is caught, printed and that row skipped. An empty
     * table gives an empty list.
     */
    public List<UserStats> getAllUserSocialInfo() {
        List<UserStats> userStatsList = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM user_social_table", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String infoGson = cursor.getString(cursor.getColumnIndex("info"));
                String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                try {
                    UserStats userStats = JsonUtils.fromJson(infoGson, UserStats.class);

                    if (userStats != null && user_id.equals(userStats.getUserid())) {
                        userStatsList.add(userStats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return userStatsList;
    }

    /**
     * With CONFLICT_IGNORE an insert that would violate a table constraint is skipped silently
     * instead of replacing the stored row, so changing existing data needs updateUserSocialInfo.
     * If serialization fails, it is logged and nothing is written.
     */
    public void addUserSocialInfo(UserStats userStats) {
        if (userStats == null || TextUtils.isEmpty(userStats.getUserid())) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String user_id = userStats.getUserid();
        String infoGson = null;
        try {
            infoGson = JsonUtils.toJson(userStats).toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(infoGson)) {
            Log.d(TAG, "userinfo transfer error when add, session_id:" + user_id);
            return;
        }
        ContentValues sessionInfo = new ContentValues();
        sessionInfo.put("user_id", user_id);
        sessionInfo.put("info", infoGson);
        db.insertWithOnConflict("user_social_table", null, sessionInfo, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Only rewrites rows whose user_id matches; when none exists the update changes zero rows and
     * nothing is inserted.
     */
    public void updateUserSocialInfo(UserStats userStats) {
        if (userStats == null || TextUtils.isEmpty(userStats.getUserid())) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String user_id = userStats.getUserid();
        String infoGson = null;
        try {
            infoGson = JsonUtils.toJson(userStats).toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(infoGson)) {
            Log.d(TAG, "userinfo transfer error when update, session_id:" + user_id);
            return;
        }

        ContentValues sessionInfo = new ContentValues();
        sessionInfo.put("user_id", user_id);
        sessionInfo.put("info", infoGson);
        db.update("user_social_table", sessionInfo, "user_id = ?", new String[] {user_id});
    }

    /**
     * Reads only the first matching row and returns null for an empty id, no match or unparseable
     * JSON. Unlike getAllUserSocialInfo it does not compare the parsed id with the column.
     */
    public UserStats getUserSocialInfo(String user_id) {
        if (TextUtils.isEmpty(user_id)) {
            return null;
        }
        UserStats userStats = null;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM user_social_table WHERE user_id = ?", new String[]{user_id});
        if (cursor != null && cursor.moveToFirst()) {
            String infoGson = cursor.getString(cursor.getColumnIndex("info"));
            try {
                userStats = JsonUtils.fromJson(infoGson, UserStats.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return userStats;
    }

    public void deleteUserSocialInfo(String user_id) {
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("user_social_table", "user_id = ?", new String[] {user_id});
    }

    /**
     * count(*) yields exactly one row, so the 0 default only applies when the cursor is null or
     * empty.
     */
    public int getInfoCount(){
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("Select count(*) from user_social_table", null);
        int ret = 0;
        if (cursor != null && cursor.moveToFirst()) {
            ret = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("UserSocialInfoDB", ret+"");
        return ret;
    }

    /**
     * A null where clause deletes every row; delete returns the number removed.
     */
    public boolean clearAllUserSocialInfo() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long result = db.delete("user_social_table", null, null);
        return result >= 0;
    }

    /**
     * Selects only user_id, so existence is checked without reading or parsing the JSON.
     */
    public boolean hasUserSocialInfo(String user_id) {
        if (TextUtils.isEmpty(user_id)) {
            return false;
        }
        boolean result = false;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT user_id FROM user_social_table WHERE user_id = ?", new String[]{user_id});
        if (cursor != null && cursor.moveToFirst()) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Replaces the whole table with the list: when ListUtil.isNotEmpty is false the table is left
     * untouched, otherwise every row is deleted and each entry inserted. If an exception escapes,
     * setTransactionSuccessful is skipped and endTransaction rolls the clear back; failures that
     * addUserSocialInfo handles itself only drop that one entry.
     */
    public void addUserSocialInfoList(List<UserStats> userStatsList) {
        if (!ListUtil.isNotEmpty(userStatsList)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            clearAllUserSocialInfo();
            for (int i = 0; i < userStatsList.size(); i++) {
                UserStats userStats = userStatsList.get(i);
                addUserSocialInfo(userStats);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
