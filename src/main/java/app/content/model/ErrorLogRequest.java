/*
 * Base for error-log requests: the constructor fills the shared public fields from the version,
 * network and locale helpers and from the session user id, and each subclass supplies sendErrorLog
 * to deliver them.
 */
package app.content.model;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.util.AppInfoUtils;
import app.util.LocaleUtils;
import app.util.NetworkUtils;

public abstract class ErrorLogRequest {

    public String UserId;
    public String appVersionName;
    public String course_version;
    public String network;

    public String locale;
    public String lang;

    public ErrorLogRequest(Context context) {
        appVersionName = AppInfoUtils.getVersionName(context);
        network = NetworkUtils.getNetworkType(context);
        locale = LocaleUtils.getLocale();
        lang = LocaleUtils.getAppLocale(context).getLanguage();

        AppPreferences preferences = AppPreferences.getInstance(context);
        // TextUtils.isEmpty is true for null or empty, so a missing session id is stored as an
        // empty string and UserId is never null after construction.
        if (!TextUtils.isEmpty(preferences.getSessionUserId())) {
            UserId = preferences.getSessionUserId();
        } else {
            UserId = "";
        }
        // course_version is fixed at "2" for every request.
        course_version = "2";
    }

    public abstract void sendErrorLog(Context mContext);
}
