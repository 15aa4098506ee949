package app.lesson.state;

public class BottomLayoutConfigEvent {
    public static final int MODE_HIDDEN = 0;
    public static final int MODE_CHECK_NEXT = 1;
    public static final int MODE_REMEMBER_FORGET = 2;
    /**
     * Starts in MODE_CHECK_NEXT; the setter stores any int without checking it against the three
     * modes.
     */
    private int layoutConfig = MODE_CHECK_NEXT;
    public int getLayoutConfig() { return layoutConfig; }
    public void setLayoutConfig(int mode) { layoutConfig = mode; }
}
