/*
 * Buckets questions by their Order value into a TreeMap, so iterating the result walks groups in
 * ascending Order while each list keeps the input order of its questions. groupByOrder feeds each
 * non-null question to addToGroup, which starts a one-element list the first time an Order appears
 * and appends after that; a null or empty input yields an empty map.
 */
package app.lesson.wordview;

import app.content.model.Question;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderGrouper {
    private static void addToGroup(Question q, Map<Integer, List<Question>> groups) {
        if (q == null) {
            return;
        }
        if (groups == null) {
            groups = new TreeMap<>();
        }
        if (!groups.containsKey(q.Order)) {
            List<Question> newGroup = new ArrayList<>();
            newGroup.add(q);
            groups.put(q.Order, newGroup);
        } else {
            groups.get(q.Order).add(q);
        }
    }
    public static Map<Integer, List<Question>> groupByOrder(List<Question> questionList) {
        Map<Integer, List<Question>> groups = new TreeMap<>();
        if (!ListUtil.isNotEmpty(questionList))
            return groups;

        for (Question q: questionList) {
            if (q != null) {
                addToGroup(q, groups);
            }
        }

        return groups;
    }
}
