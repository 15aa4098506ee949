/*
 * Pairs a mid with an idle or active state code; the -1 defaults are always replaced by the only
 * constructor.
 */
package app.lesson.state;

public class HeaderBarIconStateEvent {
    public final static int STATE_IDLE = 0;
    public final static int STATE_ACTIVE = 1;

    private int state   = -1;
    private int mid     = -1;

    public int getMid() {
        return mid;
    }

    public int getState() {
        return state;
    }

    public HeaderBarIconStateEvent(int mid, int state) {
        this.state = state;
        this.mid   = mid;
    }
}
