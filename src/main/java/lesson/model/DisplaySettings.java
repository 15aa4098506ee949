/*
 * Holds per-lesson display flags with defaults set in the constructor, and maps the app-wide
 * display setting to one of the three display constants.
 */
package lesson.model;

import android.content.Context;

import app.config2.AppSettings;

public class DisplaySettings {
    public static final int CONFIG_DISPLAY_PY = 0;
    public static final int CONFIG_DISPLAY_CH = 1;
    public static final int CONFIG_DISPLAY_BOTH = 2;

    public static final int T = 1;
    public static final int F = 0;

    public int dp;
    public int wp;
    public int sp;
    public int lp;
    public int tr;

    public float at;

    public DisplaySettings() {
        this.dp = 2;
        this.wp = T;
        this.sp = T;
        this.lp = T;
        this.at = 1;
    }

    /**
     * Reads only AppSettings, not this object's fields: 1 maps to CONFIG_DISPLAY_CH and 0 to
     * CONFIG_DISPLAY_PY, and any other value, 2 included, gives CONFIG_DISPLAY_BOTH.
     */
    public int getCurrentDisplayType(Context context) {
        int type = 2;
        switch (AppSettings.getInstance(context).getDisplaySetting()) {
            case 1:
                type = DisplaySettings.CONFIG_DISPLAY_CH;
                break;
            case 0:
                type = DisplaySettings.CONFIG_DISPLAY_PY;
                break;
            default:
                type = DisplaySettings.CONFIG_DISPLAY_BOTH;
                break;
        }
        return type;
    }

}
