package common.core.app.home.event;

/**
 * Posted (sticky) when the course configuration has changed, so the home topic list reloads.
 */
public class CourseConfigurationEvent {
}
