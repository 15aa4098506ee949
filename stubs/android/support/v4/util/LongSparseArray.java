// Stand-in for the support library's android.support.v4.util.LongSparseArray (not served here; transitionseverywhere 1.8.1 is built against it): the served androidx.collection array under the old name.
package android.support.v4.util;

/**
 * All of its work is androidx.collection's LongSparseArray.
 */
public class LongSparseArray<E> extends androidx.collection.LongSparseArray<E> {

    public LongSparseArray() {
    }
}
