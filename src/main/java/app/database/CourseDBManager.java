/*
 * Loads per-lesson item lists from the kpi table and topic and shortcut strings from topic_config,
 * refills both tables from one JSON payload, and answers lookups by lesson. importKpiData parses
 * the payload and, in one transaction, empties both tables before insertKpi, insertShortcuts and
 * insertTopics refill them. Reads go through five static caches that every instance shares and
 * that are touched only under the class lock. Each getter fills its map from kpi on first use and
 * returns a copy, and insertKpi clears them all so the next read sees the new rows. Topic and
 * shortcut strings are stored as received and decrypted on each read.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.util.TextCipher;
import app.util.ErrorReporter;
import app.util.JsonUtils;
import app.util.ListUtil;

import com.teltatro.vietnam.exception.DecodeException;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDBManager {

    /**
     * Maps each item id to the lesson whose lists hold it; getItemToLessonIndex builds it from
     * allItemListCache.
     */
    private static HashMap<String, String> itemToLessonIndex = new HashMap<>();
    /**
     * Per-lesson caches keyed by lesson_id, each filled from one kpi column (word_list, char_list,
     * grammar_list), with allItemListCache holding all three joined per lesson.
     */
    private static HashMap<String, ArrayList<String>> wordListCache = new HashMap<>();
    private static HashMap<String, ArrayList<String>> charListCache = new HashMap<>();
    private static HashMap<String, ArrayList<String>> grammarListCache = new HashMap<>();
    private static HashMap<String, ArrayList<String>> allItemListCache = new HashMap<>();
    private CourseDbHelper dbHelper = CourseDbHelper.getInstance();
    public static final String TOPICS_TYPE = "topics";
    public static final String SHORTCUTS_TYPE = "shortcuts";

    /**
     * Empties every cache so the next getter rebuilds it from the kpi table. insertKpi calls this
     * before writing. It is synchronized on the class, which is the same lock the getters hold.
     */
    public static synchronized void clearCaches() {
        wordListCache.clear();
        charListCache.clear();
        grammarListCache.clear();
        allItemListCache.clear();
        itemToLessonIndex.clear();
    }

    /**
     * Inverts the all-items map into item id to lesson id. If an item appears in several lessons,
     * the lesson visited last in HashMap order wins, so the result for such an item has no fixed
     * choice. The index is built only while empty and is returned as a copy.
     */
    private HashMap<String, String> getItemToLessonIndex() {
        synchronized (CourseDBManager.class) {
            // Emptiness is the only fill test, so an empty kpi table makes every call repeat the
            // build.
            if (!ListUtil.isMapNotEmpty(itemToLessonIndex)) {
                HashMap<String, ArrayList<String>> lessonItems = getAllItemListMap();
                for (Map.Entry<String, ArrayList<String>> item : lessonItems.entrySet()) {
                    String lessonId = item.getKey();
                    ArrayList<String> items = item.getValue();
                    if (ListUtil.isNotEmpty(items)) {
                        for (String i : items) {
                            itemToLessonIndex.put(i, lessonId);
                        }
                    }
                }
            }
            return new HashMap<>(itemToLessonIndex);
        }
    }

    /**
     * Builds lesson_id to char_list items on first use, one entry per kpi row, and returns a
     * shallow copy. The map is new, but the lists are the cached instances, so callers must not
     * change them. The readable database is fetched before taking the lock.
     */
    private HashMap<String, ArrayList<String>> getCharListMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (CourseDBManager.class) {
            if(!ListUtil.isMapNotEmpty(charListCache)) {
                Cursor c = db.rawQuery("SELECT * FROM kpi", null);
                if(c != null && c.moveToFirst()) {
                    do {
                        String lessonId = c.getString(c.getColumnIndex("lesson_id"));
                        String charList = c.getString(c.getColumnIndex("char_list"));
                        ArrayList<String> charArray = splitList(charList);
                        charListCache.put(lessonId, charArray);

                    } while (c.moveToNext());
                }
                if(c != null) {
                    c.close();
                }
            }
            return new HashMap<>(charListCache);
        }
    }

    /**
     * Same pattern as getCharListMap over the grammar_list column.
     */
    private HashMap<String, ArrayList<String>> getGrammarListMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (CourseDBManager.class) {
            if(!ListUtil.isMapNotEmpty(grammarListCache)) {
                Cursor c = db.rawQuery("SELECT * FROM kpi", null);
                if(c != null && c.moveToFirst()) {
                    do {
                        String lessonId = c.getString(c.getColumnIndex("lesson_id"));
                        String grammarList = c.getString(c.getColumnIndex("grammar_list"));
                        ArrayList<String> grammarArray = splitList(grammarList);
                        grammarListCache.put(lessonId, grammarArray);

                    } while (c.moveToNext());
                }
                if(c != null) {
                    c.close();
                }
            }
            return new HashMap<>(grammarListCache);
        }
    }

    /**
     * Same pattern as getCharListMap over the word_list column.
     */
    private HashMap<String, ArrayList<String>> getWordListMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (CourseDBManager.class) {
            if (!ListUtil.isMapNotEmpty(wordListCache)) {
                Cursor c = db.rawQuery("SELECT * FROM kpi", null);
                if (c != null && c.moveToFirst()) {
                    do {
                        String lessonId = c.getString(c.getColumnIndex("lesson_id"));
                        String wordList = c.getString(c.getColumnIndex("word_list"));
                        ArrayList<String> wordArray = splitList(wordList);
                        wordListCache.put(lessonId, wordArray);

                    } while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
            }
            return new HashMap<>(wordListCache);
        }
    }

    /**
     * Joins each row's three lists into one per lesson in word, char, grammar order. For example,
     * word_list "a,b", char_list "x" and a null grammar_list give [a, b, x]. A later row with the
     * same lesson_id overwrites the earlier entry.
     */
    private HashMap<String, ArrayList<String>> getAllItemListMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        synchronized (CourseDBManager.class) {
            if (!ListUtil.isMapNotEmpty(allItemListCache)) {
                Cursor c = db.rawQuery("SELECT * FROM kpi", null);
                if (c != null && c.moveToFirst()) {
                    do {
                        String lessonId = c.getString(c.getColumnIndex("lesson_id"));
                        String wordList = c.getString(c.getColumnIndex("word_list"));
                        String charList = c.getString(c.getColumnIndex("char_list"));
                        String grammarList = c.getString(c.getColumnIndex("grammar_list"));
                        ArrayList<String> wordArray = new ArrayList<>();
                        wordArray.addAll(splitList(wordList));
                        wordArray.addAll(splitList(charList));
                        wordArray.addAll(splitList(grammarList));
                        allItemListCache.put(lessonId, wordArray);

                    } while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
            }
            return new HashMap<>(allItemListCache);
        }
    }

    /**
     * Writes one kpi row per lesson key. In each lesson object, the keys w, c and g map to the
     * word, char and grammar list strings. Other keys are dropped, and a missing key leaves that
     * column unset. getString turns non-string values into text. A lesson value that is not an
     * object throws JSONException, which aborts importKpiData's transaction.
     */
    private void insertKpi(JSONObject kpis) throws JSONException {
        // Cleared before writing so no getter keeps serving lists from the rows being replaced.
        clearCaches();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(kpis.keys().hasNext()) {
            Iterator<String> lessonIds = kpis.keys();
            String lessonId;
            JSONObject lessonKps = new JSONObject();
            while (lessonIds.hasNext()) {
                lessonId = lessonIds.next();
                lessonKps = kpis.getJSONObject(lessonId);
                Iterator<String> Keys = lessonKps.keys();
                ContentValues cv = new ContentValues();
                cv.put("lesson_id", lessonId);
                while (Keys.hasNext()) {
                    String key = Keys.next();
                    String value = lessonKps.getString(key);

                    switch (key) {
                        case "w":
                            cv.put("word_list", value);
                            break;
                        case "c":
                            cv.put("char_list", value);
                            break;
                        case "g":
                            cv.put("grammar_list", value);
                            break;
                    }
                }
                // CONFLICT_IGNORE skips a row that breaks a table constraint instead of throwing,
                // so the remaining lessons still get inserted.
                db.insertWithOnConflict("kpi", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * Stores the shortcuts string unchanged in a topic_config row tagged shortcuts;
     * getShortCutInfo decrypts it on read. Null or empty input writes nothing.
     */
    private void insertShortcuts(String shortcuts) {
        if(TextUtils.isEmpty(shortcuts)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("info", shortcuts);
        cv.put("type", SHORTCUTS_TYPE);
        db.insert("topic_config", null, cv);
    }

    /**
     * Same as insertShortcuts, but tags the row topics.
     */
    private void insertTopics(String topics) {
        if(TextUtils.isEmpty(topics)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("info", topics);
        cv.put("type", TOPICS_TYPE);
        db.insert("topic_config", null, cv);
    }

    /**
     * The context is not used; the helper comes from CourseDbHelper.getInstance() in the field
     * initializer.
     */
    public CourseDBManager(Context context) {
    }

    /**
     * Splits on commas without trimming. "a,b" gives [a, b], and "a,,b" keeps an empty middle
     * item. String.split drops trailing empty items, so "a,b," gives [a, b]. Null or empty input
     * gives an empty list, never null.
     */
    private ArrayList<String> splitList(String list) {
        String[] words;
        ArrayList<String> wordArray = new ArrayList<>();
        if(TextUtils.isEmpty(list)) {
            return wordArray;
        }
        words = list.split(",");
        for (String each : words) {
            wordArray.add(each);
        }
        return wordArray;
    }

    /**
     * Replaces all course data from a JSON object holding the strings topics and shortcuts and the
     * object kps. All three are read before any delete, so a payload missing one throws before the
     * old rows are touched. The deletes and inserts share one transaction, and only reaching
     * setTransactionSuccessful commits them.
     */
    public void importKpiData(String kpiData) {
        if(TextUtils.isEmpty(kpiData)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            JSONObject jsonObject = new JSONObject(kpiData);
            String topics = jsonObject.getString("topics");
            String shortcuts = jsonObject.getString("shortcuts");
            JSONObject kps = jsonObject.getJSONObject("kps");
            db.delete("kpi", null, null);
            db.delete("topic_config", null, null);
            insertKpi(kps);
            insertShortcuts(shortcuts);
            insertTopics(topics);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // failures are ignored; the transaction is rolled back
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Concatenates the all-items list of each requested lesson, in request order. Unknown ids add
     * nothing, and a repeated id adds its items twice. Null or empty input returns an empty list.
     */
    public List<String> getItemsForLessons(List<String> lessonIds) {
        List<String> result = new ArrayList<>();
        if(!ListUtil.isNotEmpty(lessonIds)) {
            return result;
        }

        Map<String, ArrayList<String>> lessonItems = new HashMap<>();
        lessonItems = getAllItemListMap();

        for (String lessonId : lessonIds) {
           if(lessonItems.containsKey(lessonId)) {
               result.addAll(lessonItems.get(lessonId));
           }
        }
        return result;
    }

    /**
     * Same as getItemsForLessons, limited to char_list items.
     */
    public List<String> getCharsForLessons(List<String> lessonIds) {
        List<String> result = new ArrayList<>();
        if(lessonIds == null || lessonIds.size() == 0) {
            return result;
        }

        HashMap<String, ArrayList<String>> lessonChars = getCharListMap();
        for (String lessonId : lessonIds) {
            if(lessonChars.containsKey(lessonId)) {
                result.addAll(lessonChars.get(lessonId));
            }
        }
        return result;
    }

    /**
     * Decrypts the first topic_config row tagged shortcuts. Returns an empty string when there is
     * no such row or when decryption fails; on failure it also reports the error code through
     * ErrorReporter.
     */
    public String getShortCutInfo() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String targetStr = "";
        Cursor c = db.rawQuery("SELECT * FROM topic_config WHERE type =?", new String[] { SHORTCUTS_TYPE });
        if(c != null && c.moveToFirst()) {
            String s = c.getString(c.getColumnIndex("info"));
            try {
                targetStr = TextCipher.decryptAes(s, 3, BaseApplication.getContext());
            } catch (DecodeException e) {
                ErrorReporter.reportError("DecodeError",
                        "888",
                        new Pair<>("code", String.valueOf(e.getCode())),
                        new Pair<>("pos", "CourseDBManager.getShortCutInfo"));
            }
        }
        if(c != null) {
            c.close();
        }
        return targetStr;
    }

    /**
     * Parses the decrypted shortcuts as a JSON list of integers. On IOException the stack trace is
     * printed and the empty list is returned.
     */
    public List<Integer> getShortCutList() {
        String targetStr = getShortCutInfo();
        List<Integer> shortcuts = new ArrayList<>();
        try {
            shortcuts = JsonUtils.fromJsonList(targetStr, Integer.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shortcuts;
    }

    /**
     * Same as getShortCutInfo, for the row tagged topics.
     */
    public String getTopicInfo() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String targetStr = "";
        Cursor c = db.rawQuery("SELECT * FROM topic_config WHERE type =?", new String[] { TOPICS_TYPE });
        if(c != null && c.moveToFirst()) {
            String s = c.getString(c.getColumnIndex("info"));
            try {
                targetStr = TextCipher.decryptAes(s, 3, BaseApplication.getContext());
            } catch (DecodeException e) {
                ErrorReporter.reportError("DecodeError",
                        "888",
                        new Pair<>("code", String.valueOf(e.getCode())),
                        new Pair<>("pos", "CourseDBManager.getTopicInfo"));
            }
        }
        if(c != null) {
            c.close();
        }
        return targetStr;
    }

    /**
     * Sums list lengths over all lessons, so an item listed in two lessons counts twice. For
     * example, lessons with 3 and 2 chars give 5.
     */
    public int getTotalCharsCount() {
        int total = 0;
        Map<String, ArrayList<String>> lessonChars = getCharListMap();
        for (Map.Entry<String, ArrayList<String>> item : lessonChars.entrySet()) {
            total += item.getValue().size();
        }
        return total;
    }

    /**
     * Same sum as getTotalCharsCount over grammar lists.
     */
    public int getTotalGrammarsCount() {
        int total = 0;
        Map<String, ArrayList<String>> lessonGrammars = getGrammarListMap();
        for (Map.Entry<String, ArrayList<String>> item : lessonGrammars.entrySet()) {
            total += item.getValue().size();
        }
        return total;
    }

    /**
     * Same sum as getTotalCharsCount over word lists.
     */
    public int getTotalWordsCount() {
        int total = 0;
        Map<String, ArrayList<String>> lessonWords = getWordListMap();
        for (Map.Entry<String, ArrayList<String>> item : lessonWords.entrySet()) {
            total += item.getValue().size();
        }
        return total;
    }

    /**
     * Same as getCharsForLessons, using grammar_list items.
     */
    public List<String> getGrammarsForLessons(List<String> lessonIds) {
        List<String> result = new ArrayList<>();

        if(lessonIds == null || lessonIds.size() == 0) {
            return result;
        }

        HashMap<String, ArrayList<String>> lessonGrammars = getGrammarListMap();
        for (String lessonId : lessonIds) {
            if(lessonGrammars.containsKey(lessonId)) {
                result.addAll(lessonGrammars.get(lessonId));
            }
        }
        return result;
    }

    /**
     * Returns the lesson id whose lists contain itemId, or an empty string for an empty or unknown
     * id. Each call copies the whole index through getItemToLessonIndex.
     */
    public String getTopicOfLesson(String itemId) {
        if(TextUtils.isEmpty(itemId)) {
            return "";
        }

        HashMap<String,String> index = getItemToLessonIndex();
        return index.containsKey(itemId) ? index.get(itemId) : "";
    }

    /**
     * Returns a lesson_id to char items map, limited to requested ids present in kpi. The lists
     * are the cached instances and must not be modified.
     */
    public HashMap<String, ArrayList<String>> getCharMapForLessons(List<String> lessonIds) {
        HashMap<String, ArrayList<String>> result = new HashMap<>();

        if(lessonIds == null || lessonIds.size() == 0) {
            return result;
        }

        HashMap<String, ArrayList<String>> lessonChars = getCharListMap();
        for (String lessonId : lessonIds) {
            if(lessonChars.containsKey(lessonId)) {
                result.put(lessonId, lessonChars.get(lessonId));
            }
        }
        return result;
    }

    /**
     * Same as getCharMapForLessons, using grammar lists.
     */
    public HashMap<String, ArrayList<String>> getGrammarMapForLessons(List<String> lessonIds) {
        HashMap<String, ArrayList<String>> result = new HashMap<>();

        if(lessonIds == null || lessonIds.size() == 0) {
            return result;
        }

        HashMap<String, ArrayList<String>> lessonGrammars = getGrammarListMap();
        for (String lessonId : lessonIds) {
            if(lessonGrammars.containsKey(lessonId)) {
                result.put(lessonId, lessonGrammars.get(lessonId));
            }
        }
        return result;
    }

    /**
     * Same as getCharMapForLessons, using word lists.
     */
    public HashMap<String, ArrayList<String>> getWordMapForLessons(List<String> lessonIds) {
        HashMap<String, ArrayList<String>> result = new HashMap<>();

        if(lessonIds == null || lessonIds.size() == 0) {
            return result;
        }

        HashMap<String, ArrayList<String>> lessonGrammars = getWordListMap();
        for (String lessonId : lessonIds) {
            if(lessonGrammars.containsKey(lessonId)) {
                result.put(lessonId, lessonGrammars.get(lessonId));
            }
        }
        return result;
    }

    /**
     * Same as getCharsForLessons, using word_list items.
     */
    public List<String> getWordsForLessons(List<String> lessonIds) {
        List<String> result = new ArrayList<>();

        if(lessonIds == null || lessonIds.size() == 0) {
            return result;
        }

        HashMap<String, ArrayList<String>> lessonWords = getWordListMap();
        for (String lessonId : lessonIds) {
            if(lessonWords.containsKey(lessonId)) {
                result.addAll(lessonWords.get(lessonId));
            }
        }
        return result;
    }
}
