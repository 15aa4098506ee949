/*
 * Declares a score computation from correctness and three ints, plus a lesson maximum.
 */
package app.lesson.view;

public interface LessonLimit {
    int computeScore(boolean isCorrect, int value, int multiplier, int value2);
    int getLessonMax();
}
