/*
 * Stores user accounts and per-language third-party payment links in the global database, and
 * parses lesson lists from an encrypted topics payload. A new user gets a local database number
 * one above the highest stored, which getMaxId reads just before the insert as a separate
 * statement. Payment links are serialized to JSON and kept as one pay_ments row per app language.
 * LessonUnit turns the topics payload into units whose fields build on-disk lesson paths.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.content.model.UpdatableLink;
import app.util.TextCipher;
import app.util.ErrorReporter;
import app.util.JsonUtils;
import app.util.LocaleUtils;
import app.util.PathUtil;

import com.teltatro.vietnam.exception.DecodeException;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalDBManager {
    private static final String TAG = "GlobalDBManager";
    private GlobalDBHelper dbHelper;
    private boolean debugMode = false;

    public GlobalDBManager(Context context) {
        dbHelper = GlobalDBHelper.getInstance(context);
    }

    /**
     * Writes a guest row with the next db number; for example, a stored maximum of 4 gives 5.
     * user_id and user_email are both unique, so REPLACE removes any row matching either before
     * inserting. An existing guest therefore gets a fresh number. On failure, success stays false
     * while dbNumber still holds the number that was tried.
     */
    public SaveResult addGuestUser(String userEmail, String userPassword, String userId) {
        if(userEmail  == null || userId  == null || userPassword  == null) {
            throw new NullPointerException("Guest basic info can't be null.");
        }

        SaveResult mResult = new SaveResult();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int id = 0;
        // the db number is the highest stored one plus one
        id = getMaxId() + 1;

        try {
            String sql = "Replace INTO " + "user" +
                    " (" + "user_email" + ", " +
                    "user_password" + ", " +
                    "user_id" + ", " +
                    "user_db_number" + ") VALUES (?, ?, ?, ?)";
            db.execSQL(sql, new Object[] {userEmail, userPassword, userId, id});
        } catch (Exception e) {
            e.printStackTrace();
            mResult.dbNumber = id;
            return mResult;
        }
        if(debugMode) {
            dumpUserInfo(userId);
        }

        mResult.dbNumber = id;
        mResult.success = true;
        return mResult;
    }

    /**
     * For a known user_id, only the password is updated, and the stored db number is returned with
     * success false. For a new user_id, a row is written with the next number and success is true.
     * So success means a new row was created, not that the write succeeded. An existing user's
     * email is not changed here.
     */
    public SaveResult saveOrUpdateUser(String userEmail, String userPassword, String userId) {
        if(userEmail  == null || userId  == null || userPassword  == null) {
            throw new NullPointerException("primary key email can't be null");
        }

        SaveResult mResult = new SaveResult();

        SQLiteDatabase wDb = dbHelper.getWritableDatabase();
        SQLiteDatabase rDb = dbHelper.getReadableDatabase();

        int id = 0;
        boolean exists = false;
        Cursor c = rDb.rawQuery("SELECT " + "user_db_number" + " FROM " + "user" + " WHERE user_id=?", new String[] { userId });
        if(c.moveToFirst()) {
            id = c.getInt(c.getColumnIndex("user_db_number"));
            wDb.execSQL("UPDATE " + "user" + " SET " + "user_password" + "=? WHERE " + "user_id" + "=?", new Object[] {userPassword, userId});
            exists = true;
        } else {
            // the db number is the highest stored one plus one
            id = getMaxId() + 1;

            String sql = "Replace INTO " + "user" +
                    " (" + "user_email" + ", " +
                    "user_password" + ", " +
                    "user_id" + ", " +
                    "user_db_number" + ") VALUES (?, ?, ?, ?)";
            wDb.execSQL(sql, new Object[] {userEmail, userPassword, userId, id});
        }

        if(debugMode) {
            dumpUserInfo(userId);
        }
        if(c != null)
            c.close();

        mResult.success = !exists;
        mResult.dbNumber = id;
        return mResult;
    }

    /**
     * Serializes the link to JSON and stores it under the current app language. Since lang is the
     * primary key, replace keeps one row per language. Null input, or a failed or empty
     * serialization, writes nothing.
     */
    public void saveThirdPartyPayment(UpdatableLink data) {
        if(data == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        String raw = null;
        try {
            raw = JsonUtils.toJson(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(raw)) {
            return;
        }

        cv.put("lang", LocaleUtils.resolveAppLanguage(BaseApplication.getContext()));
        cv.put("info", raw);
        db.replace("pay_ments", null, cv);
    }

    /**
     * Reads max(user_db_number) over all users; both save methods add one to it. If it reads 0,
     * the first user gets 1.
     */
    public int getMaxId() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int maxId = 0;
        Cursor c = db.query("user", new String[] {"max(user_db_number)"},
                null, null, null, null, null);
        if(c.moveToFirst()) {
            maxId = c.getInt(0); // start at 0
        }
        c.close();
        return maxId;
    }

    /**
     * Loads the link stored for the current app language. Returns null when there is no row, the
     * info is empty, or parsing throws.
     */
    public UpdatableLink getThirdPartyPayment() {
        UpdatableLink link    = null;
        SQLiteDatabase db          = dbHelper.getReadableDatabase();
        Cursor         c           = db.rawQuery("SELECT * FROM " + "pay_ments" + " WHERE lang = ?", new String[] { LocaleUtils.resolveAppLanguage(BaseApplication.getContext()) } );
        String         jsonString  = "";


        if (c != null && c.moveToFirst()) {
            jsonString = c.getString(c.getColumnIndex("info"));
            if(!TextUtils.isEmpty(jsonString)) {
                try {
                    link = JsonUtils.fromJson(jsonString, UpdatableLink.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (c != null) {
            c.close();
        }

        return link;
    }

    /**
     * Logs the stored row for userId with the password masked; it is called only while debugMode
     * is true.
     */
    private void dumpUserInfo(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + "user" + " WHERE user_id=?", new String[] { userId });
        if(c.moveToFirst()) {
            Log.v(TAG, "======== dump user info ========");
            Log.v(TAG, "user id : " + c.getString(c.getColumnIndex("user_id")));
            Log.v(TAG, "user email : " + c.getString(c.getColumnIndex("user_email")));
            Log.v(TAG, "user pwd : <hidden>");
            Log.v(TAG, "user dbnum : " + c.getInt(c.getColumnIndex("user_db_number")));
            Log.v(TAG, "======== dump user info end ========");
        }

        if(c != null) {
            c.close();
        }
    }

    /**
     * One lesson or grammar entry from the topics payload. version comes from the pv field and
     * parentId from pid.
     */
    public static class LessonUnit {
        public String lessonId;
        public int version = -1;
        public String oldVersion = "";
        public boolean localExist = false;
        public int type; // 0 是课程， 1是语法
        public String parentId;

        /**
         * Expects an object whose topics field is an encrypted string. That string decrypts to a
         * JSON array of groups, each holding a lessons array of objects with id, type, pv and pid.
         * A decode failure is reported with the input and encrypted text and returns an empty
         * list. A JSONException stops parsing and keeps the units read so far.
         */
        public static ArrayList<LessonUnit> parseLessonUnits(String jsonString) {
            ArrayList<LessonUnit> mResult = new ArrayList<>();
            if(TextUtils.isEmpty(jsonString)) {
                return mResult;
            }

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String topicsString = jsonObject.getString("topics");
                try {
                    jsonString = TextCipher.decryptAes(topicsString, 3, BaseApplication.getContext());
                } catch (DecodeException e) {
                    ErrorReporter.reportError("DecodeError",
                            "888",
                            new Pair<>("code", String.valueOf(e.getCode())),
                            new Pair<>("pos", "GlobalDBManager.getLessonUnitsFromJson"),
                            new Pair<>("json", jsonString == null ? "null" : jsonString),
                            new Pair<>("encode", topicsString == null ? "null" : topicsString));
                    return mResult;
                }
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONArray lessonsArray = jsonArray.getJSONObject(i).getJSONArray("lessons");
                    for (int j = 0; j < lessonsArray.length(); j++) {
                        JSONObject item = lessonsArray.getJSONObject(j);
                        LessonUnit unit = new LessonUnit();
                        unit.lessonId = item.getString("id");
                        unit.type = item.getInt("type");
                        unit.version = item.getInt("pv");
                        unit.parentId = item.getString("pid");
                        mResult.add(unit);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mResult;
        }

        public void dumpContent() {
            String TAG = "Lesson unit";
            Log.v(TAG, "dump content ----- ");
            Log.v(TAG, "lessonId : " + lessonId);
            Log.v(TAG, "version : " + version);
            Log.v(TAG, "oldVersion : " + oldVersion);
            Log.v(TAG, "localExist : " + localExist);
            Log.v(TAG, "dump end     ----- ");
        }
        /**
         * Type 0 picks the lesson directory and any other type the grammar directory; for example,
         * lessonId "L7" with type 0 gives <lesson dir>L7/.
         */
        public String getBasePath(Context context) {
            if(type == 0) {
                return PathUtil.getLessonDir(context) + lessonId + "/";
            } else {
                return PathUtil.getGrammarDir(context) + lessonId + "/";
            }
        }
        /**
         * Appends the numeric version, so version 3 gives <lesson dir>L7/3/ and, through
         * getLessonJsonPath, <lesson dir>L7/3/lesson.json.
         */
        public String getVersionPath(Context context) {
            return getBasePath(context) + version + "/";
        }
        public String getLessonJsonPath(Context context) {
            return getVersionPath(context) + "lesson.json";
        }

        /**
         * Same layout as getVersionPath, but it uses the oldVersion string, which callers must set
         * first.
         */
        public String getOldVersionPath(Context context) {
            return getBasePath(context) + oldVersion + "/";
        }
        public String getOldLessonJsonPath(Context context) {
            return getOldVersionPath(context) +  "lesson.json";
        }

    }

    /**
     * Outcome of a user save: dbNumber is the number assigned or found, and success has the
     * meaning each save method gives it.
     */
    public static class SaveResult {
        public boolean success;
        public int dbNumber;
    }
}
