/*
 * Holder of lesson progress values, with every field kept as a string.
 */
package app.content.model;

public class LessonProgress {
    public String lessonId;
    public String packageVersion;
    public String courseVersion;
    public String status;
    public String settings;
    public String wrongAnswers;
}
