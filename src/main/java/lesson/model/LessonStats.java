/*
 * Plain record of three public fields with no behavior.
 */
package lesson.model;

public class LessonStats {
    public int o;
    public String q;
    public int m;
}
