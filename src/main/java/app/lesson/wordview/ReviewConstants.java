package app.lesson.wordview;

/**
 * Default, highest and lowest item counts.
 */
public class ReviewConstants
{
    public static final int DEFAULT_ITEMS = 10;
    public static final int MAX_ITEMS = 20;
    public static final int MIN_ITEMS = 1;

    public static int resolveLimit(int current, int max) {
        return 0;
    }
}
