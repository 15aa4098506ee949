/*
 * ScoreBase with one added String field.
 */
package lesson.model;

public class PartLessonData extends ScoreBase {
    public String a;
}
