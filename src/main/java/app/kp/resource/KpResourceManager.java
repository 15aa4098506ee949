/*
 * Keeps per-language word, character and grammar content, grammar questions and video question
 * metadata in a local question store in step with the server, and answers lesson-level lookups
 * from the course database. The constructor opens both stores and snapshots the five content
 * versions. syncKpResources and the loaders send those versions with their requests. A sync first
 * fetches server timestamps, asks the question store which ids are outdated, then fans out to
 * KpResourceLoader, a GrammarQuestionsTask and VideoQuestionMetaLoader, all reporting to one
 * listener. Totals are cached in static fields shared by every instance until resetCounts clears
 * them.
 */
package app.kp.resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.GrammarQuestionsTask;
import app.api.task.TimestampsTask;
import app.config2.AppPreferences;
import app.content.model.ErrorReport;
import app.content.model.GrammarDetail;
import app.content.model.Question;
import app.content.model.SentenceDetail;
import app.content.model.Topic;
import app.content.model.WordDetail;
import app.database.CourseDBManager;
import app.database.KpQuestionDao;
import app.model.InfoTypeSetting;
import app.review.model.ContentVersions;
import app.review.model.KpContent;
import app.util.TextCipher;
import app.util.ErrorReporter;
import app.util.JsonUtils;
import app.util.ListPartitioner;
import app.util.ListUtil;

