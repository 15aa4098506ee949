/*
 * Converts between dp, sp and pixels and reads screen, status bar and header bar sizes. All of it
 * comes from one application context taken when the class loads, so the application must already
 * exist before any method here first runs.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.teltatro.vietnam.frameworks.BaseApplication;

public class DisplayUtil {

    private static final Context appContext = BaseApplication.getContext();

    /**
     * Adds 0.5 before the int cast to round to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
     * cast to 28.
     */
    public static int dpToPx(float dp) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns 0 when no dimension of that name exists in the app package.
     */
    public static int getDimenByName(String dimenName) {
        Resources resources = appContext.getResources();
        int resId = resources.getIdentifier(dimenName, "dimen", appContext.getPackageName());
        int result = 0;
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * The status bar lookup returns 0 when the resource is absent, which leaves the full height.
     */
    public static int getScreenHeight(boolean excludeStatusBar) {
        int height = appContext.getResources().getDisplayMetrics().heightPixels;
        if (excludeStatusBar) {
            height -= getStatusBarHeight();
        }
        return height;
    }

    public static String pxToDp(float px) {
       return pxToDpWithUnit(px, false);
    }
    /**
     * Rounds like dpToPx in reverse: 100px at density 3 gives 33.33 + 0.5, cast to 33, or "33dp"
     * with the unit.
     */
    public static String pxToDpWithUnit(float px, boolean appendUnit) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        String result = ((int) (px / scale + 0.5f))
                + (appendUnit ? "dp" : "");
        return result;
    }


    public static String pxToSp(float px) {
        final float scale = appContext.getResources().getDisplayMetrics().scaledDensity;
        String result = ((int) (px / scale + 0.5f))
                + "";
        return result;
    }

    public static int spToPx(float sp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, appContext.getResources().getDisplayMetrics());
    }

    /**
     * Adds a fixed 4dp to the app's action_bar_height dimension; if that resource is missing it
     * returns 0 without the extra.
     */
    public static int getHeaderBarHeight() {
        Context appContext = DisplayUtil.appContext;
        int result = 0;
        Resources resources = appContext.getResources();
        int resId = resources.getIdentifier("action_bar_height", "dimen", appContext.getPackageName());
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId);
            result += DisplayUtil.dpToPx(4);
        }
        return result;
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Looks the dimension up in the platform's own package, not the app's.
     */
    public static int getStatusBarHeight() {
        Context appContext = DisplayUtil.appContext;
        int result = 0;
        Resources resources = appContext.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId);
        }
        return result;
    }


}
