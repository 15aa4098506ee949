/*
 * Fills a LessonMeta from one JSON object. "id", "type" and "pid" are required. "pv" falls back to
 * NO_PACKAGE_VERSION. "units" and "pro" are read only when present and not null. lessonState is
 * never read from JSON and starts as STATE_LOCK.
 */
package app.content.model;

import java.util.List;

import org.json.JSONObject;

import app.util.JsonUtils;

public class LessonMeta {
    private static final String TAG = "s";
    public static final String FIELD_LESSON_ID = "id";
    public static final String FIELD_LESSON_TYPE = "type";
    public static final String FIELD_LESSON_PRO = "pro";
    public static final String FIELD_LESSON_VERSION = "pv";
    public static final String FIELD_LESSON_PID = "pid";
    public static final String FIELD_LESSON_UNITS = "units";

    public static final int NO_PACKAGE_VERSION = 0;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GRAMMAR = 1;

    public static final int STATE_LOCK = 0;
    public static final int STATE_UNLOCK = 1;
    public static final int STATE_REVIEW = 2;

    public String id;
    public int type = TYPE_NORMAL;
    public int pv;
    public String pid;
    public int pro = 0;

    public List<String> units;

    public int lessonState = STATE_LOCK;

    public LessonMeta() {
    }

    public static LessonMeta loadFromJson(JSONObject obj) {
        LessonMeta lessonMeta = null;
        try {
            // The object is created before any key is read, so the result is never null. On a
            // failure the exception is logged and the partly filled object is returned. For
            // example, a missing "pid" leaves pid and units null while id, type and pv are already
            // set.
            lessonMeta = new LessonMeta();
            lessonMeta.id = obj.getString(FIELD_LESSON_ID);
            lessonMeta.type = obj.getInt(FIELD_LESSON_TYPE);
            // pv has its own try, so a missing or non-integer "pv" gives 0 without stopping the
            // other fields.
            try{
                lessonMeta.pv = obj.getInt(FIELD_LESSON_VERSION);
            }catch (Exception e){
                lessonMeta.pv = NO_PACKAGE_VERSION;
            }
            lessonMeta.pid = obj.getString(FIELD_LESSON_PID);
            // isNull is true for a missing key as well as for JSON null, so units stays null in
            // both cases.
            if (!obj.isNull(FIELD_LESSON_UNITS)) {
                List<String> unitList = JsonUtils.fromJsonList(obj.getJSONArray(FIELD_LESSON_UNITS).toString(), String.class);
                lessonMeta.units = unitList;
            }

            // Without a usable "pro" value, pro keeps its default of 0.
            if (!obj.isNull(FIELD_LESSON_PRO)) {
                lessonMeta.pro = obj.getInt(FIELD_LESSON_PRO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lessonMeta;
    }
}
