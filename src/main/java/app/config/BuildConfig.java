package app.config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.lessonapp";
    public static final String BUILD_TYPE = "release";
    public static final int CACHE_SIZE = 32;
    public static final String VERSION_NAME = "1.3.5";
}
