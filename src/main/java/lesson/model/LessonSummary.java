/*
 * BaseLessonInfo with one added String field.
 */
package lesson.model;

public class LessonSummary extends BaseLessonInfo {
    public String a;
}
