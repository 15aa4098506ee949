/*
 * An event with no fields, so its type alone is the signal.
 */
package app.lesson.state;

public class DailyGoalReachedEvent {
    public DailyGoalReachedEvent() {
    }
}
