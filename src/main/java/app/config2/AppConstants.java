/*
 * Holds app-wide constant values: time spans in milliseconds, batch, step and retry sizes, a date
 * pattern, and compile-time feature flags that are all false here.
 */
package app.config2;

public class AppConstants {

    //Basic
    public static final long zeroMillis = 0L;
    public static final long oneMinuteMillis = 60 * 1000L;
    /**
     * Built from the minute value, so one hour is 60 × 60,000 = 3,600,000 ms.
     */
    public static final long oneHourMillis = 60 * oneMinuteMillis;
    public static final int batchSize = 10;
    public static final int defaultLevel = 1;
    /**
     * The pattern is a four-digit year, a two-digit month (capital MM) and a two-digit day.
     */
    public final static String dateFormat = "yyyy-MM-dd";
    public static final int weekDays = 7;
    public static final long trialDays = 3L;

    //Flags
    public static final boolean sandboxMode = false;
    public static final boolean trialMode = false;
    public static final boolean debugLogging = false;
    public static final boolean offlineMode = false;
    public final static String trialEmailDomain = "@try.example";
    public static final boolean forceUpdate = false;

    public static final boolean skipLogin = false;

    public static final int retryLimit = 2;

    public static final int [] stepOptions = {10, 20, 30, 50} ;
}
