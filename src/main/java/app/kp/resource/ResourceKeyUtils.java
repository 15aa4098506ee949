/*
 * Helpers for lists of content ids. They pull Uid values from detail objects, filter ids by their
 * first letter (w, c or g, compared after lower-casing), map ids to a downloaded flag and bucket
 * an integer level into three classes. Each collection method returns a new, empty result for null
 * or empty input.
 */
package app.kp.resource;

import android.content.Context;
import android.text.TextUtils;

import app.content.model.GrammarDetail;
import app.content.model.SentenceDetail;
import app.content.model.WordDetail;
import app.study.queue.QuestionPicker;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceKeyUtils {
    /**
     * Bounds for classifyLevel: 4 and above is high, -3 and below is low, and anything between is
     * mid.
     */
    private static int HIGH_THRESHOLD = 4;
    private static int LOW_THRESHOLD = -3;

    private static String gPrefix = "g";
    private static String wPrefix = "w";
    private static String cPrefix = "c";

    /**
     * Objects other than WordDetail, GrammarDetail or SentenceDetail are skipped; the input order
     * and any duplicates are kept.
     */
    public static List<String> extractUids(ArrayList<Object> items) {
        List<String> ids = new ArrayList<>();

        if (!ListUtil.isNotEmpty(items)) {
            return ids;
        }

        for (Object item :
                items) {
            if (item instanceof WordDetail) {
                ids.add(((WordDetail) item).Uid);
            } else if (item instanceof GrammarDetail) {
                ids.add(((GrammarDetail) item).Uid);
            } else if (item instanceof SentenceDetail) {
                ids.add(((SentenceDetail) item).Uid);
            }
        }

        return ids;
    }

    public static List<String> filterCPrefixed(List<String> items) {
        List<String> characterIds = new ArrayList<>();

        if (!ListUtil.isNotEmpty(items)) {
            return characterIds;
        }

        for (String item : items) {
            if (isCPrefixed(item)) {
                characterIds.add(item);
            }
        }

        return characterIds;
    }

    public static List<String> filterGPrefixed(List<String> items) {
        List<String> sentenceIds = new ArrayList<>();

        if (!ListUtil.isNotEmpty(items)) {
            return sentenceIds;
        }

        for (String item : items) {
            if (ResourceKeyUtils.isGPrefixed(item)) {
                sentenceIds.add(item);
            }
        }

        return sentenceIds;
    }

    /**
     * Maps every input key to whether it appears in the list returned by
     * QuestionPicker.filterPlayable, and duplicate keys collapse to one entry. For ["w1", "g2"]
     * with only "w1" returned, the map is {w1=true, g2=false}.
     */
    public static HashMap<String, Boolean> checkDownloaded(Context context, List<String> keys) {
        HashMap<String, Boolean> ids = new HashMap<>();

        if (!ListUtil.isNotEmpty(keys)) {
            return ids;
        }

        List<String> downloaded = new QuestionPicker(context).filterPlayable(keys);

        for (String key : keys) {
            if (downloaded.contains(key)) {
                ids.put(key, true);
            } else {
                ids.put(key, false);
            }
        }

        return ids;
    }

    /**
     * Keeps ids starting with w or g together in one list, in input order.
     */
    public static List<String> filterGOrWPrefixed(List<String> items) {
        List<String> sentenceIds = new ArrayList<>();

        if (!ListUtil.isNotEmpty(items)) {
            return sentenceIds;
        }

        for (String item : items) {
            if (ResourceKeyUtils.isWPrefixed(item)
                    || ResourceKeyUtils.isGPrefixed(item)) {
                sentenceIds.add(item);
            }
        }

        return sentenceIds;
    }

    public static List<String> filterWPrefixed(List<String> items) {
        List<String> wordIds = new ArrayList<>();

        if (!ListUtil.isNotEmpty(items)) {
            return wordIds;
        }

        for (String item : items) {
            if (ResourceKeyUtils.isWPrefixed(item)) {
                wordIds.add(item);
            }
        }

        return wordIds;
    }

    /**
     * Only the first character decides: "C12" and "cat" both match, "xc" does not, and null or
     * empty gives false.
     */
    public static boolean isCPrefixed(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        return key.toLowerCase().indexOf(cPrefix) == 0;
    }

    public static boolean isGPrefixed(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        return key.toLowerCase().indexOf(gPrefix) == 0;
    }

    public static boolean isWPrefixed(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        return key.toLowerCase().indexOf(wPrefix) == 0;
    }

    public static int LEVEL_LOW = 1;
    public static int LEVEL_MID = 0;
    public static int LEVEL_HIGH = -1;

    /**
     * Returns the codes declared above. classifyLevel(5) returns LEVEL_HIGH (-1),
     * classifyLevel(-3) returns LEVEL_LOW (1) and classifyLevel(3) returns LEVEL_MID (0).
     */
    public static int classifyLevel(int level) {
        if (level >= HIGH_THRESHOLD) {
            return LEVEL_HIGH;
        } else if (level <= LOW_THRESHOLD) {
            return LEVEL_LOW;
        }

        return LEVEL_MID;
    }
}
