/*
 * Null-tolerant helpers for lists, sets and maps: emptiness checks, set operations that return new
 * HashSets, conversions from strings, arrays, pairs and maps into lists, and debug logging through
 * Logger. Most helpers build a fresh collection and return an empty one on null or empty input.
 * intersect and difference instead return null when a set they need is null.
 */
package app.util;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListUtil {

    /**
     * Two null sets count as equal, and exactly one null never does. Otherwise mutual containsAll
     * compares membership regardless of the set implementation.
     */
    public static <T> boolean isSetEqual(Set<T> s1, Set<T> s2) {
        if (s1 == null || s2 == null) {
            return s1 == s2;
        }

        return s1.containsAll(s2) && s2.containsAll(s1);
    }

    /**
     * Collects each pair's first element in list order; null or empty input gives an empty list.
     */
    public static <K, V> List<K> firstsOf(List<Pair<K, V>> items) {
        List<K> res = new ArrayList<K>();

        if (!isNotEmpty(items)) {
            return res;
        }

        for (int i=0; i<items.size(); i++){
            res.add(items.get(i).first);
        }

        return res;
    }

    /**
     * Adds one single-character substring per char, so a surrogate pair becomes two entries. For
     * example, "abc" gives ["a","b","c"], and null or "" gives an empty list.
     */
    public static List<String> splitChars(String s) {
        List<String> result = new ArrayList<String>();

        if (TextUtils.isEmpty(s)) {
            return result;
        }

        for (int i=0; i<s.length(); i++) {
            result.add(s.substring(i, i+1));
        }

        return result;
    }

    public static List<Character> toCharList(char[] chars) {
        List<Character> list = new ArrayList<Character>();
        for(int i=0; i<chars.length; i++){
            list.add(Character.valueOf(chars[i]));
        }

        return list;
    }

    /**
     * Treats both null and size zero as empty.
     */
    public static <T> boolean isNotEmpty(Collection<T> list) {
        return list != null && list.size() != 0;
    }

    public static <K, V> boolean isMapNotEmpty(Map<K,V> map) {
        return map != null && !map.isEmpty();
    }

    public static <T> boolean isArrayNotEmpty(T[] array) {
        return array != null && array.length != 0;
    }


    /**
     * get Intersection of sets
     * @param s1
     * @param s2
     * @param <T>
     * @return
     */
    public static <T> Set<T> intersect(Set<T> s1, Set<T> s2)  {
        // The result copies s1 and keeps only elements also in s2, leaving both arguments
        // unchanged. For example, {1,2,3} and {2,3,4} give {2,3}.
        Set<T> result = new HashSet<T>();
        if (s1 == null || s2 == null) {
            return null;
        }
        result.clear();
        result.addAll(s1);
        result.retainAll(s2);

        return result;
    }

    public static <T> void logCollection(Collection<T> list) {
        if (!isNotEmpty(list)) {
            Logger.debug("no data");
            return;
        }

        int count = 0;
        for (T t : list) {
            // Logs each element with its zero-based position in iteration order.
            Logger.debug("next " + count + "= " + t.toString());
            count++;
        }
    }

    public static <K,V> void logMap(Map<K,V> map) {
        if (!isMapNotEmpty(map)) {
            Logger.debug("no data");
            return;
        }

        Logger.debug("map : ");
        for(Map.Entry<K,V> e: map.entrySet()) {
            Logger.debug("{" + e.getKey() + ":" + e.getValue() + "}");
        }
    }

    /**
     * remove duplicates from list
     * @param oldList must not null
     * @param <T>
     * @return
     */
    public static <T> List<T> distinct(List<T> oldList) {
        // Equality follows equals and hashCode, and the result's order is HashSet iteration order,
        // not input order.
        List<T> list = new ArrayList<T>();
        if (!isNotEmpty(oldList)) {
            return list;
        }
        Set<T> set = new HashSet<T>(oldList);
        list.addAll(set);

        return list;
    }
    @SuppressWarnings("unchecked")
    public static <T> List<T> subListSafe(List<T> oldList, int fromIndex, int toIndex) {
        List<T> res = new ArrayList<T>();
        if (!isNotEmpty(oldList)) return res;

        // Rejects a reversed range and indices of opposite sign, whose product is negative.
        if (fromIndex > toIndex || (fromIndex*toIndex < 0)) {
            throw new IllegalArgumentException("please check your params.");
        }

        // fromIndex must be an existing element index and toIndex at most the size. For a list of
        // 3, (0,3) passes but (3,3) is rejected.
        if (fromIndex > oldList.size() - 1 || toIndex > oldList.size()) {
            throw new IllegalArgumentException("out of list bonunary!");
        }

        // addAll copies the elements out of the subList view, so later changes to oldList do not
        // alter the result.
        res.addAll((List<T>) oldList.subList(fromIndex, toIndex));

        return res;
    }

    /**
     * Returns null only for a null s1. A null s2 removes nothing, so the result is a copy of s1.
     * For example, {1,2,3} minus {2} gives {1,3}.
     */
    public static <T> Set<T> difference(Set<T> s1, Set<T> s2) {
        Set<T> result = new HashSet<T>();

        if (s1 == null) return null;
        if (s2 == null) {
            result.addAll(s1);
            return result;
        }

        result.clear();
        result.addAll(s1);
        result.removeAll(s2);

        return result;
    }

    /**
     * Key order follows the map's iteration order; null or empty maps give an empty list.
     */
    public static <K, V> List<K> keysOf(HashMap<K,V> map) {
        ArrayList<K> result = new ArrayList<K>();
        if (!isMapNotEmpty(map)) return result;

        Set<K> set =  map.keySet();
        result = new ArrayList<K>(set);

        return result;
    }

    /**
     * Values are deduplicated as keys of a temporary HashMap, so a value shared by several keys
     * appears once. Order follows that temporary map.
     */
    public static <K, V> List<V> valuesOf(HashMap<K,V> map) {
        ArrayList<V> result = new ArrayList<V>();
        if (!isMapNotEmpty(map)) return result;

        Map<V, Integer> mapResult = new HashMap<V, Integer>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            mapResult.put(entry.getValue(), 0);
        }
        result = new ArrayList<V>(mapResult.keySet());
        return result;
    }

    /**
     * @discussion merge to list ,use new data update old data and get a new list.
     * @param newData new data that want to merge
     * @param oldData old data.
     * @return
     */
    public static <T> List<T> mergeLists(List<T> newData, List<T> oldData) {
        // The result holds new items absent from oldData, followed by all of oldData. An item
        // present in both lists therefore appears once, in its oldData position. For example, new
        // [a,b] and old [b,c] give [a] and then [a,b,c].
        List<T> res = new ArrayList<T>();

        // work on copies so the arguments are left untouched
        List<T> newList = new ArrayList<T>();
        newList.addAll(newData);
        List<T> oldList = new ArrayList<T>();
        oldList.addAll(oldData);

        // merge
        res.addAll(newList);
        res.removeAll(oldList);
        res.addAll(oldList);
        return res;
    }

    /**
     * Null sets count as empty, so the result is never null.
     */
    public static <T> Set<T> union(Set<T> s1, Set<T> s2) {
        Set<T> result = new HashSet<T>();
        result.clear();
        if (s1 != null) result.addAll(s1);
        if (s2 != null) result.addAll(s2);

        return result;
    }


}