import com.teltatro.vietnam.exception.DecodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KpResourceManager {
    /**
     * Timeout passed to KpResourceLoader by loadQuestionsByType and startDefaultQuestionLoad when
     * the caller gives none.
     */
    private static int defaultTimeout = 15000;
    /**
     * Static lazy caches for the three totals, where -1 means not loaded yet; being static, one
     * instance's load serves every other instance until resetCounts.
     */
    private static int grammarCount = -1;
    private static int charCount = -1;
    private static int wordCount = -1;

    /**
     * 72 h × 3600 = 259200 s; isSyncExpired compares this against the stored last sync time.
     */
    public static final long syncIntervalSeconds = 72 * 60 * 60;


    private Context context;
    private KpQuestionDao dataStore;
    private CourseDBManager localStore;

    /**
     * Snapshot of the store's versions taken by getCurrentKpVersion; the same values go into every
     * request built afterwards until it is called again.
     */
    private int charVersion;
    private int wordVersion;
    private int grammarVersion;
    private int grammarQuestionVersion;
    private int videoQuestionVersion;


    /**
     * The DAO gets the caller's context while the course DB and the stored context use the
     * application context, so holding this manager does not keep the caller's context alive
     * through these two fields.
     */
    public KpResourceManager(Context c) {
        this.context = c.getApplicationContext();
        this.dataStore = new KpQuestionDao(c);
        this.localStore = new CourseDBManager(this.context);

        getCurrentKpVersion();
    }

    /**
     * Asks the store which video metadata ids are outdated given the server's id-to-timestamp map.
     */
    private List<String> listVideoIds(String lang, HashMap<String, Long> data) {
        return this.dataStore.getOutdatedVideoMetaUids(lang, data);
    }

    /**
     * Turns a JSON object of id-to-timestamp pairs into a map. A null object gives an empty map,
     * and a key whose value cannot be read as a long is still kept, mapped to 0.
     */
    private HashMap<String, Long> parseTimestamps(JSONObject obj) {
        HashMap<String, Long> res = new HashMap<>();
        if (obj == null) {
            return res;
        }

        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            long val = 0;
            try {
                val = obj.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            res.put(key, val);
        }

        return res;
    }

    /**
     * Clears the course DB caches and sets the three static totals back to -1, so the next
     * getTotal*Count call queries the database again.
     */
    public static void resetCounts() {
        CourseDBManager.clearCaches();
        grammarCount = charCount = wordCount = -1;
    }

    private List<String> listGrammarIds(String lang, HashMap<String, Long> data) {
        return this.dataStore.getOutdatedGrammarQuestionUids(lang, data);
    }

    /**
     * Synchronized on this instance, the same lock saveJsonItems uses, so an outdated-id query and
     * a batch insert on one manager never run at the same time.
     */
    private synchronized List<String> listWordIds(int type, String lang, HashMap<String, Long> data) {
        return this.dataStore.getOutdatedUidsByType(type, lang, data);
    }

    /**
     * Splits the ids into chunks with ListPartitioner and gathers the store's character infos
     * chunk by chunk, keeping chunk order in the result.
     */
    public List<SentenceDetail> getWordDetails(String lang, List<String> ids) {
        List<List<String>> chunks = ListPartitioner.partition(ids);
        List<SentenceDetail> res = new ArrayList<>();
        for (List<String> chunk : chunks) {
            res.addAll(this.dataStore.getCharacterInfos(lang, chunk));
        }
        return res;
    }

    /**
     * Same chunked pattern, collecting the store's grammar infos.
     */
    public List<GrammarDetail> getCharDetails(String lang, List<String> ids) {
        List<List<String>> chunks = ListPartitioner.partition(ids);
        List<GrammarDetail> res = new ArrayList<>();
        for (List<String> chunk : chunks) {
            res.addAll(this.dataStore.getGrammarInfos(lang, chunk));
        }
        return res;
    }

    /**
     * Same chunked pattern, collecting the store's word infos.
     */
    public List<WordDetail> getGrammarDetails(String lang, List<String> ids) {
        List<WordDetail> res = new ArrayList<>();
        List<List<String>> chunks = ListPartitioner.partition(ids);
        for (List<String> chunk : chunks) {
            res.addAll(this.dataStore.getWordInfos(lang, chunk));
        }
        return res;
    }

    /**
     * Returns an empty list for empty or null input or a missing course DB, otherwise whatever the
     * course DB's word lookup for these ids returns.
     */
    public List<String> filterValidWords(List<String> ids) {
        List<String> res = new ArrayList<>();
        if (!ListUtil.isNotEmpty(ids)) {
            return res;
        }

        if (this.localStore == null) {
            return res;
        }

        res = this.localStore.getWordsForLessons(ids);
        return res;
    }


    // type: 0 = word, 1 = character, 2 = grammar
    public boolean checkSyncStatus(int type, String lang, String id) {
        // Stays as the freshly constructed setting when type is outside 0–2.
        InfoTypeSetting setting = new InfoTypeSetting();
        switch (type) {
            case 0:
                setting = this.dataStore.getWordInfoState(lang, id);
                break;
            case 1:
                setting = this.dataStore.getCharacterInfoState(lang, id);
                break;
            case 2:
                setting = this.dataStore.getGrammarInfoState(lang, id);
        }
        // True when the item is disabled or its info type is anything but 0, so only an enabled
        // item of info type 0 gives false.
        return !setting.enabled || setting.infoType != 0;
    }


    /**
     * Reports no expiry while offline, whatever the stored time. Online, it expires once 259200 s
     * have passed: with last = 1000, now = 260200 gives true and now = 260199 gives false. A
     * current time earlier than the stored one also counts as expired, which handles a clock moved
     * backwards.
     */
    public boolean isSyncExpired() {
        long ts = System.currentTimeMillis() / 1000;
        long lastUpdateTs = AppPreferences.getInstance(this.context).getKpResourceSyncTime();

        if (!HttpRequest.isNetworkAvailable(this.context)) {
            return false;
        }
        return ts >= lastUpdateTs + syncIntervalSeconds || ts < lastUpdateTs;
    }

    /**
     * Fetches server timestamps for all five content kinds and starts downloads only for the ids
     * the store reports as outdated. Each started download reports to the same listener, so one
     * sync can deliver several callbacks.
     */
    public void syncKpResources(final String lang, final DownloadTarget.DownloadListener listener) {
        ApiTask task = new TimestampsTask(this.context);
        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onTaskCancel() {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onTaskFinish(final ApiTask.TaskResult res) {
                // Only result code "0" is treated as success; a null result or any other code goes
                // straight to onDownloadFailed.
                if (res != null && res.code.equals("0")) {
                    try {
                        JSONObject obj = new JSONObject(res.data);
                        // getJSONObject throws when any of the five keys is missing, so one absent
                        // section sends the whole response to the catch and nothing is downloaded.
                        JSONObject csInfos = obj.getJSONObject("cs");
                        JSONObject wsInfos = obj.getJSONObject("ws");
                        JSONObject gsInfos = obj.getJSONObject("gs");
                        JSONObject gqsInfo = obj.getJSONObject("gqs");
                        JSONObject vqsInfo = obj.getJSONObject("vqs");

                        HashMap<String, Long> csMap = parseTimestamps(csInfos);
                        HashMap<String, Long> wsMap = parseTimestamps(wsInfos);
                        HashMap<String, Long> gsMap = parseTimestamps(gsInfos);
                        HashMap<String, Long> gqsMap = parseTimestamps(gqsInfo);
                        HashMap<String, Long> vqsMap = parseTimestamps(vqsInfo);

                        List<String> ws = new ArrayList<>();
                        List<String> cs = new ArrayList<>();
                        List<String> gs = new ArrayList<>();
                        List<String> gqs = new ArrayList<>();
                        List<String> vqs = new ArrayList<>();

                        // Type numbers follow checkSyncStatus: 1 characters, 0 words, 2 grammar.
                        cs.addAll(listWordIds(1, lang, csMap));
                        ws.addAll(listWordIds(0, lang, wsMap));
                        gs.addAll(listWordIds(2, lang, gsMap));
                        gqs.addAll(listGrammarIds(lang, gqsMap));
                        vqs.addAll(listVideoIds(lang, vqsMap));

                        AppPreferences p = AppPreferences.getInstance(context);
                        // Stored before any download starts, so the 72-hour window restarts even
                        // if the downloads below later fail.
                        p.setKpResourceSyncTime(System.currentTimeMillis() / 1000);

                        // Words, characters and grammar go out in one batched load that uses the
                        // versions snapshotted at construction.
                        if (ListUtil.isNotEmpty(cs) || ListUtil.isNotEmpty(gs) || ListUtil.isNotEmpty(ws)) {
                            startDefaultQuestionLoad(ws, wordVersion,
                                    cs, charVersion, gs, grammarVersion, lang, listener);
                        }


                        if (ListUtil.isNotEmpty(gqs)) {
                            syncGrammarQuestions(lang, gqs, listener);
                        }

                        if (ListUtil.isNotEmpty(vqs)) {
                            // The outdated video metadata ids go to loadGrammarQuestions, which
                            // starts a VideoQuestionMetaLoader.
                            loadGrammarQuestions(lang, vqs, listener);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                    }

                    // Placed after the try/catch, so it also runs when the catch above has already
                    // called onDownloadFailed.
                    if (listener != null) {
                        listener.onDownloaded("");
                    }
                } else {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }

            }
        });
        // The argument order (word, char, grammar version, lang, grammar-question version,
        // video-question version) is what TimestampsTask receives.
        task.execute(String.valueOf(wordVersion), String.valueOf(charVersion),
                String.valueOf(grammarVersion), lang,
                String.valueOf(this.grammarQuestionVersion), String.valueOf(this.videoQuestionVersion));
    }

    /**
     * Downloads the given grammar questions as one comma-joined id list and saves them all
     * together once every entry has parsed.
     */
    public void syncGrammarQuestions(final String lang, final List<String> gs, final DownloadTarget.DownloadListener listener) {
        if (!ListUtil.isNotEmpty(gs)) {
            return;
        }
        String gids = joinIds(gs);
        String version = String.valueOf(this.grammarQuestionVersion);
        ApiTask task = new GrammarQuestionsTask(this.context);
        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onTaskCancel() {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult res) {
                if (res != null && res.code.equals("0")) {
                    try {
                        // The response maps each grammar id to an object with an encrypted "info"
                        // string and a "ts" long. One entry missing either field throws, and the
                        // catch skips the save, so nothing from that response is stored.
                        JSONObject obj = new JSONObject(res.data);
                        HashMap<String, Pair<String, Long>> grammarQuestionsMap = new HashMap<>();
                        Iterator<String> iterator = obj.keys();
                        while (iterator.hasNext()) {
                            String gid = iterator.next();
                            String datastr = obj.getJSONObject(gid).getString("info");
                            Long ts = obj.getJSONObject(gid).getLong("ts");
                            grammarQuestionsMap.put(gid, new Pair<String, Long>(datastr, ts));
                        }

                        saveGrammarQuestions(lang, grammarQuestionsMap);

                        if (listener != null) {
                            // This tag lets the shared listener tell the grammar question download
                            // apart from the other callbacks of a sync.
                            listener.onDownloaded("grammar_question_downloaded");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }
            }
        });
        task.execute(version, lang, gids);
    }

    /**
     * Empty or null ids do nothing, and no listener callback fires. The type picks which slot of
     * KpResourceLoader receives the ids and version; the other two slots get null and -1. An
     * unknown type also does nothing.
     */
    public void loadQuestions(int timeout, int version, int type, String lang,
                              List<String> ids, DownloadTarget.DownloadListener listener) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        switch (type) {
            case 1:
                new KpResourceLoader(
                        null, -1,
                        ids, version,
                        null, -1,
                        timeout, lang, listener).startDownload();
                break;
            case 0:
                new KpResourceLoader(
                        ids, version,
                        null, -1,
                        null, -1,
                        timeout, lang, listener).startDownload();
                break;
            case 2:
                new KpResourceLoader(
                        null, -1,
                        null, -1,
                        ids, version,
                        timeout, lang, listener).startDownload();
                break;
            default:
                break;
        }
    }

    public void loadQuestionsByType(int version, int type, String lang,
                                    List<String> ids, DownloadTarget.DownloadListener listener) {
        loadQuestions(defaultTimeout, version, type, lang, ids, listener);
    }


    /**
     * KpResourceLoader takes the lists in word, character, grammar order, each followed by its
     * version.
     */
    public void startQuestionLoad(List<String> ws, int wV,
                                  List<String> cs, int cV,
                                  List<String> gs, int gV, int timeout, String lang, DownloadTarget.DownloadListener listener) {
        new KpResourceLoader(ws, wV, cs, cV, gs, gV, timeout, lang, listener).startDownload();
    }

    public void startDefaultQuestionLoad(List<String> ws, int wV, List<String> cs, int cV, List<String> gs, int gV, String lang, DownloadTarget.DownloadListener listener) {
        startQuestionLoad(ws, wV, cs, cV, gs, gV, defaultTimeout, lang, listener);
    }


    /**
     * Starts the video question metadata download with the snapshotted video question version. An
     * empty or null id list returns without any callback.
     */
    public void loadGrammarQuestions(String lang, List<String> gsID, DownloadTarget.DownloadListener listener) {
        if (!ListUtil.isNotEmpty(gsID)) {
            return;
        }
        new VideoQuestionMetaLoader(gsID,videoQuestionVersion,lang,listener).startDownload();
    }

    /**
     * Each pair holds the still-encrypted info string and its timestamp, keyed by grammar id;
     * decodeGrammarMetas decrypts them later.
     */
    public void saveGrammarQuestions(String lang, HashMap<String, Pair<String, Long>> infos) {
        this.dataStore.saveGrammarQuestions(lang, infos);
    }

    /**
     * Writes to the store's video metadata table, not its grammar table.
     */
    public void saveGrammarInfos(String lang, HashMap<String, Pair<String, Long>> infos) {
        this.dataStore.saveVideoMetas(lang, infos);
    }


    /**
     * Concatenates every topic's list in the map's insertion order, skipping null lists.
     */
    public List<String> flattenTopicValues(LinkedHashMap<Topic, List<String>> ds) {
        List<String> res = new ArrayList<>();
        if (ds == null || ds.size() == 0) {
            return res;
        }
        for (Map.Entry<Topic, List<String>> d : ds.entrySet()) {
            List<String> vs = d.getValue();
            if (vs == null) {
                continue;
            }
            res.addAll(vs);
        }

        return res;
    }

    /**
     * Adds a comma after every id and then removes the last one: ["a","b"] builds "a,b," and
     * returns "a,b". Null or empty input gives "".
     */
    public String joinIds(List<String> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids == null || ids.size() == 0) {
            return builder.toString();
        }

        for (String id : ids) {
            builder.append(id);
            builder.append(",");
        }
        builder.deleteCharAt(builder.lastIndexOf(","));
        return builder.toString();
    }

    /**
     * Reloads the five versions from the store. Values already passed into a running request are
     * not affected.
     */
    public void getCurrentKpVersion() {
        this.charVersion = this.dataStore.getVersionByType(1);
        this.wordVersion = this.dataStore.getVersionByType(0);
        this.grammarVersion = this.dataStore.getVersionByType(2);
        this.grammarQuestionVersion = this.dataStore.getGrammarQuestionVersion();
        this.videoQuestionVersion = this.dataStore.getVideoQuestionVersion();
    }

    /**
     * Loads the total from the course DB only while the cache holds -1; later calls return the
     * cached value until resetCounts.
     */
    public int getTotalCharCount() {
        if (charCount == -1) {
            charCount = this.localStore.getTotalCharsCount();
        }
        return charCount;
    }

    public int getTotalGrammarsCount() {
        if (grammarCount == -1) {
            grammarCount = this.localStore.getTotalGrammarsCount();
        }
        return grammarCount;
    }

    public int getTotalWordsCount() {
        if (wordCount == -1) {
            wordCount = this.localStore.getTotalWordsCount();
        }

        return wordCount;
    }

    /**
     * Holds the instance lock so inserts do not overlap with listWordIds. Items are saved with the
     * given version, and an unknown type writes nothing.
     */
    public synchronized void saveJsonItems(int version, int type, String lang, List<JSONObject> objs) {
        switch (type) {
            case 0:
                this.dataStore.insertOrUpdateWords(version, lang, objs);
                break;
            case 1:
                this.dataStore.insertOrUpdateCharacters(version, lang, objs);
                break;
            case 2:
                this.dataStore.insertOrUpdateGrammars(version, lang, objs);
                break;
            default:
                break;
        }
    }


    // get pairs of given type
    public LinkedHashMap<Topic, List<String>> filterMapByType(
            LinkedHashMap<Topic, List<String>> data, int type, int courseType) {
        // Keeps topic order through LinkedHashMap. Each topic's ids are replaced by the course DB
        // lookup for the chosen type, and a topic whose lookup comes back empty is left out. A
        // type other than 0–2 gives an empty map.
        LinkedHashMap<Topic, List<String>> res = new LinkedHashMap<>();
        if (data == null || data.size() == 0) {
            return res;
        }

        if (this.localStore == null) {
            return res;
        }

        if (type == 0) {
            for (Map.Entry<Topic, List<String>> d : data.entrySet()) {
                List<String> lids = d.getValue();
                lids = this.localStore.getWordsForLessons(lids);
                if (lids.size() != 0) {
                    res.put(d.getKey(), lids);
                }
            }
        } else if (type == 1) {
            for (Map.Entry<Topic, List<String>> d : data.entrySet()) {
                List<String> lids = d.getValue();
                List<String> tmp = new ArrayList<>();
                lids = this.localStore.getCharsForLessons(lids);
                if (lids.size() != 0) {
                    res.put(d.getKey(), lids);
                }
            }
        } else if (type == 2) {
            for (Map.Entry<Topic, List<String>> d : data.entrySet()) {
                List<String> lids = d.getValue();
                lids = this.localStore.getGrammarsForLessons(lids);
                if (lids.size() != 0) {
                    res.put(d.getKey(), lids);
                }
            }
        }

        return res;
    }


    /**
     * The three global versions always come from the instance snapshot; only the id list and its
     * own version depend on the chosen type.
     */
    public ContentVersions buildRequestParams(List<String> ids, int version,
                                              int type, String lang) {
        ContentVersions params = new ContentVersions();
        params.lang = lang;
        params.cv = String.valueOf(this.charVersion);
        params.wv = String.valueOf(this.wordVersion);
        params.gv = String.valueOf(this.grammarVersion);

        switch (type) {
            case 0:
                params.wids = joinIds(ids);
                params.wit = String.valueOf(version);
                break;
            case 1:
                params.cids = joinIds(ids);
                params.cit = String.valueOf(version);
                break;
            case 2:
                params.gids = joinIds(ids);
                params.git = String.valueOf(version);
            // Case 2 falls into this empty default, which ends the switch the same way a break
            // would.
            default:

        }

        return params;
    }


    /**
     * An empty or null list sends "" for its ids and leaves its version field at its default. For
     * example, only characters ["c1","c2"] at version 5 gives cids "c1,c2", cit "5", and wids and
     * gids "".
     */
    public ContentVersions buildBatchParams(List<String> ws, int wV,
                                            List<String> cs, int cV,
                                            List<String> gs, int gV,
                                            String lang) {
        ContentVersions params = new ContentVersions();
        params.lang = lang;
        params.cv = String.valueOf(this.charVersion);
        params.wv = String.valueOf(this.wordVersion);
        params.gv = String.valueOf(this.grammarVersion);

        if (ListUtil.isNotEmpty(ws)) {
            params.wids = joinIds(ws);
            params.wit = String.valueOf(wV);
        } else {
            params.wids = "";
        }

        if (ListUtil.isNotEmpty(cs)) {
            params.cids = joinIds(cs);
            params.cit = String.valueOf(cV);
        } else {
            params.cids = "";
        }

        if (ListUtil.isNotEmpty(gs)) {
            params.gids = joinIds(gs);
            params.git = String.valueOf(gV);
        } else {
            params.gids = "";
        }
        return params;
    }


    /**
     * Same guards as filterValidWords, using the course DB's general item lookup.
     */
    public List<String> filterValidIds(List<String> ids) {
        List<String> res = new ArrayList<>();
        if (!ListUtil.isNotEmpty(ids)) {
            return res;
        }

        if (this.localStore == null) {
            return res;
        }

        res = this.localStore.getItemsForLessons(ids);
        return res;
    }


    /**
     * For each grammar id with stored data, decrypts the string with key mode 0 and parses it as a
     * JSON array of questions. A decrypt or array-level JSON error propagates and discards the
     * whole map. A single question that fails to parse is logged and dropped, and the rest of its
     * list is kept.
     */
    public HashMap<String, List<Question>> decodeGrammarMetas(String lang, List<String> ids) throws JSONException {
        HashMap<String, List<Question>> res = new HashMap<>();
        HashMap<String, String> data = this.dataStore.getGrammarQuestionMap(lang, ids);
        if (!ListUtil.isMapNotEmpty(data)) {
            return res;
        }

        for (Map.Entry<String, String> e : data.entrySet()) {
            String gid = e.getKey();
            String ds = e.getValue();
            // Ids whose stored string is empty get no entry in the result.
            if (TextUtils.isEmpty(ds)) {
                continue;
            }

            ds = TextCipher.decryptAes(ds, 0, this.context);

            JSONArray vs = new JSONArray(ds);
            List<Question> qs = new ArrayList<>();
            for (int i = 0; i < vs.length(); i++) {
                JSONObject o = vs.optJSONObject(i);
                try {
                    qs.add(Question.parse(o));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            res.put(gid, qs);
        }

        return res;
    }

    /**
     * Works like decodeGrammarMetas but decrypts with key mode 3 and maps each element to
     * KpContent through JsonUtils.
     */
    public HashMap<String,List<KpContent>> decodeVideoMetas(String lang, List<String> ids) throws JSONException{
        HashMap<String, List<KpContent>> res = new HashMap<>();
        HashMap<String, String> data = this.dataStore.getVideoMetaInfos(lang, ids);
        if (!ListUtil.isMapNotEmpty(data)) {
            return res;
        }

        for (Map.Entry<String, String> e : data.entrySet()) {
            String gid = e.getKey();
            String ds = e.getValue();
            if (TextUtils.isEmpty(ds)) {
                continue;
            }

            try {
                ds = TextCipher.decryptAes(ds, 3, this.context);
            }catch (DecodeException dex){
                ErrorReporter.reportError(
                        "DecodeError",
                        "888",
                        new Pair<>("code",String.valueOf(dex.getCode())),
                        new Pair<>("pos","KpResourceManager.getDecodedVideoQuestionMetaDatas"),
                        new Pair<>("kpid",gid)
                );
                // A decode failure stops the loop, so ids not reached yet are missing from the
                // returned map, not just the one that failed.
                return res;
            }

            JSONArray vs = new JSONArray(ds);
            List<KpContent> qs = new ArrayList<>();
            for (int i = 0; i < vs.length(); i++) {
                JSONObject o = vs.optJSONObject(i);
                // Null array elements are skipped without a report.
                if(o!=null) {
                    try {
                        KpContent content = JsonUtils.fromJson(o.toString(), KpContent.class);
                        qs.add(content);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        HashMap<String,String> params = new HashMap<>();
                        params.put("errInfo","Video data error");
                        params.put("errMessage",ex.getMessage());
                        params.put("errjson",o.toString());
                        // Flattens every stack frame's class, method and line into one string for
                        // the error report sent below.
                        StackTraceElement[] stacks = ex.getStackTrace();
                        StringBuilder stackstr = new StringBuilder();
                        for (StackTraceElement stackTraceElement : stacks) {
                            stackstr.append("类名:" + stackTraceElement.getClassName());
                            stackstr.append(",");
                            stackstr.append("方法名:" + stackTraceElement.getMethodName());
                            stackstr.append(",");
                            stackstr.append("行数:" + stackTraceElement.getLineNumber());
                        }
                        ErrorReport report = new ErrorReport(context,
                                "user video meta data error", stackstr.toString(), params);
                        report.sendErrorLog(context, "107");
                    }
                }
            }

            res.put(gid, qs);
        }

        return res;
    }

    /**
     * Same guards as filterValidWords, but it asks the course DB's grammar lookup.
     */
    public List<String> filterCachedWords(List<String> ids) {
        List<String> res = new ArrayList<>();
        if (!ListUtil.isNotEmpty(ids)) {
            return res;
        }

        if (this.localStore == null) {
            return res;
        }

        res = this.localStore.getGrammarsForLessons(ids);
        return res;
    }

    /**
     * Returns the course DB's grouping of the ids for the chosen type. An unknown type or a
     * missing course DB gives an empty map.
     */
    public HashMap<String, ArrayList<String>> groupIdsByType(int type, List<String> ids) {
        HashMap<String, ArrayList<String>> res = new HashMap<>();
        switch (type) {
            case 0:
                if (this.localStore != null) {
                    res = this.localStore.getWordMapForLessons(ids);
                }
                break;
            case 1:
                if (this.localStore != null) {
                    res = this.localStore.getCharMapForLessons(ids);
                }
                break;
            case 2:
                if (this.localStore != null) {
                    res = this.localStore.getGrammarMapForLessons(ids);
                }
                break;
        }
        return res;

    }

    /**
     * List counterpart of groupIdsByType; an unknown type or a missing course DB gives an empty
     * list.
     */
    public List<String> getIdsByType(int type, List<String> ids) {
        List<String> res = new ArrayList<>();
        switch (type) {
            case 0:
                if (this.localStore != null) {
                    res = this.localStore.getWordsForLessons(ids);
                }
                break;
            case 1:
                if (this.localStore != null) {
                    res = this.localStore.getCharsForLessons(ids);
                }
                break;
            case 2:
                if (this.localStore != null) {
                    res = this.localStore.getGrammarsForLessons(ids);
                }
                break;
        }
        return res;
    }

    /**
     * An empty lesson returns "" without touching the course DB; otherwise it returns the course
     * DB's topic for that lesson.
     */
    public String getPinyin(String lesson) {
        if (TextUtils.isEmpty(lesson)) {
            return "";
        }

        return this.localStore.getTopicOfLesson(lesson);
    }

    /**
     * Chunks the ids and collects, per chunk, the ids the store's filterNew*Uids method returns
     * for the type. Any other type gives an empty list.
     */
    public List<String> queryIdsByType(int type, String lang, List<String> ids) {
        List<String> result = new ArrayList<>();
        List<List<String>> chunks = ListPartitioner.partition(ids);
        switch (type) {
            case 0:
                for (List<String> d : chunks) {
                    result.addAll(this.dataStore.filterNewWordUids(lang, d));
                }
                break;
            case 1:
                for (List<String> d : chunks) {
                    result.addAll(this.dataStore.filterNewCharacterUids(lang, d));
                }
                break;
            case 2:
                for (List<String> d : chunks) {
                    result.addAll(this.dataStore.filterNewGrammarUids(lang, d));
                }
            default:
                break;
        }

        return result;
    }

    /**
     * Per chunk it appends the store's typed uids first and then its filterNew*Uids result, with
     * no de-duplication between the two.
     */
    public List<String> queryAllIdsByType(int type, String lang, List<String> ids) {
        List<String> result = new ArrayList<>();
        List<List<String>> chunks = ListPartitioner.partition(ids);
        switch (type) {
            case 0:
                for (List<String> d : chunks) {
                    result.addAll(this.dataStore.getWordUidsWithType(lang, d));
                    result.addAll(this.dataStore.filterNewWordUids(lang,d));
                }
                break;
            case 1:
                for (List<String> d : chunks) {
                    result.addAll(this.dataStore.getCharacterUidsWithType(lang, d));
                    result.addAll(this.dataStore.filterNewCharacterUids(lang,d));
                }
                break;
            case 2:
                for (List<String> d : chunks) {
                    result.addAll(this.dataStore.getGrammarUidsWithType(lang, d));
                    result.addAll(this.dataStore.filterNewGrammarUids(lang,d));
                }
            default:
                break;
        }

        return result;
    }


    /**
     * Passes the whole id list to the grammar question filter in one call, without chunking.
     */
    public List<String> queryWordIds(String lang,List<String > ids){
        return  this.dataStore.filterNewGrammarQuestionUids(lang,ids);
    }

    /**
     * Passes the whole id list to the video metadata filter in one call, without chunking.
     */
    public List<String> queryCharIds(String lang,List<String > ids){
        return  this.dataStore.filterNewVideoMetaUids(lang,ids);
    }

}
