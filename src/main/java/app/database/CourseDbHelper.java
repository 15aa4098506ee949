/*
 * Keeps a singleton SQLite database of course data for one app language, named "course" followed
 * by the resolved language string. On first construction, if either of its two tables is missing,
 * it reads that language's course JSON from the assets. The lesson units go to LessonDao, and
 * LessonManager is refreshed. The topic_config and kpi tables are then created and filled inside
 * one transaction. onCreate and onUpgrade do nothing, so the import is the only place the tables
 * are made. closeInstance clears the singleton, so the next getInstance builds a new helper for
 * whatever language is current then.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LocaleUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String COURSE_DB_BASE_NAME = "course";
    /**
     * Holds exactly two rows, keyed "topics" and "shortcuts", each storing the raw JSON string for
     * that field.
     */
    private static final String CREATE_TOPIC_CONFIG_SQL = "CREATE TABLE  IF NOT EXISTS topic_config (" +
            "type TEXT  PRIMARY KEY UNIQUE , " +
            "info TEXT " +
            ")";

    /**
     * Holds one row per lesson id, with its grammar, character and word lists stored as strings.
     */
    private static final String CREATE_KPI_SQL = "CREATE TABLE  IF NOT EXISTS kpi (" +
            "lesson_id TEXT  PRIMARY KEY UNIQUE , " +
            "grammar_list TEXT , " +
            "char_list TEXT , " +
            "word_list TEXT " +
            ")";

    /**
     * Marked volatile so the double-checked locking in getInstance sees a fully built helper.
     */
    private static volatile CourseDbHelper instance;
    private SQLiteDatabase database;
    /**
     * Saved so that reopenDatabase can open the same file directly.
     */
    private String dbPath = "";
    private Context context;

    private static final String COURSE_FILE_SUFFIX = "/course.txt";

    private CourseDbHelper(Context context) {
        super(context, buildDbName(context), null, DB_VERSION);
        this.context = context;
        this.dbPath = context.getDatabasePath(buildDbName(context)).getPath();
        // Opens or creates the file; because onCreate is empty, a new file has no tables and the
        // check below starts the import.
        this.database = getWritableDatabase();

        // A database missing even one table is imported again; CONFLICT_IGNORE leaves rows that
        // already exist in place.
        if (!this.hasTable("topic_config") || !this.hasTable("kpi")){
            try {
                this.importCourseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private static String buildDbName(Context context) {
        // The language string is appended with no separator.
        return  COURSE_DB_BASE_NAME + LocaleUtils.resolveAppLanguage(context) ;
    }

    /**
     * Takes no context parameter and always builds from BaseApplication's context.
     */
    public static CourseDbHelper getInstance() {
        if (instance == null) {
            synchronized (CourseDbHelper.class) {
                if (instance == null) {
                    instance = new CourseDbHelper(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    private void importCourseFromAssets () throws IOException, JSONException {
        String courseJson = null;
        InputStream is = this.context.getAssets().open(getAssetPath(this.context));
        // Treats available() as the full asset size and fills the buffer with repeated reads. The
        // bytes are decoded with the platform default charset.
        try {
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            int off = 0;
            while (off < size) {
                // The loop stops at end of stream, so off can be smaller than size, and only the
                // bytes actually read are decoded.
                int n = is.read(buffer, off, size - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            courseJson = new String(buffer, 0, off);
        } finally {
            is.close();
        }

        // The lessons are parsed and saved before the tables are written, so they stay saved even
        // if the table import below fails.
        ArrayList<GlobalDBManager.LessonUnit> lessonList = GlobalDBManager.LessonUnit.parseLessonUnits(courseJson);

        // Store the lessons of the course file
        LessonDao dao = new LessonDao(BaseApplication.getContext());
        dao.saveLessons(lessonList, true);
        app.lesson.manager.LessonManager.refreshLessonUnits(BaseApplication.getContext());

        // getString and getJSONObject throw JSONException when "topics", "shortcuts" or "kps" is
        // missing. The constructor catches and prints it, the tables stay missing, and the next
        // construction tries again.
        JSONObject obj = new JSONObject(courseJson);
        String topics = obj.getString("topics");
        String shortcuts = obj.getString("shortcuts");
        JSONObject kpis = obj.getJSONObject("kps");

        // If any step throws, the empty catch swallows it and setTransactionSuccessful is skipped,
        // so endTransaction rolls back both the table creation and the inserts.
        database.beginTransaction();
        try {

            database.execSQL(CREATE_TOPIC_CONFIG_SQL);
            database.execSQL(CREATE_KPI_SQL);

            insertTopicConfig(topics, shortcuts);
            insertKpiEntries(kpis);
            database.setTransactionSuccessful();
        } catch (Exception ex) {

        }
        finally {
            database.endTransaction();
        }

    }

    private void insertKpiEntries(JSONObject kpis) throws JSONException {
        // An empty "kps" object inserts nothing.
        if ( kpis.keys().hasNext()) {
            Iterator<String> iter = kpis.keys();
            JSONObject obj0 = new JSONObject();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject kpiObj = kpis.getJSONObject(key);
                Iterator<String> kpiIter = kpiObj.keys();
                ContentValues kpiVal = new ContentValues();
                kpiVal.put("lesson_id", key);
                while (kpiIter.hasNext()) {
                    String k = kpiIter.next();
                    String v = kpiObj.getString(k);
                    // Only the keys c, g and w map to columns, and any other key is ignored. For
                    // example, {"c":..,"w":..} leaves grammar_list NULL.
                    switch(k) {
                        case "c":
                            kpiVal.put("char_list", v);
                            break;
                        case "g":
                            kpiVal.put("grammar_list", v);
                            break;
                        case "w":
                            kpiVal.put("word_list", v);
                            break;
                    }
                }

                // If a lesson id repeats, the first inserted row is kept.
                this.database.insertWithOnConflict("kpi", null, kpiVal,
                        SQLiteDatabase.CONFLICT_IGNORE);
            }


        }
    }


    private void insertTopicConfig(String topics, String shortcuts) {
        ContentValues values = new ContentValues();
        values.put("type", "topics");
        values.put("info", topics);
        database.insertWithOnConflict("topic_config", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);

        ContentValues values2 = new ContentValues();
        values2.put("type", "shortcuts");
        values2.put("info", shortcuts);
        database.insertWithOnConflict("topic_config", null, values2,
                SQLiteDatabase.CONFLICT_IGNORE);
    }



    public static final String getAssetPath(Context context) {
        // Builds "json/data/" + language + "/basic/course.txt".
        String tempPath = "/data/" + LocaleUtils.resolveAppLanguage(context) + "/basic" + COURSE_FILE_SUFFIX;
        return "json" + tempPath;
    }

    private boolean hasTable(String tableName) {
        // Counts the rows in sqlite_master of type table that carry the given name; a count of 0
        // means the table is absent.
        String QUERY_TABLE = "SELECT COUNT(*) FROM sqlite_master where type = 'table' and name = '" + tableName + "'" ;
        Cursor cursor = database.rawQuery(QUERY_TABLE, null);
        // if COUNT(*) returns 'zero' means no table exists
        boolean exists = cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * instance is cleared in finally, so even a failing close leaves no stale singleton.
     */
    public static void closeInstance() {
        try {
            if (instance != null) {
                instance.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            instance = null;
        }
    }

    /**
     * Replaces the cached connection with a new one; OPEN_READWRITE without the create flag throws
     * if the file at dbPath does not exist.
     */
    public void reopenDatabase() throws SQLException {
        this.database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
