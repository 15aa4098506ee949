/*
 * ListLessonInfo with one extra String field.
 */
package lesson.model;

public class TextListLessonInfo extends ListLessonInfo {
    public String t;
}
