/*
 * Public-field data holder extending LessonInfoBase; cv defaults to 2.
 */
package lesson.model;

public class DetailLessonInfo extends LessonInfoBase {
    public int v;
    public int re;
    public String u;
    public String l;

    public int cv = Integer.valueOf("2");
}
