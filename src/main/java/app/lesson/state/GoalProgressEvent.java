/*
 * Holds one position code; the constructor replaces the START default with any int, unchecked.
 */
package app.lesson.state;

public class GoalProgressEvent {
    public static final int POSITION_START = 0;
    public static final int POSITION_END   = 1;

    public int position = POSITION_START;

    public GoalProgressEvent(int mode) {
        this.position = mode;
    }
}
