package app.lesson.wordview;

/**
 * Default, highest and lowest item counts.
 */
public class ReviewConstants
{
    public static final int DEFAULT_ITEMS = 10;
    public static final int MAX_ITEMS = 20;
    public static final int MIN_ITEMS = 1;

    /**
     * The number of items a finished review of kind current counts: the max items it reviewed,
     * kept between MIN_ITEMS and MAX_ITEMS.
     */
    public static int resolveLimit(int current, int max) {
        return Math.max(MIN_ITEMS, Math.min(max, MAX_ITEMS));
    }
}
