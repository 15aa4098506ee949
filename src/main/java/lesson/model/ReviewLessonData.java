/*
 * ReviewBase with one added String field.
 */
package lesson.model;

public class ReviewLessonData extends ReviewBase {
    public String a;
}
