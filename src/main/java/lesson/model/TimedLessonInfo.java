/*
 * LessonInfoBase with an int field and cv defaulting to 2.
 */
package lesson.model;

public class TimedLessonInfo extends LessonInfoBase {
    public int t;

    public int cv = Integer.valueOf("2");

}
