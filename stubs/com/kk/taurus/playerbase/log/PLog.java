// Stand-in for playerbase's PLog (library not served): debug log of the video covers, handed on to android.util.Log.
package com.kk.taurus.playerbase.log;

import android.util.Log;

public class PLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
