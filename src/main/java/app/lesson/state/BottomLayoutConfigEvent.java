package app.lesson.state;

public class BottomLayoutConfigEvent {
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;
    /**
     * Starts in MODE_SECOND; the setter stores any int without checking it against the three
     * modes.
     */
    private int layoutConfig = MODE_SECOND;
    public int getLayoutConfig() { return layoutConfig; }
    public void setLayoutConfig(int mode) { layoutConfig = mode; }
}
