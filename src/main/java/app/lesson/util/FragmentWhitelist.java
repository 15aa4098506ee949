/*
 * Keeps two static lookup lists, fragment class names and string ids, filled once when the class
 * loads. isExcluded matches tag exactly against the id list, so "42" matches but " 42" or "042"
 * does not. Both lookups are linear scans.
 */
package app.lesson.util;

import com.teltatro.vietnam.lesson.fragment.Q101InputFragment;
import com.teltatro.vietnam.lesson.fragment.Question107Fragment;
import com.teltatro.vietnam.lesson.fragment.WriteHanziFragment;

import java.util.ArrayList;

public class FragmentWhitelist {
    private static ArrayList<String> FRAGMENT_NAMES = new ArrayList<>();
    private static ArrayList<String> SKIP_IDS = new ArrayList<>();

    static {
        FRAGMENT_NAMES.add(WriteHanziFragment.class.getName());
        FRAGMENT_NAMES.add(Q101InputFragment.class.getName());
        FRAGMENT_NAMES.add(Question107Fragment.class.getName());
        SKIP_IDS.add("42");
        SKIP_IDS.add("43");
        SKIP_IDS.add("44");
        SKIP_IDS.add("106");
        SKIP_IDS.add("107");
    }

    public static boolean isExcluded(String tag, Object obj) {
        return SKIP_IDS.contains(tag);
    }

    public static boolean isFragmentName(String name) {
        return FRAGMENT_NAMES.contains(name);
    }
}
