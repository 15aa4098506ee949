/*
 * Holds one process-wide cache of the course topics, parsed from the course database JSON and
 * annotated with lesson and topic states drawn from the user progress table and with review flags
 * from QuestionPicker. reload runs parsing, progress states and review flags in that order and
 * marks the cache loaded only when all three succeed; most getters trigger that reload lazily when
 * the cache is not loaded. All static methods that touch the cache are synchronized on the class,
 * so they share one lock. After progress is written, refreshLessonProgress recomputes states in
 * place without reparsing, and clear drops everything so the next read reloads.
 */
package app.lesson.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import app.content.model.LessonMeta;
import app.content.model.ShortcutTopic;
import app.content.model.Topic;
import app.database.CourseDBManager;
import app.database.GlobalDBManager;
import app.database.UserLessonProgressDao;
import app.study.queue.QuestionPicker;
import app.util.ListUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicRepository {

    private static final String TAG = "c";
    private static final TopicRepository INSTANCE = new TopicRepository();

    /**
     * True only after a reload where parsing, state and review steps all returned true; false
     * makes the next getter reload.
     */
    public boolean loaded = false;
    /**
     * Lesson id to owning topic, built lazily by getLessonTopicMap; reload does not touch it, only
     * clear empties it.
     */
    public HashMap<String, Topic> lessonTopicMap = new HashMap<>();
    private ArrayList<Topic> topics = new ArrayList<>();
    /**
     * Ids of every lesson with a row in the progress table, refilled by updateProgressStates.
     */
    private ArrayList<String> unlockedLessonIds = new ArrayList<>();

    private TopicRepository() {
    }

    /**
     * Only regular lessons (type 0) are returned; tests and other types are skipped, and a topic
     * with no lessons gives an empty list.
     */
    public static List<String> getTopicLessonIds(Topic topic) {
        List<String> idList = new ArrayList<>();
        if (ListUtil.isNotEmpty(topic.lessons)) {
            for (LessonMeta l : topic.lessons) {
                if (l.type == 0) {
                    idList.add(l.id);
                }
            }
        }
        return idList;
    }

    public static synchronized ArrayList<Topic> getTopics(Context c) {
        return getLoadedTopics(c);
    }

    public static synchronized ArrayList<Topic> getLoadedTopics(Context c) {
        if (!INSTANCE.loaded) {
            reload(c);
        }
        return INSTANCE.topics;
    }

    /**
     * Topics in state 0 are skipped. With reg true a topic maps to whatever regular lessons are
     * completed; with reg false any regular lesson not in state 2 empties its list, so the topic
     * is included only when all of them are done. Example: lessons A(2) and B(1) give [A] with reg
     * true and no entry with reg false.
     */
    public static synchronized LinkedHashMap<Topic, List<String>> getCompletedLessonsByTopic(Context c, boolean reg) {
        LinkedHashMap<Topic, List<String>> cparts = new LinkedHashMap<>();
        if (!INSTANCE.loaded) {
            reload(c);
        }

        for (Topic t : INSTANCE.topics) {
            if (t.topicState != 0) {
                List<String> completedIds = new ArrayList<>();
                if (t.lessons != null && t.lessons.size() != 0) {
                    boolean isOk = true;
                    for (LessonMeta lm : t.lessons) {
                        if (lm.type != 0 || lm.lessonState == 2) {
                            if (lm.type == 0 && lm.lessonState == 2) {
                                completedIds.add(lm.id);
                            }
                        } else if (!reg) {
                            isOk = false;
                            break;
                        }
                    }
                    if (!isOk) {
                        completedIds.clear();
                    }
                }

                // Topics with nothing completed are left out rather than mapped to an empty list.
                if (completedIds.size() != 0) {
                    cparts.put(t, completedIds);
                }
            }
        }

        return cparts;
    }

    /**
     * The map is filled once and then reused, keyed by every lesson id in each topic including
     * tests; if the lesson had a twin id in two topics the later topic wins.
     */
    public static synchronized HashMap<String, Topic> getLessonTopicMap(Context c) {
        if (!ListUtil.isMapNotEmpty(INSTANCE.lessonTopicMap)) {
            synchronized (INSTANCE.lessonTopicMap) {
                if (!ListUtil.isMapNotEmpty(INSTANCE.lessonTopicMap)) {
                    List<Topic> topics = getTopics(c);
                    if (ListUtil.isNotEmpty(topics)) {
                        for (Topic topic : topics) {
                            if (ListUtil.isNotEmpty(topic.lessons)) {
                                for (LessonMeta ll : topic.lessons) {
                                    INSTANCE.lessonTopicMap.put(ll.id, topic);
                                }
                            }
                        }
                    }
                }
            }
        }
        return INSTANCE.lessonTopicMap;
    }

    /**
     * Pages over topics rather than lessons, using ListUtil.subListSafe to pick the topics, then
     * returns ids of regular lessons not yet completed in those topics.
     */
    public static synchronized List<String> getUnfinishedLessonIds(Context c, int pageSize, int pageNum) {
        List<String> lessons = new ArrayList<>();
        if (!INSTANCE.loaded) {
            reload(c);
        }

        List<Topic> compartments = ListUtil.subListSafe(INSTANCE.topics, pageSize, pageNum);
        if (!ListUtil.isNotEmpty(compartments)) {
            return lessons;
        }
        for (Topic part : compartments) {
            if (!ListUtil.isNotEmpty(part.lessons)) {
                continue;
            }
            for (LessonMeta ll : part.lessons) {
                if (ll.type == 0 && ll.lessonState != 2) {
                    lessons.add(ll.id);
                }
            }
        }
        return lessons;
    }

    /**
     * Collects regular lessons that have progress rows, scanning topics in order.
     */
    public static synchronized ArrayList<LessonMeta> getLessonsWithProgress(Context c) {
        if (!INSTANCE.loaded) {
            reload(c);
        }

        ArrayList<LessonMeta> deals = new ArrayList<>();
        for (Topic t : INSTANCE.topics) {
            for (LessonMeta l : t.lessons) {
                if (l.type == 0 && INSTANCE.unlockedLessonIds.contains(l.id)) {
                    deals.add(l);
                }
            }
            // stop once every lesson with recorded progress has been found
            if (deals.size() == INSTANCE.unlockedLessonIds.size()) {
                break;
            }
        }
        return deals;
    }

    public static synchronized Topic getTopicById(String id, Context c) {
        if (!INSTANCE.loaded) {
            reload(c);
        }

        for (Topic t : INSTANCE.topics) {
            if (!TextUtils.isEmpty(t.id) && t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /**
     * A negative index returns null, but an index at or past the topic count reaches List.get and
     * throws.
     */
    public static synchronized Topic getTopicByIndex(int index, Context c) {
        if (index < 0) {
            return null;
        }
        if (!INSTANCE.loaded) {
            reload(c);
        }

        return INSTANCE.topics.get(index);
    }

    public static synchronized int getTopicIndex(String topicId, Context c) {
        if (TextUtils.isEmpty(topicId)) {
            return -1;
        }
        if (!INSTANCE.loaded) {
            reload(c);
        }

        // Starts at -1 and is incremented before the comparison, so the first topic yields 0.
        int index = -1;
        for (Topic t : INSTANCE.topics) {
            index++;
            if (t.id != null && t.id.equals(topicId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Splits topics into display rows. A row ends after a topic flagged isNewLine, or after a
     * topic whose 1-based position is in the shortcut list, in which case a one-element row
     * holding a ShortcutTopic for that position follows. Example: four topics, shortcuts [2], no
     * isNewLine flags gives [[t1, t2], [shortcut 2], [t3, t4]].
     */
    public static synchronized List<List<Topic>> getTopicRowsWithShortcuts(Context c) {
        if (!INSTANCE.loaded) {
            reload(c);
        }
        CourseDBManager db = new CourseDBManager(c);
        List<Integer> shortCuts = db.getShortCutList();
        List<List<Topic>> rs = new ArrayList<>();
        List<Topic> tr = new ArrayList<>();
        for (int i = 0; i < INSTANCE.topics.size(); i++) {
            Topic temp = INSTANCE.topics.get(i);
            if (shortCuts.contains(i + 1)) {
                tr.add(temp);
                rs.add(tr);
                ShortcutTopic st = new ShortcutTopic();
                st.index = i + 1;
                List<Topic> lst = Arrays.asList(new Topic[]{st});
                rs.add(lst);
                tr = new ArrayList<>();
            } else {

                tr.add(temp);
                if (temp.isNewLine) {
                    rs.add(tr);
                    tr = new ArrayList<>();
                }
            }
        }
        // The last topics form a final row when none of them closed a row.
        if (!tr.isEmpty()) {
            rs.add(tr);
        }
        return rs;
    }

    public static synchronized void reload(Context c) {
        INSTANCE.loaded = false;
        // The && stops at the first failing step, so states are never computed on a partly parsed
        // list and loaded stays false for a retry.
        if (parseTopics(c) && updateProgressStates(c) && updateReviewFlags(c)) {
            INSTANCE.loaded = true;
        }
    }

    /**
     * Recomputes every lesson and topic state from the progress table and always returns true.
     */
    private static synchronized boolean updateProgressStates(Context c) {
        UserLessonProgressDao db = new UserLessonProgressDao(c);
        Map<String, Integer> t = db.getAllLessonProgress();
        Iterator it = t.entrySet().iterator();
        List<String> ids = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, Integer> pair = (Map.Entry<String, Integer>) it.next();
            String id = pair.getKey();
            ids.add(id);
        }

        // The cached id list is replaced, not appended to, so ids removed from the table drop out.
        INSTANCE.unlockedLessonIds.clear();
        INSTANCE.unlockedLessonIds.addAll(ids);

        // Set tps/lessons states
        ArrayList<String> unlockedIds = new ArrayList<>();
        unlockedIds.addAll(INSTANCE.unlockedLessonIds);

        // state of the previous lesson; a lesson is unlocked only when the one before it is completed
        int lastLessonStage = 2;
        for (int i = 0; i < INSTANCE.topics.size(); i++) {
            if (i == 0) {
                INSTANCE.topics.get(i).topicState = 1;
                if (ListUtil.isNotEmpty(INSTANCE.topics.get(i).lessons)) {
                    for (LessonMeta lm : INSTANCE.topics.get(i).lessons) {
                        if (lm.type == 0) {
                            // first lesson is always active.
                            lm.lessonState = 1;
                            break;
                        }
                    }
                }
            }

            Topic topic = INSTANCE.topics.get(i);
            topic.topicState = 0;

            Topic aTopic = topic;
            List<String> completedLessonIds = new ArrayList<>();

            int completedLessonCount = 0;
            int totalLessonCount = 0;
            // set lesson states under current topic.
            for (LessonMeta ll : aTopic.lessons) {
                if (ll.type == 0) {
                    String id = ll.id;
                    GlobalDBManager.LessonUnit dbItem = LessonManager.getLessonUnit(id, c);
                    // Lessons without a database unit or with version 0 are skipped entirely: they
                    // are not counted and do not change the unlock chain.
                    if (dbItem == null || dbItem.version == 0) {
                        continue;
                    }
                    if (ll.type == 0) {
                        totalLessonCount++;
                    }
                    // Any progress row, whatever its stored value, marks the lesson completed.
                    // Example: A has a row and B and C do not, giving A=2, B=1, C=0.
                    if (unlockedIds.contains(id)) {
                        aTopic.topicState = 1;
                        ll.lessonState = 2;
                        if (ll.type == 0) {
                            completedLessonCount++;
                            completedLessonIds.add(ll.id);
                        }
                    } else if (lastLessonStage == 2) {
                        aTopic.topicState = 1;
                        ll.lessonState = 1;
                    } else {
                        ll.lessonState = 0;
                    }
                    if (ll.type == 0) {
                        if (ll.lessonState == 2) {
                            lastLessonStage = 2;
                        } else {
                            lastLessonStage = 1;
                        }
                    }
                } else if (ll.type == 1) {
                    // A test (type 1) is completed only when every id in units has a row whose
                    // stored progress is exactly 2; it is set to 1 once its first unit has a row,
                    // and a test failing the very first check keeps its earlier state. An empty
                    // units list leaves it completed.
                    boolean isTestLockOff = true;
                    List<String> subIds = ll.units;
                    GlobalDBManager.LessonUnit dbItem = LessonManager.getLessonUnit(ll.id, c);
                    if (dbItem == null || dbItem.version == 0) {
                        continue;
                    }
                    for (int n = 0; n < subIds.size(); n++) {
                        String sid = subIds.get(n);
                        if (!unlockedIds.contains(sid)) {
                            isTestLockOff = false;
                            break;
                        }
                        ll.lessonState = 1;
                        if (db.getProgress(sid) != 2) {
                            isTestLockOff = false;
                            break;
                        }
                    }
                    if (isTestLockOff) {
                        ll.lessonState = 2;
                    }
                }
            }

            // A topic is completed only if at least one regular lesson counted and all counted
            // ones are completed.
            if (completedLessonCount != 0 && totalLessonCount != 0 && completedLessonCount == totalLessonCount) {
                aTopic.topicState = 2;
            }
        }
        return true;
    }

    /**
     * Only completed topics are checked; needReview is cleared for all first and set when
     * countMastered over the topic's regular lessons returns exactly 1. Always returns true.
     */
    private static synchronized boolean updateReviewFlags(Context c) {
        QuestionPicker qp = new QuestionPicker(c);
        for (int i = 0; i < INSTANCE.topics.size(); i++) {
            Topic t = INSTANCE.topics.get(i);
            t.needReview = false;
            List<String> lids = new ArrayList<>();
            if (t.topicState == 2) {
                for (LessonMeta lm : t.lessons) {
                    if (lm.type == 0) {
                        lids.add(lm.id);
                    }
                }

                int masterCount = qp.countMastered(lids);
                if (masterCount == 1) {
                    t.needReview = true;
                }
            }
        }
        return true;
    }

    /**
     * Any null topic from Topic.loadFromJson or any exception while reading or parsing empties the
     * list and returns false, so a partial list is never kept.
     */
    private static synchronized boolean parseTopics(Context context) {
        INSTANCE.topics.clear();

        try {
            CourseDBManager courseDB = new CourseDBManager(context);
            String data = courseDB.getTopicInfo();
            JSONArray p = new JSONArray(data);
            for (int i = 0; i < p.length(); i++) {
                JSONObject pid = p.getJSONObject(i);
                Topic topic = Topic.loadFromJson(pid);
                if (topic == null) {
                    INSTANCE.topics.clear();
                    return false;
                }
                INSTANCE.topics.add(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
            INSTANCE.topics.clear();
            return false;
        }
        return true;
    }

    /**
     * When already loaded, only lesson and topic states are recomputed; review flags keep their
     * old values until refreshed separately.
     */
    public static synchronized void refreshLessonProgress(Context c) {
        if (!INSTANCE.loaded) {
            reload(c);
        } else {
            updateProgressStates(c);
        }

    }

    public static synchronized void refreshReviewFlags(Context c) {
        if (!INSTANCE.loaded) {
            reload(c);
        } else {
            updateReviewFlags(c);
        }
    }

    /**
     * Applies the same rule as updateReviewFlags to one topic; an out-of-range index is ignored,
     * and the flag is cleared before the checks so early returns leave it false.
     */
    public static synchronized void refreshReviewFlag(Context c, int idx) {
        if (!INSTANCE.loaded) {
            reload(c);
        } else {
            if (idx < 0 || idx >= INSTANCE.topics.size()) {
                return;
            }

            Topic tp = INSTANCE.topics.get(idx);
            tp.needReview = false;
            if (tp.topicState != 2) {
                return;
            }
            if (!ListUtil.isNotEmpty(tp.lessons)) {
                return;
            }

            QuestionPicker qp = new QuestionPicker(c);
            List<String> lids = new ArrayList<>();
            for (LessonMeta lm : tp.lessons) {
                if (lm.type == 0) {
                    lids.add(lm.id);
                }
            }

            int masterCount = qp.countMastered(lids);
            if (masterCount == 1) {
                tp.needReview = true;
            }
        }
    }

    /**
     * Empties every cached structure, so the next getter reparses the course data and
     * getLessonTopicMap rebuilds its map.
     */
    public static synchronized void clear() {
        INSTANCE.lessonTopicMap.clear();
        INSTANCE.unlockedLessonIds.clear();
        INSTANCE.topics.clear();
        INSTANCE.loaded = false;
    }

    /**
     * Looks up a drawable named "ic_" plus the lowercased topic id, so "Food" becomes "ic_food".
     * Any exception, such as from a null topicId, is ignored and the view is left as it was.
     */
    public static void setTopicIcon(String topicId, ImageView topicIcon) {
        try {
            String iconId = "ic_" + topicId.toLowerCase(Locale.ENGLISH);
            ApplicationInfo info = BaseApplication.getContext().getApplicationInfo();
            int resId = BaseApplication.getContext().
                    getResources().getIdentifier(iconId, "drawable", info.packageName);
            topicIcon.setImageResource(resId);
        } catch (Exception e) {
        }
    }
}
