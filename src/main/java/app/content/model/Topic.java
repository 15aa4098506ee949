/*
 * Course topic read from JSON by loadFromJson: an id, a display array giving title, icon, color
 * and a new-line flag by position, and a lesson list parsed entry by entry through LessonMeta.
 * topicState and needReview are not read from JSON and keep their defaults, locked and false.
 */
package app.content.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Topic {
    public static final String FIELD_TOPIC_ID = "id";
    public static final String FIELD_TOPIC_DISPLAY = "display";
    public static final String FIELD_TOPIC_LESSONS = "lessons";

    public static final int STATE_LOCK = 0;
    public static final int STATE_UNLOCK = 1;
    public static final int STATE_DONE = 2;
    public static int TYPE_NORMAL = 0;
    public static int TYPE_SHORTCUT = 1;

    public String id;
    public String title;
    public String icon;
    public int color;
    public boolean isNewLine = false;
    public ArrayList<LessonMeta> lessons;

    public int topicState = STATE_LOCK;
    public boolean needReview  = false;

    private static final String TAG = "k0";

    public static Topic loadFromJson(JSONObject data) {
        Topic info = null;
        // Any parse error is printed and swallowed, and the partly filled Topic is still returned:
        // a missing display array leaves title and lessons null, while a missing lessons key
        // leaves an empty list.
        try {
            info = new Topic();
            info.id = data.getString(FIELD_TOPIC_ID);

            JSONArray display = data.getJSONArray(FIELD_TOPIC_DISPLAY);
            info.title = display.getString(0);
            info.icon = display.getString(1);
            info.color = display.getInt(2);
            // Any nonzero value at index 3 sets isNewLine; only 0 leaves it false.
            int newLine = display.getInt(3); //使用int来保存布局属性
            info.isNewLine = newLine == 0 ? false : true;

            info.lessons = new ArrayList<>();
            JSONArray lessons = data.getJSONArray(FIELD_TOPIC_LESSONS);
            for (int j = 0; j < lessons.length(); j++) {

                JSONObject lessonJsonObject = lessons.getJSONObject(j);
                LessonMeta meta  =  LessonMeta.loadFromJson(lessonJsonObject);
                info.lessons.add(meta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public String toString() {
        return "topicId == " + id + " title == " + title + " icon == " + icon;
    }
}
