/*
 * Reads and writes lesson rows in the per-language lesson database opened by LessonDatabaseHelper.
 * Incoming lessons, either LessonMeta models or GlobalDBManager.LessonUnit objects, go through
 * saveLessons, which either wipes the table and reinserts every row or only updates rows already
 * present. updateLocalStatus records per-lesson local state separately, and getLessonUnit loads
 * the whole table back as a map keyed by lesson id. Each batch write runs in one transaction and
 * logs its duration in milliseconds.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.database.DbContracts.LessonTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LessonDao {

    private static final String TAG = LessonDao.class.getSimpleName();
    /**
     * Kept from construction, including the database name it was built with, even after
     * LessonDatabaseHelper.closeInstance replaces the shared instance.
     */
    private LessonDatabaseHelper database;

    public LessonDao(Context context) {
        database = LessonDatabaseHelper.getInstance(context);
    }

    /**
     * Deletes every row and inserts the list in one transaction. A failing row is printed and
     * skipped while the others still commit. old_version and local_exist are not written, so every
     * lesson loses its local status and reads local_exist 0. Because lesson_id is the primary key,
     * REPLACE keeps the last of duplicate ids: units a/version 3 then a/version 4 leave one row
     * with version 4.
     */
    public void replaceLessons(ArrayList<GlobalDBManager.LessonUnit> list) {
        long currentTimeMillis = System.currentTimeMillis();
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            writableDatabase.execSQL("DELETE FROM lesson");
            for (GlobalDBManager.LessonUnit unit : list) {
                try {
                    writableDatabase.execSQL("REPLACE INTO lesson(lesson_id, lesson_type, version, pid) VALUES (?, ?, ?, ?)",
                            new Object[]{unit.lessonId, unit.type, unit.version, unit.parentId});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        Log.v(TAG, "replace time : " + (currentTimeMillis2 - currentTimeMillis));
    }

    /**
     * A null list is ignored. Each LessonMeta's id, pv, pid and type are copied onto a LessonUnit,
     * which then follows the same save path as raw units.
     */
    public void insertOrUpdateLessons(ArrayList<app.content.model.LessonMeta> lessonMetaList, boolean replace) {
        if (lessonMetaList != null) {
            ArrayList<GlobalDBManager.LessonUnit> lessonUnitList = new ArrayList<>();
            Iterator<app.content.model.LessonMeta> it = lessonMetaList.iterator();
            while (it.hasNext()) {
                app.content.model.LessonMeta next = it.next();
                GlobalDBManager.LessonUnit lessonUnit = new GlobalDBManager.LessonUnit();
                lessonUnit.lessonId = next.id;
                lessonUnit.version = next.pv;
                lessonUnit.parentId = next.pid;
                lessonUnit.type = next.type;
                lessonUnitList.add(lessonUnit);
            }
            saveLessons(lessonUnitList, replace);
        }
    }

    /**
     * Changes only version and pid of lessons already stored; an id with no row updates nothing
     * and is not inserted. The first exception stops the loop, and as setTransactionSuccessful is
     * skipped, none of the batch's updates are kept.
     */
    public void updateLessons(ArrayList<GlobalDBManager.LessonUnit> lessonUnitList) {
        long currentTimeMillis = System.currentTimeMillis();
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            Iterator<GlobalDBManager.LessonUnit> it = lessonUnitList.iterator();
            while (it.hasNext()) {
                GlobalDBManager.LessonUnit next = it.next();
                writableDatabase.execSQL("UPDATE lesson SET version=? ,pid=? WHERE lesson_id=?", new Object[]{next.version, next.parentId, next.lessonId});
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        Log.v(TAG, "update time : " + (currentTimeMillis2 - currentTimeMillis));
    }

    /**
     * replace true rebuilds the table from the list, dropping lessons not in it; false only
     * refreshes rows that already exist.
     */
    public void saveLessons(ArrayList<GlobalDBManager.LessonUnit> lessonUnitList, boolean replace) {
        if (!replace) {
            updateLessons(lessonUnitList);
        } else {
            replaceLessons(lessonUnitList);
        }
    }

    /**
     * A single statement outside any transaction. The boolean goes in as the text 1 or 0; the
     * BOOLEAN column has numeric affinity, so SQLite stores an integer and getLessonUnit's
     * getInt(...) != 0 reads it back as the same boolean.
     */
    public void updateLocalStatus(GlobalDBManager.LessonUnit lessonUnit, int oldVersion, boolean localExist) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        try {
            writableDatabase.execSQL("UPDATE lesson SET old_version=?, local_exist=? WHERE lesson_id=?", new Object[]{oldVersion, localExist ? "1" : "0", lessonUnit.lessonId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty table gives an empty map. Any exception is swallowed, so rows read before it are
     * returned and the rest are lost. old_version is read as a string, which is null for a lesson
     * never passed to updateLocalStatus.
     */
    public HashMap<String, GlobalDBManager.LessonUnit> getLessonUnit() {
        HashMap<String, GlobalDBManager.LessonUnit> hashMap = new HashMap<>();
        SQLiteDatabase readableDatabase = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            // SELECT * FROM lesson
            cursor = readableDatabase.rawQuery("SELECT * FROM " + LessonTable.TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                do {
                    GlobalDBManager.LessonUnit lessonUnit = new GlobalDBManager.LessonUnit();
                    lessonUnit.lessonId = cursor.getString(cursor.getColumnIndex(LessonTable.COLUMN_LESSON_ID));
                    lessonUnit.version = cursor.getInt(cursor.getColumnIndex(LessonTable.COLUMN_VERSION));
                    lessonUnit.parentId = cursor.getString(cursor.getColumnIndex(LessonTable.COLUMN_PID));
                    lessonUnit.type = cursor.getInt(cursor.getColumnIndex(LessonTable.COLUMN_LESSON_TYPE));
                    lessonUnit.oldVersion = cursor.getString(cursor.getColumnIndex(LessonTable.COLUMN_OLD_VERSION));
                    lessonUnit.localExist = cursor.getInt(cursor.getColumnIndex(LessonTable.COLUMN_LOCAL_EXIST)) != 0;
                    hashMap.put(lessonUnit.lessonId, lessonUnit);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashMap;
    }
}
