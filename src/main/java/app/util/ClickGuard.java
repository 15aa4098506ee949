/*
 * Debounces taps with a single static timestamp shared by every caller.
 */
package app.util;

public class ClickGuard {
    private static long lastClickTime; // 上次点击的时间

    /**
     * 防止重复点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        long timeInterval = currentTime - lastClickTime;// 点击时间间隔
        // A tap within 500 ms of the last accepted one is rejected and does not move the
        // timestamp: with taps at 0, 300 and 600 ms, only 300 is rejected.
        if (0 < timeInterval && timeInterval < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
