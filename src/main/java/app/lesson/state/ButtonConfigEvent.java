/*
 * Carries a map from event id to parameter id; recordEvent overwrites any earlier parameter for
 * the same event id, so each id keeps only its latest value.
 */
package app.lesson.state;

import java.util.HashMap;

public class ButtonConfigEvent {
    public static final int BUTTON_CHECK    = 0;
    public static final int BUTTON_CONTINUE = 1;

    private HashMap<Integer, Integer> eventMap;

    public HashMap<Integer, Integer> getEventMap() {
        return eventMap;
    }

    public ButtonConfigEvent() {
        eventMap = new HashMap<>();
    }

    public void recordEvent(int eventId, int paramId) {
        eventMap.put(eventId, paramId);
    }
}
