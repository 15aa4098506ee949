/*
 * Session record that combines lesson data, an environment info object, version, type, timing and
 * user id; the LESSON_TYPE_ constants list type values, with the review kinds numbered from 20.
 */
package lesson.model;

import app.billing.payload.EnvInfo;

public class LessonSession {
    public static final int LESSON_TYPE_SHORT_CUT = -1;
    public static final int LESSON_TYPE_NORMAL = 0;
    public static final int LESSON_TYPE_GRAMMAR = 1;
    public static final int LESSON_TYPE_TIP = 2;
    public static final int LESSON_TYPE_SCENE = 3;


    public static final int LESSON_TYPE_TOPIC_REVIEW = 20;
    public static final int LESSON_TYPE_NORMAL_REVIEW = 21;
    public static final int LESSON_TYPE_CHARACTER_REVIEW = 22;
    public static final int LESSON_TYPE_DIFFICULT_REVIEW = 23;

    public static final int LESSON_TYPE_VIDEO_REVIEW = 24;

    public LessonData data;

    /**
     * A new session starts with a fresh EnvInfo, version 1 and type 0, which equals
     * LESSON_TYPE_NORMAL.
     */
    public EnvInfo env = new EnvInfo();
    public int version = 1;
    public int type = 0;

    public long start_time;
    public long duration;

    public String user_id;
}
