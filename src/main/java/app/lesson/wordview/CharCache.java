/*
 * Process-wide singleton holding one list of DictEntry objects. setChars copies into its own list,
 * and getChars hands that same list back, so all callers share the live contents until release
 * drops them.
 */
package app.lesson.wordview;

import app.content.model.DictEntry;

import java.util.ArrayList;

/**
 * 用于缓存 DictEntry
 */
public class CharCache
{
    private ArrayList<DictEntry> chars;
    private static CharCache instance;

    private CharCache() {

    }

    public static void release() {
        // The singleton is dropped only when a list has been set; otherwise the current instance
        // survives.
        if (instance != null && instance.chars != null) {
            instance.chars.clear();
            instance.chars = null;

            instance = null;
        }
    }

    public static CharCache getInstance() {
        if (instance == null) {
            instance = new CharCache();
        }
        return instance;
    }

    public ArrayList<DictEntry> getChars() {
        return instance.chars;
    }

    public void setChars(ArrayList<DictEntry> chars) {
        // One list is reused across calls and cleared before filling, so the latest setChars
        // replaces earlier contents.
        if (instance.chars == null) {
            instance.chars = new ArrayList<DictEntry>();
        } else {
            instance.chars.clear();
        }

        instance.chars.addAll(chars);
    }
}
