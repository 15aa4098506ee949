package app.lesson.wordview;

import d.a.b0;

public class IntRanges {

    /**
     * The predicate keeps only values strictly below maxEndExclusive.
     */
    public static b0<Integer> intRangeBelow(int startInclusive, int step, int maxEndExclusive) {
        return b0.l4(startInclusive, step).f2(i -> i < maxEndExclusive);
    }
}
