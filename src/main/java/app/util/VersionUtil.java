/*
 * Reports whether the device runs Android M (API 23) or newer.
 */
package app.util;

import android.os.Build;

public class VersionUtil {
    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
