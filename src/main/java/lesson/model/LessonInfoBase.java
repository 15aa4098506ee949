/*
 * Empty supertype for the lesson info classes that LessonResult references.
 */
package lesson.model;

public class LessonInfoBase {
}
