/*
 * Emits `step` integers from startInclusive (Observable.range takes a count), dropping any not
 * below maxEndExclusive.
 */
package app.lesson.wordview;

import io.reactivex.Observable;

public class IntRanges {

    public static Observable<Integer> intRangeBelow(int startInclusive, int step, int maxEndExclusive) {
        return Observable.range(startInclusive, step).filter(i -> i < maxEndExclusive);
    }
}
