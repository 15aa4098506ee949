/*
 * Keeps playback position and duration per video file name in the video_progress table of the
 * LearnDbHelper database. saveVideoProgress chooses between insert and update by first querying
 * for the file, and getVideoProgress returns the stored pair. Each write method discards an empty
 * file name or a negative value without raising an error.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

public class VideoProgressDao {

    private LearnDbHelper database;

    public VideoProgressDao(Context context) {
        database = LearnDbHelper.getInstance(context);
    }

    /**
     * Zero is accepted; only negative values are rejected. Conflict algorithm 4, CONFLICT_IGNORE,
     * skips a row that breaks a constraint instead of throwing.
     */
    public void insertVideoProgress(String fileName, int progress, int duration) {
        if (TextUtils.isEmpty(fileName) || progress < 0 || duration < 0) {
            return;
        }
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_name", fileName);
        contentValues.put("progress", Integer.valueOf(progress));
        contentValues.put("duration", Integer.valueOf(duration));
        writableDatabase.insertWithOnConflict("video_progress", null, contentValues, 4);
    }

    /**
     * The pair is (progress, duration); an empty name and an unknown file both give (0, 0), the
     * same as a stored zero pair.
     */
    public Pair<Integer, Integer> getVideoProgress(String fileName) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(fileName)) {
            return new Pair<>(0, 0);
        }
        try {
            cursor = database.getReadableDatabase().rawQuery("SELECT * FROM video_progress WHERE file_name = ?", new String[]{fileName});
            return cursor == null || !cursor.moveToFirst() ?
                    new Pair<>(0, 0) :
                    new Pair<>(cursor.getInt(cursor.getColumnIndex("progress")),
                            cursor.getInt(cursor.getColumnIndex("duration")));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean hasVideoProgress(String fileName) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            cursor = database.getReadableDatabase().rawQuery("SELECT * FROM video_progress WHERE file_name = ?", new String[]{fileName});
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * When a row exists, the existence query runs a second time inside updateVideoProgress.
     */
    public void saveVideoProgress(String fileName, int progress, int duration) {
        if (TextUtils.isEmpty(fileName) || progress < 0 || duration < 0) {
            return;
        }
        if (hasVideoProgress(fileName)) {
            updateVideoProgress(fileName, progress, duration);
        } else {
            insertVideoProgress(fileName, progress, duration);
        }
    }

    /**
     * Writes only when a row for the file already exists, so calling this for a new file stores
     * nothing; saveVideoProgress is the path that creates rows.
     */
    public void updateVideoProgress(String fileName, int progress, int duration) {
        if (TextUtils.isEmpty(fileName) || progress < 0 || duration < 0) {
            return;
        }
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_name", fileName);
        contentValues.put("progress", Integer.valueOf(progress));
        contentValues.put("duration", Integer.valueOf(duration));
        if (hasVideoProgress(fileName)) {
            writableDatabase.update("video_progress", contentValues, "file_name = ?", new String[]{fileName});
        }
    }
}
