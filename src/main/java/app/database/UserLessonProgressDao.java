/*
 * Stores one progress integer per lesson id in the user_lesson_progress table of the database
 * obtained from LearnDbHelper.getInstance. Single writes go through saveProgress, which first
 * queries for an existing row and then updates or inserts. setUserLessonProgress makes the same
 * choice for each map entry inside one transaction, and getAllLessonProgress reads every row back
 * as a map. Each per-lesson method returns early on a null or empty lesson id before any SQL runs.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.ListUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UserLessonProgressDao {

    private LearnDbHelper database;

    public UserLessonProgressDao(Context context) {
        database = LearnDbHelper.getInstance(context);
    }

    /**
     * Returns -1 for an empty id or when no row exists, so a stored progress of -1 cannot be told
     * apart from no progress.
     */
    public int getProgress(String lessonId) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(lessonId)) {
            return -1;
        }
        try {
            cursor = database.getReadableDatabase().rawQuery("SELECT * FROM user_lesson_progress WHERE lesson_id =?", new String[]{lessonId});
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("progress")) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE: a row that would break a constraint
     * is dropped without an exception and the old value stays, so this alone is not an upsert.
     */
    public void insertProgress(String lessonId, int progress) {
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("lesson_id", lessonId);
        contentValues.put("progress", Integer.valueOf(progress));

        database.getWritableDatabase().insertWithOnConflict("user_lesson_progress", null, contentValues, 4);
    }

    /**
     * Used by saveProgress and setUserLessonProgress to choose between update and insert.
     */
    public boolean hasProgress(String lessonId) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(lessonId)) {
            return false;
        }
        try {
            cursor = database.getReadableDatabase().rawQuery("SELECT * FROM user_lesson_progress WHERE lesson_id =?", new String[]{lessonId});
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The check and the write are two separate statements, not one atomic step.
     */
    public void saveProgress(String lessonId, int progress) {
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        if (hasProgress(lessonId)) {
            updateProgress(lessonId, progress);
        } else {
            insertProgress(lessonId, progress);
        }
    }

    /**
     * Also writes lesson_id with the same value. Nothing changes when no row matches, and
     * CONFLICT_IGNORE (4) leaves a row unchanged if the update would break a constraint.
     */
    public void updateProgress(String lessonId, int progress) {
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("lesson_id", lessonId);
        contentValues.put("progress", Integer.valueOf(progress));

        writableDatabase.updateWithOnConflict(
                "user_lesson_progress",
                contentValues,
                "lesson_id=? ",
                new String[]{
                        lessonId
                },
                4);
    }

    /**
     * moveToNext from the cursor's starting position lands on the first row, so no moveToFirst is
     * needed. Rows with an empty lesson_id are skipped; if an id repeats, the later row's progress
     * wins.
     */
    public Map<String, Integer> getAllLessonProgress() {
        HashMap<String, Integer> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = database.getReadableDatabase().rawQuery("SELECT * FROM user_lesson_progress", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String string = cursor.getString(cursor.getColumnIndex("lesson_id"));
                    Integer integer = cursor.getInt(cursor.getColumnIndex("progress"));
                    if (!TextUtils.isEmpty(string)) {
                        map.put(string, integer);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Does nothing when ListUtil.isMapNotEmpty returns false. A null value throws on intValue; the
     * catch prints it, the remaining entries are skipped, and since setTransactionSuccessful is
     * not reached the transaction ends unsuccessful.
     */
    public void setUserLessonProgress(Map<String, Integer> map) {
        if (!ListUtil.isMapNotEmpty(map)) {
            return;
        }
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            Set<Entry<String, Integer>> entrySet = map.entrySet();
            for (Entry<String, Integer> next : entrySet) {
                String key = next.getKey();
                int intValue = (next.getValue()).intValue();
                if (hasProgress(key)) {
                    updateProgress(key, intValue);
                } else {
                    insertProgress(key, intValue);
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
