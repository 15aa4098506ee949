/*
 * Lesson outcome record: state has three STATE_ constants defined, and process holds BaseModel
 * entries.
 */
package lesson.model;

import java.util.List;

public class LessonResult extends LessonData {
    public int state;
    public int lesson_type;
    public LessonInfoBase lesson_info;
    public DisplaySettings settings;

    public List<BaseModel> process;

    public static final int STATE_CLOSED = 0;
    public static final int STATE_PASSED = 1;
    public static final int STATE_FAILED = 2;

}
