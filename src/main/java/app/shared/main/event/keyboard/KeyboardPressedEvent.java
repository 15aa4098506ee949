package app.shared.main.event.keyboard;

import android.view.View;

/**
 * Posted by the custom keyboard when one of its function keys is pressed; code 1 is the next key.
 * keyboard is the keyboard view that posted it, or null.
 */
public class KeyboardPressedEvent {
    public int code;
    public View keyboard;

    public KeyboardPressedEvent(int code, View keyboard) {
        this.code = code;
        this.keyboard = keyboard;
    }
}
