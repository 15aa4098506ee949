/*
 * Persists per-user data and a message list in the user_info and message tables, through the
 * shared LearnDbHelper instance. Most user writes first call userExists. They then choose between
 * an UPDATE of the existing row and a REPLACE that also sets user_id, so the first write for a
 * user creates the row. Coin counts are stored as strings passed through TextCipher.encryptAes,
 * and read back through decryptAes and then parsed. Exp, age and the tip flag are plain integers.
 * addCoin, addExp, deductCoin, setUserAge and getUserAge take the user from the session user id in
 * AppPreferences; the other methods take it as an argument.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.content.model.Message2;
import app.content.model.UserProfile;
import app.util.TextCipher;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserDataStore {

    private LearnDbHelper dbHelper;
    private Context context;

    /**
     * When true, addCoin and deductCoin call getUserCoin again right after writing.
     */
    public boolean refreshAfterWrite = false;

    public UserDataStore(Context context) {
        dbHelper = LearnDbHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Inserts a row that holds only user_id when none exists yet, so a later UPDATE that matches
     * on user_id has a row to change. Failures are printed and swallowed.
     */
    private void ensureUser(String userId) {
        if (!userExists(userId)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                String sql = "REPLACE INTO user_info (user_id ) VALUES (?)";
                db.execSQL(sql, new Object[]{userId});
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    // for message
    public void saveMessages(List<Message2> messages) {
        // A null or empty list writes nothing.
        if (messages == null || messages.size() == 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Each message is written by its own statement, outside any transaction. An exception
            // ends the loop, but messages already written stay stored.
            for (Message2 message : messages) {
                String sql = "REPLACE INTO message (msg_id, created_at, message_json, unread, summary, title, format, type) VALUES (?,?,?,?,?,?,?,?)";
                Logger.debug(sql);
                Logger.debug(message.toJsonString());
                // The full JSON is stored next to copies of selected fields. getAllMessages
                // rebuilds each message from the JSON and then overwrites those fields from the
                // columns.
                db.execSQL(sql, new Object[]{
                        message.id,
                        message.created_at,
                        message.toJsonString(),
                        message.unread,
                        message.summary,
                        message.title,
                        message.format,
                        message.type
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every message row. Any failure is ignored.
     */
    public void clearMessages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "delete from message";
            db.execSQL(sql, new Object[]{});
        } catch (Exception e) {
        }
    }

    public void trimMessages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Keeps only the 500 rows with the newest created_at; "limit 0,?" means offset 0 and a
            // count of 500. For example, with 520 rows the 20 oldest are deleted.
            String sql = "delete from message where msg_id not in (select msg_id from message order by created_at desc limit 0,?)";
            db.execSQL(sql, new Object[]{500});
        } catch (Exception e) {
        }
    }

    /**
     * Returns newest first, by created_at. Returns an empty list on an empty table, and a partial
     * list if reading throws partway through.
     */
    public List<Message2> getAllMessages() {
        List<Message2> messages = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            final String sql = "SELECT * FROM message order by created_at desc";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor != null && cursor.moveToNext()) {
                Message2 message = new Message2();
                // The JSON is parsed first, so the column reads that follow take precedence over
                // the same fields in the JSON.
                message.initMessageJson(cursor.getString(cursor.getColumnIndex("message_json")));
                message.id = cursor.getInt(cursor.getColumnIndex("msg_id"));
                message.created_at = cursor.getLong(cursor.getColumnIndex("created_at"));
                // unread is read as an integer, and any positive value counts as unread.
                message.unread = cursor.getInt(cursor.getColumnIndex("unread")) > 0;
                message.type = cursor.getInt(cursor.getColumnIndex("type"));
                message.format = cursor.getInt(cursor.getColumnIndex("format"));
                message.title = cursor.getString(cursor.getColumnIndex("title"));
                message.summary = cursor.getString(cursor.getColumnIndex("summary"));
                messages.add(message);
            }
        } catch (Exception ignore) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    public boolean markRead(Message2 model) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean success = true;
        try {
            String sql = "UPDATE message SET unread=? WHERE msg_id=?";
            // Boolean.FALSE is bound as the stored unread value. A nonexistent msg_id changes
            // nothing and still returns true.
            db.execSQL(sql, new Object[]{Boolean.FALSE, model.id});
        } catch (Exception ignore) {
            success = false;
        }
        return success;
    }

    public boolean markAllRead() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean success = true;
        try {
            String sql = "UPDATE message SET unread=?";
            db.execSQL(sql, new Object[]{Boolean.FALSE});
        } catch (Exception ignore) {
            success = false;
        }
        return success;
    }

    /**
     * Returns 0 when the query fails. On an empty table, max() yields one row holding NULL, which
     * getLong reads as 0.
     */
    public long getMessageMaxCreatTime() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long creatTime = 0;
        Cursor cursor = null;
        try {
            final String sql = "SELECT max(created_at) as created_at FROM message";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor != null && cursor.moveToNext()) {
                creatTime = cursor.getLong(cursor.getColumnIndex("created_at"));
            }

        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return creatTime;
    }

    public void setUserCoin(String userId, int newCoin) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Negative counts are clamped, so -5 is stored as the encrypted "0".
        if (newCoin < 0) {
            newCoin = 0;
        }
        String encryptCoin = TextCipher.encryptAes(String.valueOf(newCoin), 0, context);
        ContentValues values = new ContentValues();
        values.put("user_coin", encryptCoin);
        if (userExists(userId)) {
            db.update("user_info", values, "user_id = ?", new String[]{userId});
        } else {
            values.put("user_id", userId);
            db.replace("user_info", null, values);
        }
    }

    /**
     * Exp only rises for an existing user. With 120 stored, a call with 100 returns without
     * writing, and a call with 150 updates the row. A new user's row takes any non-negative value.
     */
    public void setUserExp(String userId, int newExp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (newExp < 0) {
            newExp = 0;
        }

        ContentValues values = new ContentValues();
        values.put("user_exp", newExp);

        if (userExists(userId)) {
            if (getUserExp(userId) >= newExp) {
                return;
            }
            db.update("user_info", values, "user_id = ?", new String[]{userId});
        } else {
            values.put("user_id", userId);
            db.replace("user_info", null, values);
        }
    }

    /**
     * Read-modify-write on the session user's coin. count may be negative and the sum is not
     * clamped. For example, with 30 stored, count 20 writes "50" encrypted. Both SQL forms bind
     * the value first and userId second, so one argument array serves either.
     */
    public void addCoin(int count) {
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int oldCoinCount = getUserCoin(userId);
        String newValue = String.valueOf(oldCoinCount + count);
        String sql = userExists(userId) ? "UPDATE user_info SET user_coin=? WHERE user_id=?" : "REPLACE INTO user_info (user_coin, user_id) VALUES (?, ?)";
        newValue = TextCipher.encryptAes(newValue, 0, context);
        db.execSQL(sql, new Object[]{newValue, userId});
        if (refreshAfterWrite) {
            getUserCoin(userId);
        }
    }

    /**
     * Counts of zero or less are ignored. Otherwise the count is added to the stored exp, so 40
     * plus 10 writes 50.
     */
    public void addExp(int count) {
        if (count <= 0) {
            return;
        }
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int oldCount = getUserExp(userId);
        String sql = userExists(userId) ? "UPDATE user_info SET user_exp=? WHERE user_id=?" : "REPLACE INTO user_info (user_exp, user_id) VALUES (?, ?)";
        db.execSQL(sql, new Object[]{(oldCount + count), userId});
    }

    /**
     * The result is floored at 0, so 30 minus 50 stores 0. This uses only UPDATE, so a user with
     * no row gains none. After the write, it calls refreshUpdateTime on a DailyGoalRepository for
     * "coin".
     */
    public void deductCoin(int count) {
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int oldCoinCount = getUserCoin(userId);
        int newCount = oldCoinCount - count;
        if (newCount < 0) {
            newCount = 0;
        }
        String value = String.valueOf(newCount);
        String sql = "UPDATE user_info SET user_coin=? WHERE user_id=?";
        value = TextCipher.encryptAes(value, 0, context);
        db.execSQL(sql, new Object[]{value, userId});
        new DailyGoalRepository(context).refreshUpdateTime("coin");
        if (refreshAfterWrite) {
            getUserCoin(userId);
        }
    }

    /**
     * A null id is false. Otherwise it is true when at least one user_info row has that user_id.
     */
    public boolean userExists(String userId) {
        if (userId == null) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String QUERY_USER = "SELECT *  FROM user_info WHERE user_id=?";
        Cursor cursor = db.rawQuery(QUERY_USER, new String[]{userId});
        if (cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    // for user setting
    public int getUserCoin(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT user_coin FROM user_info WHERE user_id=?", new String[]{userId});
        int value = 0;
        if (cursor.moveToFirst()) {
            String valueString = cursor.getString(cursor.getColumnIndex("user_coin"));

            if (!TextUtils.isEmpty(valueString)) {
                valueString = TextCipher.decryptAes(valueString, 0, context);
                value = Integer.valueOf(valueString);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    /**
     * Returns 0 when there is no row. A NULL user_exp also reads as 0 through getInt.
     */
    public int getUserExp(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT user_exp FROM user_info WHERE user_id=?", new String[]{userId});
        int value = 0;
        if (cursor.moveToFirst()) {
            value = cursor.getInt(cursor.getColumnIndex("user_exp"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    /**
     * The flag is stored as 1 or 0. A null userId writes nothing.
     */
    public void setPyTip(String userId, boolean isTipOn) {
        if (userId == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = userExists(userId) ? "UPDATE user_info SET user_py_tip=?  WHERE user_id=?" : "REPLACE INTO user_info (user_py_tip, user_id) VALUES (?, ?)";
        try {
            db.execSQL(sql, new Object[]{isTipOn ? 1 : 0, userId});
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * True only when the stored value is exactly 1. No row, a NULL column or a query failure all
     * give false.
     */
    public boolean isPyTipEnabled(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int val = 0;
        try {
            cursor = db.rawQuery("SELECT * FROM user_info WHERE user_id=?", new String[]{userId});
            if (cursor.moveToFirst()) {
                val = cursor.getInt(cursor.getColumnIndex("user_py_tip"));
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return val == 1;

    }

    /**
     * Nothing is written when both values are empty. A new user's row gets both values as given,
     * even if one is empty. For an existing row, only the non-empty fields are overwritten.
     */
    public void updateUserProfile(String nickName, String userPic, String userId) {
        if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(userPic)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!userExists(userId)) {
            try {
                String sql = "REPLACE INTO user_info (user_pic, user_nickname, user_id) VALUES (?, ?, ?)";
                db.execSQL(sql, new Object[]{userPic, nickName, userId});
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return;
        }

        if (TextUtils.isEmpty(nickName)) {
            try {
                String sql = "UPDATE user_info SET user_pic=?  WHERE user_id=?";
                db.execSQL(sql, new Object[]{userPic, userId});
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else if (TextUtils.isEmpty(userPic)) {
            try {
                String sql = "UPDATE user_info SET user_nickname=?  WHERE user_id=?";
                db.execSQL(sql, new Object[]{nickName, userId});
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else {
            try {
                String sql = "UPDATE user_info SET user_nickname=? ,user_pic=?  WHERE user_id=?";
                db.execSQL(sql, new Object[]{nickName, userPic, userId});
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        // getUserInfo is called for its effect only, and its returned profile is not kept.
        getUserInfo(userId);
    }

    /**
     * Ages of zero or less are ignored.
     */
    public void setUserAge(int age) {
        if (age <= 0) {
            return;
        }
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_age", age);

        if (userExists(userId)) {
            db.update("user_info", values, "user_id =? ", new String[]{userId});
        } else {
            values.put("user_id", userId);
            db.replace("user_info", null, values);
        }
    }

    /**
     * Returns -1 when the session user has no row. An existing row with a NULL age reads as 0.
     */
    public int getUserAge() {
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String QUERY_AGE = "SELECT user_age FROM user_info WHERE user_id=?";
        Cursor cursor = db.rawQuery(QUERY_AGE, new String[]{userId});
        int age = -1;
        if (cursor != null && cursor.moveToFirst()) {
            age = cursor.getInt(cursor.getColumnIndex("user_age"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return age;
    }


    /**
     * ensureUser runs first, so asking about an unseen id creates a bare row for it. The coin is
     * set only when the stored value is non-empty, after decryption. If anything throws, it prints
     * the error and returns the profile as filled so far.
     */
    public UserProfile getUserInfo(String userId) {
        UserProfile userInfo = new UserProfile();
        ensureUser(userId);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            final String QUERY_USER = "SELECT * FROM user_info WHERE user_id=?";
            cursor = db.rawQuery(QUERY_USER, new String[]{userId});
            if (cursor.moveToFirst()) {
                userInfo.setUserId(userId);
                userInfo.setUserPic(cursor.getString(cursor.getColumnIndex("user_pic")));
                String coin = cursor.getString(cursor.getColumnIndex("user_coin"));
                if (!TextUtils.isEmpty(coin)) {
                    coin = TextCipher.decryptAes(coin, 0, context);
                    userInfo.setCoin(Integer.valueOf(coin));
                }
                userInfo.setAge(cursor.getInt(cursor.getColumnIndex("user_age")));
                userInfo.setNickName(cursor.getString(cursor.getColumnIndex("user_nickname")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * ensureUser guarantees a row for the UPDATE to match. Both pic and nickname are then
     * overwritten as given, nulls included.
     */
    public void setUserBasicInfo(UserProfile userInfo) {
        ensureUser(userInfo.getUserId());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            String sql = "UPDATE user_info SET user_pic=?, user_nickname=?  WHERE user_id=?";
            db.execSQL(sql, new Object[]{userInfo.getUserPic(), userInfo.getNickName(),  userInfo.getUserId()});
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
