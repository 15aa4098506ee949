// Stand-in for playerbase's group value store (library not served): values shared by the covers of one group.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Values shared by the covers of one group, under string keys. Listeners hear of a key they
 * filter for when its value changes, or on every put made with notify set.
 */
public class GroupValue {

    private final Map<String, Object> mValues = new HashMap<>();
    private final List<IReceiverGroup.OnGroupValueUpdateListener> mListeners = new ArrayList<>();

    public void putBoolean(String key, boolean value) {
        put(key, value, false);
    }

    /** With notify true, listeners hear of the put even if the value is unchanged. */
    public void putBoolean(String key, boolean value, boolean notify) {
        put(key, value, notify);
    }

    public void putObject(String key, Object value) {
        put(key, value, false);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        mListeners.remove(listener);
    }

    private void put(String key, Object value, boolean notify) {
        boolean changed = !mValues.containsKey(key) || !Objects.equals(mValues.get(key), value);
        mValues.put(key, value);
        if (!changed && !notify) {
            return;
        }
        // A copy, so a listener may unregister itself while being told.
        for (IReceiverGroup.OnGroupValueUpdateListener listener : new ArrayList<>(mListeners)) {
            String[] keys = listener.filterKeys();
            if (keys != null && Arrays.asList(keys).contains(key)) {
                listener.onValueUpdate(key, value);
            }
        }
    }
}
