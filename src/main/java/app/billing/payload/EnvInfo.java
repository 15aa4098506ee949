/*
 * Captures the device and app environment once, in the constructor, using locale, app-info and
 * network helpers plus the OS release from Build. PurchaseRequest creates one for every request,
 * and FeedbackRequest carries one too.
 */
package app.billing.payload;

import app.util.AppInfoUtils;
import app.util.LocaleUtils;
import app.util.NetworkUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EnvInfo {
    public String lang = "";
    public String appVer = "";
    public String platform = "";
    public String osVer = "";
    public String network = "";
    public String device = "";
    public String time = "";
    public String locale = "";

    public EnvInfo() {
        this.lang = LocaleUtils.resolveAppLanguage(BaseApplication.getContext());
        this.locale = LocaleUtils.getLocaleWithCountry();
        this.appVer = AppInfoUtils.getAppVersion(BaseApplication.getContext());
        this.platform = "android";
        this.osVer = android.os.Build.VERSION.RELEASE;
        this.network = NetworkUtils.getNetworkType(BaseApplication.getContext());
        this.device = AppInfoUtils.getDeviceName();

        // The GMT calendar only supplies the current instant. SimpleDateFormat formats it in its
        // own default time zone, so time is device-local with an offset suffix such as +0700 after
        // the seconds.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentTime = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z",  Locale.getDefault());
        this.time = sdf.format(currentTime);
    }
}
