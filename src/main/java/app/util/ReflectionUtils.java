package app.util;

import java.lang.reflect.Method;

/**
 * Looks up and calls methods that not every platform version has.
 */
public class ReflectionUtils {

    /**
     * The public method, or null when the class does not declare it.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    /**
     * The method's result, or null when it could not be called.
     */
    public static Object invokeMethod(Method method, Object target, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
