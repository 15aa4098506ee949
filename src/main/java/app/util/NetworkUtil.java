/*
 * Static helpers over auth data stored in AppPreferences: whether the last auth pull is older than
 * fifteen days, whether stored auth info parses to a usable record, whether a fetched record is at
 * least as new as the stored one, and whether the stored auth version is supported.
 * invalidateIfExpired sends a broadcast to the app's token receiver when the age check fails.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.billing.payload.AuthInfo;
import app.config2.AppPreferences;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;

public class NetworkUtil {
    public final static int LEVEL_NONE = 0;
    public final static int LEVEL_BASIC = 1;
    public final static int LEVEL_FULL = 2;

    public final static String TAG_VI0 = "vi0";
    public final static String TAG_VI1 = "vi1";
    public final static String TAG_VI3 = "vi3";
    public final static String TAG_VI6 = "vi6";
    public final static String TAG_VI12 = "vi12";
    /**
     * 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms, computed as long through the 1000L literal.
     */
    public final static long AUTH_MAX_AGE_MILLIS = 15 * 24 * 60 * 60 * 1000L; // 15 days

    /**
     * Holds four of the five tags; TAG_VI12 is not included.
     */
    public final static String[] AUTH_TAGS = {TAG_VI0, TAG_VI1, TAG_VI3, TAG_VI6};



    public static boolean invalidateIfExpired(final Context context) {
        boolean result = false;
        if (isAuthExpired(context)) {
            result = true;
            broadcastTokenInvalid();
        }
        return result;
    }

    private static boolean isAuthExpired(final Context context) {
        boolean result = false;
        long lasTime = AppPreferences.getInstance(context).getUserPullAuthMillis();
        // -1 means no pull time is stored, which counts as not expired.
        if (lasTime == -1) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lasTime;
        // e.g. a pull 16 days ago gives 1,382,400,000 ms, past the limit; a negative diff, a
        // stored time ahead of the clock, also counts as expired.
        if (diff >= AUTH_MAX_AGE_MILLIS || diff < 0) {
            result = true;
        }
        return result;
    }

    public static boolean isAuthInvalid(final Context context) throws IOException {
        String auth = AppPreferences.getInstance(context).getAuthInfo();
        AuthInfo info = null;
        if (!TextUtils.isEmpty(auth)) {
            info = AuthInfo.getAuthInfo(context, auth);
        }
        // Empty stored auth skips parsing and counts as invalid, as does a record whose code is
        // -1.
        return info == null || info.code == -1;
    }

    public static boolean isNewestAuth(final Context context, final String userId, AuthInfo info) throws IOException {
        boolean result = false;
        if (info.user_id.equals(userId)) {
            AuthInfo lastInfo = AuthInfo.getAuthInfo(context, AppPreferences
                    .getInstance(context.getApplicationContext())
                    .getAuthInfo());
            // Equal timestamps count as newest; a different user id returns false without reading
            // the stored record.
            if (info.timestamp >= lastInfo.timestamp) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isAuthVersionSupported(final Context context) {
        int version = AppPreferences.getInstance(context.getApplicationContext()).getAuthVersion();
        return version >= 1;
    }

    public static boolean hasUserType(final Context context) throws IOException {
        if (isAuthVersionSupported(context)) {
            String auth = AppPreferences.getInstance(context).getAuthInfo();
            AuthInfo info = null;
            if (!TextUtils.isEmpty(auth)) {
                info = AuthInfo.getAuthInfo(context, auth);
            }

            return (info != null && info.user_type > 0);
        } else {
            // An unsupported version also clears the stored auth info.
            AppPreferences.getInstance(context).setAuthInfo(null);
            return false;
        }
    }


    public static void broadcastTokenInvalid() {
        Intent intent = new Intent();
        intent.setAction("com.wgr.learnchinese.vietnam.TOKEN_INVALID");
        // Explicit component: the TokenReceiver class under the app's own login.receiver package.
        intent.setComponent(new ComponentName(BaseApplication.getContext().getPackageName(),
                BaseApplication.getContext().getPackageName()
                        + ".login.receiver.TokenReceiver"));
        // An Intent holds one action, so this replaces the one set above and is what gets sent.
        intent.setAction("com.wgr.learnchinese.INVALID_STATE");
        intent.putExtra("restart_type", 1);
        BaseApplication.getContext().sendBroadcast(intent);
    }


}
