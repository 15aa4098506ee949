/*
 * Empty base type; LessonResult extends it and LessonSession holds one.
 */
package lesson.model;

public class LessonData {
}
