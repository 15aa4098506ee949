package app.lesson.state;

/**
 * Posted by the lesson screen on each audio player change: 0 start, 1 stop, 2 complete, 3 error.
 */
public class AudioStateEvent {
    public int state;

    public AudioStateEvent(int state) {
        this.state = state;
    }
}
