/*
 * An empty event class, so its type alone is the signal.
 */
package app.lesson.state;

public class PlaySpeedChangedEvent {
}
