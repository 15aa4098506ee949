/*
 * Decides whether the special skin applies by testing the current time against a fixed date
 * window. The answer is stored in a static field that getCurrentSkinType reads, so it changes only
 * when updateSkinType runs.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SkinTypeHelper {
    public static final int SKIN_TYPE_NORMAL = 0;
    private static final String TAG = "s0";
    private static int skinType = SKIN_TYPE_NORMAL;
    public static final int SKIN_TYPE_SPECIAL = 1;

    public static final String SKIN_START_DATE = "2017-01-26";
    public static final String SKIN_END_DATE = "2017-02-03";

    /**
     * Dates parse as midnight in the default time zone; the window includes the start day and
     * excludes the end day, and a parse failure keeps the normal skin.
     */
    public static void updateSkinType() {
        int tmp = SKIN_TYPE_NORMAL;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date start = sdf.parse(SKIN_START_DATE);
            Date end = sdf.parse(SKIN_END_DATE);

            long nowL = System.currentTimeMillis();
            long startL = start.getTime();
            long endL = end.getTime();
            if (nowL >= startL && nowL < endL) {
                tmp = SKIN_TYPE_SPECIAL;
            }
        } catch (Exception e) {
        }
        SkinTypeHelper.skinType = tmp;
    }

    public static int getCurrentSkinType() {
        return skinType;
    }
}
