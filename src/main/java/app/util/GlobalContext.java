/*
 * Lazily fetches the Application through reflection on the framework's ActivityThread and caches
 * it. A double-checked lock means only the first successful call does the lookup.
 */
package app.util;

import android.content.Context;

import java.lang.reflect.Method;

public class GlobalContext {

    private static Context appContext = null;

    public static Context getContext() {
        if (appContext == null) {
            synchronized (GlobalContext.class) {
                if (appContext == null) {
                    try {
                        Class<?> activityThreadClass = Class
                                .forName("android.app.ActivityThread");
                        Method method = activityThreadClass.getMethod("currentActivityThread");
                        Object obj = method.invoke(activityThreadClass);
                        Method method2 = obj.getClass().getMethod("getApplication");
                        Context application = (Context) method2.invoke(obj);
                        appContext = application;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return appContext;

    }
}
