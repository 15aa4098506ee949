/*
 * LessonInfoBase record whose cv field defaults to 2.
 */
package lesson.model;

public class SceneLessonInfo extends LessonInfoBase {
    public int v;
    public int re;
    public String l;

    public int cv = Integer.valueOf("2");

}
