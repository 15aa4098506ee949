/*
 * Holds one type code; with no setter, it keeps the value passed to the constructor.
 */
package app.lesson.state;

public class UserDataRefreshEvent {
    public static final int TYPE_DEFAULT = 0;

    private int type = TYPE_DEFAULT;

    public UserDataRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
