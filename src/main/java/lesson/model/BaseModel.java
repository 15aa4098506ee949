/*
 * Empty common supertype; LessonResult.process holds a list of it.
 */
package lesson.model;

public class BaseModel {
}
