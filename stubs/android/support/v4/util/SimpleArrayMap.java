// Stand-in for the support library's android.support.v4.util.SimpleArrayMap (not served here; transitionseverywhere 1.8.1 is built against it): the served androidx.collection map under the old name.
package android.support.v4.util;

/**
 * The map transitionseverywhere's ArrayMap builds on; all of its work is androidx.collection's.
 */
public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {

    public SimpleArrayMap() {
    }

    public SimpleArrayMap(int capacity) {
        super(capacity);
    }

    public SimpleArrayMap(SimpleArrayMap<K, V> map) {
        super(map);
    }
}
