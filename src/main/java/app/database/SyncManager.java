/*
 * Two-way sync of a user's study data with a server, split into five categories (srs, progress,
 * exp, difficulty and coin), each of which carries its own "ts" timestamp. sync() sends the local
 * timestamps encrypted, decrypts the server's reply into remoteData, and compareTimestamps() flags
 * each category for download, upload or neither. applyDownloadFlags() writes the server copy of
 * each download-flagged category into the local stores. uploadLocalChanges() then sends the
 * upload-flagged categories and, once the server accepts them, adjusts local timestamps and clears
 * the local caches it sent. The fields carry state between these steps: remoteData, pendingReset,
 * the two pending maps and the two error flags.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.BatchFetchTask;
import app.api.task.BatchUploadRequest;
import app.model.DownloadFlags;
import app.model.UploadFlags;
import app.config2.AppPreferences;
import app.content.model.DailyGoal;
import app.kp.resource.SessionPlanner;
import app.lesson.manager.ProgressUpdater;
import app.lesson.state.UserDataRefreshEvent;
import app.lesson.wordview.ReviewRecordJson;
import app.review.model.KpReviewModel;
import app.util.TextCipher;
import app.util.ListUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one sync run across the asynchronous download and upload callbacks, so a run
 * should use its own instance, as the static sync(Context) does. Nothing in this class resets
 * hasError or hasPartialError to false.
 */
public class SyncManager {
    /**
     * Snapshot of getAllCachedSRSIds() taken in buildUploadPayload. Its values pick the records to
     * upload, and its keys are the cache tokens deleted once the server accepts the upload.
     */
    private HashMap<String, String> pendingProgress;
    /**
     * Snapshot of getAllCachedDailyGoalDate() taken in buildUploadPayload. Its values are the
     * dates uploaded, and its keys are passed to removeDailyGoalCacheByUuids after a successful
     * upload.
     */
    private HashMap<String, String> pendingExp;
    private KnowledgePointDao srsStore;
    private DailyGoalRepository timestampStore;
    private UserDataStore coinStore;
    /**
     * Decrypted server reply, set in the fetch callback before compareTimestamps and the sync*
     * methods read their category objects from it.
     */
    private JSONObject remoteData;
    private Context context;
    /**
     * Set when a downloaded category fails to apply. applyDownloadFlags reads it to choose between
     * onDownloaded and onDownloadFailed for the download listener.
     */
    private boolean hasError = false;
    /**
     * Set by a failed schedule rebuild on reset and by failed upload bookkeeping. Only the upload
     * callback reads it, so a rebuild failure is reported to the upload listener, not the download
     * listener.
     */
    private boolean hasPartialError = false;
    private String userId;
    /**
     * True when compareTimestamps sees local srs ts -1 against server ts 0. applyDownloadFlags
     * clears it after choosing the rebuild path.
     */
    private boolean pendingReset;
    /**
     * 1800 seconds. Once this long has passed since the last sync, a sync is due whatever the
     * cache holds.
     */
    private static final int SYNC_INTERVAL_SECONDS = 30 * 60;
    /**
     * 600 seconds, the shorter gap that is enough only when cached SRS changes are waiting.
     */
    private static final int MIN_SYNC_SECONDS = 10 * 60;

    public SyncManager(Context context) {
        this.pendingReset = false;
        this.pendingProgress = new HashMap<>();
        this.pendingExp = new HashMap<>();
        this.srsStore = new KnowledgePointDao(context);
        this.timestampStore = new DailyGoalRepository(context);
        this.coinStore = new UserDataStore(context);
        // Captured once, and compared again with the session user when each response arrives.
        this.userId = AppPreferences.getInstance(context).getSessionUserId();
        this.context = context;
    }

    /**
     * Decides whether a sync is due, with all times in whole seconds. No network means never. A
     * last-sync time in the future, for example after the clock moved back, means always.
     * Otherwise a sync is due after 1800 s, or after 600 s if cached SRS ids exist. For example,
     * 700 s elapsed gives true with cached ids and false without them.
     */
    public boolean needsSync() {
        if (!HttpRequest.isNetworkAvailable(this.context)) {
            return false;
        }

        long now = System.currentTimeMillis() / 1000L;
        long lastSync = this.timestampStore.getUserLastSyncTime();

        if (now < lastSync) {
            return true;
        }

        long elapsed = now - lastSync;

        if (elapsed >= SYNC_INTERVAL_SECONDS) {
            return true;
        }

        boolean hasCachedProgress = ListUtil.isMapNotEmpty(this.srsStore.getAllCachedSRSIds());

        return hasCachedProgress && elapsed >= MIN_SYNC_SECONDS;
    }

    /**
     * Runs a sync with no listeners when one is due (see needsSync).
     */
    public static void sync(Context context) {
        SyncManager syncManager = new SyncManager(context);
        if (syncManager.needsSync()) {
            syncManager.sync(null, null, null);
        }
    }

    /**
     * Sends the local timestamps, compares them with the server's, then applies downloads before
     * starting the upload. Both directions come from one comparison, so a category is never
     * flagged for both download and upload, except srs on a reset. Every failure before the
     * compare ends in listener.onDownloadFailed() with nothing applied.
     */
    public void sync(final DownloadTarget.DownloadListener listener, final DownloadTarget.DownloadListener uploadListener, final DownloadTarget.DownloadListener downloadListener) {
        // Read once before the request; the same map is encoded for the request and later compared
        // against the reply.
        HashMap<String, Long> localTimestamps = this.timestampStore.getUserAllUpdateTime();
        ApiTask request = new BatchFetchTask(this.context);

        request.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskCancel() {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult r) {
                boolean shouldSync = true;

                // An empty stored userId fails the whole sync before the response is examined.
                if (!TextUtils.isEmpty(SyncManager.this.userId)) {
                    // Inside this branch userId is non-empty, so this passes only when the session
                    // user is still the one captured by the constructor. A user change while the
                    // request was in flight abandons the result.
                    shouldSync = TextUtils.isEmpty(SyncManager.this.userId) || SyncManager.this.userId.equals(AppPreferences.getInstance(SyncManager.this.context).getSessionUserId());

                    if (shouldSync) {
                        // Server code "0" is the only success value accepted.
                        shouldSync = r != null && r.code.equals("0");

                        if (shouldSync) {
                            // Decrypted with the same TextCipher mode (1) that encodeTimestamps
                            // used for the request.
                            String dec = TextCipher.decryptAes(r.data, 1, SyncManager.this.context);

                            try {
                                SyncManager.this.remoteData = new JSONObject(dec);
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (listener != null) {
                                    listener.onDownloadFailed();
                                }

                                return;
                            }

                            if (SyncManager.this.remoteData != null) {
                                UploadFlags uploadFlags = new UploadFlags();
                                DownloadFlags downloadFlags = new DownloadFlags();

                                try {
                                    SyncManager.this.compareTimestamps(localTimestamps, uploadFlags, downloadFlags);
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    if (listener != null) {
                                        listener.onDownloadFailed();
                                    }

                                    return;
                                }

                                // Downloads are applied synchronously first, and
                                // buildUploadPayload then reads the stores after them. On an srs
                                // reset, the rebuilt schedule is therefore what gets uploaded.
                                SyncManager.this.applyDownloadFlags(downloadListener, downloadFlags);
                                SyncManager.this.uploadLocalChanges(uploadListener, uploadFlags);
                            }

                            // Reports that the fetch and the download step completed and the
                            // upload was started. The outcome of each step goes to
                            // downloadListener and uploadListener separately.
                            if (listener != null) {
                                listener.onDownloaded("");
                            }
                        } else if (listener != null) {
                            listener.onDownloadFailed();
                        }
                    } else if (listener != null) {
                        listener.onDownloadFailed();
                    }
                } else if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onTaskStart() {
            }
        });

        // If encoding throws, the request is never executed, and the only signal is the failure
        // callback.
        try {
            String timestampPayload = this.encodeTimestamps(localTimestamps);
            request.execute(timestampPayload);
        } catch (JSONException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onDownloadFailed();
            }
        }
    }

    /**
     * Each category follows one rule: a server ts above the local one flags a download, a lower
     * one flags an upload, and an equal one flags neither. Every category key and its "ts" must
     * exist in remoteData, or the JSONException aborts the sync through the caller. Each key must
     * also exist in localTimestamps, because unboxing a null Long throws NullPointerException,
     * which is not caught here.
     */
    private void compareTimestamps(HashMap<String, Long> localTimestamps, UploadFlags uploadFlags, DownloadFlags downloadFlags) throws JSONException {
        JSONObject remote = this.remoteData.getJSONObject("srs");
        Long serverTs = remote.getLong("ts");
        Long localTs = localTimestamps.get("srs");
        // Reset case. Local -1 with server 0 sets both srs flags, so the download side rebuilds
        // the schedule and the upload side then sends the result.
        boolean shouldReset = localTs == -1L && serverTs == 0L;
        this.pendingReset = shouldReset;

        if (shouldReset) {
            downloadFlags.srs = true;
            uploadFlags.srs = true;
        } else if (serverTs > localTs) {
            downloadFlags.srs = true;
        } else if (serverTs < localTs) {
            uploadFlags.srs = true;
        }

        remote = this.remoteData.getJSONObject("progress");
        localTs = localTimestamps.get("progress");
        serverTs = remote.getLong("ts");

        if (serverTs > localTs) {
            downloadFlags.progress = true;
        } else if (serverTs < localTs) {
            uploadFlags.progress = true;
        }

        remote = this.remoteData.getJSONObject("exp");
        localTs = localTimestamps.get("exp");
        serverTs = remote.getLong("ts");

        if (serverTs > localTs) {
            downloadFlags.exp = true;
        } else if (serverTs < localTs) {
            uploadFlags.exp = true;
        }

        remote = this.remoteData.getJSONObject("difficulty");
        serverTs = remote.getLong("ts");
        localTs = localTimestamps.get("difficulty");

        if (serverTs > localTs) {
            downloadFlags.difficulty = true;
        } else if (serverTs < localTs) {
            uploadFlags.difficulty = true;
        }

        remote = this.remoteData.getJSONObject("coin");
        serverTs = remote.getLong("ts");
        localTs = localTimestamps.get("coin");
        // Coin uses the same -1 / 0 test, but settles the amount right here instead of flagging
        // both directions.
        shouldReset = localTs == -1L && serverTs == 0L;

        if (shouldReset) {
            int serverCoins = remote.getInt("number");
            int localCoins = this.coinStore.getUserCoin(this.userId);

            // Example: 50 local coins against 30 on the server moves the local ts to now, so the
            // check below flags an upload. With 20 local and 30 on the server, the local amount
            // becomes 30 and the local ts becomes the server's, so the two are equal and neither
            // flag is set.
            if (localCoins > serverCoins) {
                localTs = System.currentTimeMillis() / 1000L;
                this.timestampStore.setUpdateTime(localTs, "coin");
            } else {
                this.coinStore.setUserCoin(this.userId, serverCoins);
                this.timestampStore.setUpdateTime(serverTs, "coin");
                localTs = serverTs;
            }
        }

        if (serverTs > localTs) {
            downloadFlags.coin = true;
        } else if (serverTs < localTs) {
            uploadFlags.coin = true;
        }
    }

    /**
     * Applies each flagged category from remoteData. A failing category sets hasError and does not
     * stop the others. Order: progress, srs, coin, difficulty, exp. One UserDataRefreshEvent(0) is
     * posted after all of them.
     */
    private void applyDownloadFlags(DownloadTarget.DownloadListener listener, DownloadFlags flags) {
        // With nothing to download, the listener gets success and no refresh event is posted.
        if (!flags.hasAny()) {
            if (listener != null) {
                listener.onDownloaded("");
            }

        } else {
            if (flags.progress) {
                try {
                    this.syncProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hasError = true;
                }
            }

            if (flags.srs) {
                // On a reset the server's srs records are not applied. The schedule is rebuilt
                // locally, and a failure there counts only as a partial error.
                if (this.pendingReset) {
                    try {
                        SessionPlanner.rebuildSchedule(this.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.hasPartialError = true;
                    }

                    this.pendingReset = false;
                } else {
                    try {
                        this.syncSrs();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.hasError = true;
                    }
                }
            }

            if (flags.coin) {
                try {
                    this.syncCoin();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hasError = true;
                }
            }

            if (flags.difficulty) {
                try {
                    this.syncDifficulty();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hasError = true;
                }
            }

            if (flags.exp) {
                try {
                    this.syncExp();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hasError = true;
                }
            }

            // Posted even when some categories failed, so observers reload whatever did get
            // applied.
            EventBus.getDefault().post(new UserDataRefreshEvent(UserDataRefreshEvent.TYPE_DEFAULT));
            if (listener != null) {
                if (this.hasError) {
                    listener.onDownloadFailed();
                } else {
                    listener.onDownloaded("");
                }
            }

        }
    }

    /**
     * Upload step. An empty set of flags counts as success without any request. After an accepted
     * response, each uploaded category's bookkeeping runs on its own, and any failure sets
     * hasPartialError without stopping the rest.
     */
    private void uploadLocalChanges(final DownloadTarget.DownloadListener listener, final UploadFlags flags) {
        if (flags == null) {
            if (listener != null) {
                listener.onDownloadFailed();
            }

        } else if (!flags.hasAny()) {
            if (listener != null) {
                listener.onDownloaded("");
            }

        } else {
            String uploadPayload;

            try {
                // Building the payload also replaces pendingProgress and pendingExp. The callback
                // below depends on those snapshots to know which cache entries were sent.
                uploadPayload = this.buildUploadPayload(flags);
            } catch (JSONException e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.onDownloadFailed();
                }

                return;
            }

            ApiTask request = new BatchUploadRequest(this.context);
            request.setTaskListener(new ApiTask.TaskListener() {
                @Override
                public void onTaskCancel() {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }

                }

                @Override
                public void onTaskFinish(ApiTask.TaskResult r) {
                    boolean shouldProceed = true;

                    // Same session-user check as in the fetch callback.
                    if (!TextUtils.isEmpty(SyncManager.this.userId)) {
                        shouldProceed = TextUtils.isEmpty(SyncManager.this.userId) || SyncManager.this.userId.equals(AppPreferences.getInstance(SyncManager.this.context).getSessionUserId());

                        if (shouldProceed) {
                            shouldProceed = r != null && r.code.equals("0");
                            if (shouldProceed) {
                                // An empty data field skips all timestamp and cache bookkeeping,
                                // and the listener still gets success unless hasPartialError is
                                // already set.
                                if (!TextUtils.isEmpty(r.data)) {
                                    // Local timestamps are read again at response time, not reused
                                    // from the request.
                                    HashMap<String, Long> localTs = SyncManager.this.timestampStore.getUserAllUpdateTime();
                                    String dec = TextCipher.decryptAes(r.data, 1, SyncManager.this.context);
                                    JSONObject retData = null;

                                    try {
                                        retData = new JSONObject(dec);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (retData == null) {
                                        if (listener != null) {
                                            listener.onDownloadFailed();
                                        }

                                        return;
                                    }

                                    if (flags.coin) {
                                        try {
                                            JSONObject serverCoin = retData.getJSONObject("coin");
                                            long serverTs = serverCoin.getLong("ts");
                                            long localTs2 = localTs.get("coin");

                                            // The local ts is only ever lowered to the server's.
                                            // Example: local 1000 and server 900 set local to 900,
                                            // while a server value of 1000 or more leaves it
                                            // unchanged.
                                            if (serverTs < localTs2) {
                                                SyncManager.this.timestampStore.setUpdateTime(serverTs, "coin");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            SyncManager.this.hasPartialError = true;
                                        }
                                    }

                                    if (flags.srs) {
                                        try {
                                            JSONObject e = retData.getJSONObject("srs");
                                            long serverTs = e.getLong("ts");
                                            long localTs2 = localTs.get("srs");
                                            if (serverTs < localTs2) {
                                                SyncManager.this.timestampStore.setUpdateTime(serverTs, "srs");
                                            }

                                            // Deletes only the tokens captured when the payload
                                            // was built, so SRS changes cached while the request
                                            // was in flight stay for the next upload. This runs
                                            // whatever the timestamp comparison gave.
                                            SyncManager.this.srsStore.deleteSrsCacheTokens(ListUtil.keysOf(SyncManager.this.pendingProgress));
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            SyncManager.this.hasPartialError = true;
                                        }
                                    }

                                    if (flags.exp) {
                                        try {
                                            JSONObject e = retData.getJSONObject("exp");
                                            long serverTs = e.getLong("ts");
                                            long localTs2 = localTs.get("exp");
                                            if (serverTs < localTs2) {
                                                SyncManager.this.timestampStore.setUpdateTime(serverTs, "exp");
                                            }

                                            // As with srs, only the daily-goal cache entries
                                            // captured in pendingExp are removed.
                                            SyncManager.this.timestampStore.removeDailyGoalCacheByUuids(ListUtil.keysOf(SyncManager.this.pendingExp));
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            SyncManager.this.hasPartialError = true;
                                        }
                                    }

                                    if (flags.progress) {
                                        try {
                                            JSONObject serverProgress = retData.getJSONObject("progress");
                                            long serverTs = serverProgress.getLong("ts");
                                            long localTs2 = localTs.get("progress");
                                            if (serverTs < localTs2) {
                                                SyncManager.this.timestampStore.setUpdateTime(serverTs, "progress");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            SyncManager.this.hasPartialError = true;
                                        }
                                    }

                                    if (flags.difficulty) {
                                        try {
                                            JSONObject serverData = retData.getJSONObject("difficulty");
                                            long serverTs = serverData.getLong("ts");
                                            long localTs2 = localTs.get("difficulty");
                                            if (serverTs < localTs2) {
                                                SyncManager.this.timestampStore.setUpdateTime(serverTs, "difficulty");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            SyncManager.this.hasPartialError = true;
                                        }
                                    }
                                }

                                // hasPartialError may already be set by a failed reset rebuild in
                                // applyDownloadFlags during the same run.
                                if (listener != null) {
                                    if (SyncManager.this.hasPartialError) {
                                        listener.onDownloadFailed();
                                    } else {
                                        listener.onDownloaded("");
                                    }
                                }

                            } else {
                                if (listener != null) {
                                    listener.onDownloadFailed();
                                }

                            }
                        } else if (listener != null) {
                            listener.onDownloadFailed();
                        }

                    } else if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }

                @Override
                public void onFail() {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }

                }

                @Override
                public void onTaskStart() {
                }
            });
            request.execute(uploadPayload);

        }
    }

    /**
     * The server's coin amount replaces the local one outright, and the local coin ts takes the
     * server's value.
     */
    private void syncCoin() throws JSONException {
        JSONObject data = this.remoteData.getJSONObject("coin");
        int coinAmount = data.getInt("number");
        long serverTs = data.getLong("ts");
        this.coinStore.setUserCoin(this.userId, coinAmount);
        this.timestampStore.setUpdateTime(serverTs, "coin");
    }

    /**
     * Server items become a uid-to-auto map that is handed to resetDifficultKps, then the server
     * ts is adopted.
     */
    private void syncDifficulty() throws JSONException {
        JSONObject data = this.remoteData.getJSONObject("difficulty");
        long serverTs = data.getLong("ts");
        JSONArray items = data.getJSONArray("items");
        HashMap<String, Boolean> difficultyMap = this.parseDifficulty(items);
        this.srsStore.resetDifficultKps(difficultyMap);
        this.timestampStore.setUpdateTime(serverTs, "difficulty");
    }

    /**
     * The server's total exp and its full list of daily goals replace the local ones, and the
     * local exp ts takes the server's value.
     */
    private void syncExp() throws JSONException {
        JSONObject data = this.remoteData.getJSONObject("exp");
        long serverTs = data.getLong("ts");
        JSONArray records = data.getJSONArray("records");
        int totalExp = data.getInt("total");
        List<DailyGoal> goalList = this.parseExpRecords(records);

        this.coinStore.setUserExp(this.userId, totalExp);
        this.timestampStore.replaceAllDailyGoals(goalList);
        this.timestampStore.setUpdateTime(serverTs, "exp");
    }

    /**
     * Progress is merged, not replaced. Each lesson keeps the larger of its server and local
     * values, and the merged map goes to ProgressUpdater.mergeLessonProgress.
     */
    private void syncProgress() throws JSONException {
        JSONObject data = this.remoteData.getJSONObject("progress");
        JSONObject dataObj = data.getJSONObject("data");
        long serverTs = data.getLong("ts");

        // Parse and merge progress data
        Map<String, Integer> serverProgress = this.parseProgress(dataObj);
        Map<String, Integer> dbProgress = (new UserLessonProgressDao(this.context)).getAllLessonProgress();
        Map<String, Integer> mergedProgress = this.mergeProgress(serverProgress, dbProgress);

        ProgressUpdater.mergeLessonProgress(mergedProgress, this.context, false);

        // Only the entry count is compared. Example: server {a:3} and local {a:3, b:1} merge to
        // two entries and the ts is refreshed. Server {a:3} and local {a:5} merge to {a:5}, which
        // has the same count, so the server ts is adopted.
        if (mergedProgress.size() > serverProgress.size()) {
            // The merged result holds local entries the server does not have
            this.timestampStore.refreshUpdateTime("progress");
        } else {
            this.timestampStore.setUpdateTime(serverTs, "progress");
        }
    }

    private void syncSrs() throws JSONException {
        JSONObject srsData = this.remoteData.getJSONObject("srs");
        long serverTs = srsData.getLong("ts");
        // The whole srs object, ts included, is serialized and handed to the parser, not just an
        // items array.
        ArrayList<KpReviewModel> deserialized = ReviewRecordJson.parseReviewRecords(srsData.toString());
        this.srsStore.replaceAllSrsRecords(deserialized);
        this.timestampStore.setUpdateTime(serverTs, "srs");
    }

    /**
     * Reads [{"uid":..,"auto":..}]. A null or empty array gives an empty map, and a repeated uid
     * keeps its last value.
     */
    private HashMap<String, Boolean> parseDifficulty(JSONArray items) throws JSONException {
        HashMap<String, Boolean> difficultyMap = new HashMap<>();
        if (items != null && items.length() != 0) {
            for (int i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                String uid = item.getString("uid");
                boolean auto = item.getBoolean("auto");
                difficultyMap.put(uid, auto);
            }
        }
        return difficultyMap;
    }

    /**
     * Each record is a positional triple [date, xp, goal], the same layout buildExpJson writes.
     */
    private List<DailyGoal> parseExpRecords(JSONArray records) throws JSONException {
        List<DailyGoal> dailyGoals = new ArrayList<>();
        if (records != null && records.length() != 0) {
            for (int i = 0; i < records.length(); ++i) {
                JSONArray record = records.getJSONArray(i);
                String date = record.getString(0);
                int xp = record.getInt(1);
                int goal = record.getInt(2);
                dailyGoals.add(new DailyGoal(date, xp, goal));
            }
        }
        return dailyGoals;
    }

    /**
     * Every key of the "data" object is a lesson key whose value must be an int, or getInt throws.
     * A null object gives an empty map.
     */
    private Map<String, Integer> parseProgress(JSONObject dataObject) throws JSONException {
        Map<String, Integer> progress = new HashMap<>();
        if (dataObject != null) {
            Iterator<String> keys = dataObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int value = dataObject.getInt(key);
                progress.put(key, value);
            }
        }
        return progress;
    }

    /**
     * Per-key maximum, with maxMap used as the server side and minMap as the local side. If
     * exactly one map is empty, the other is returned itself, not a copy. Example: local {a:2,
     * b:4} and server {a:3, b:1, c:5} give {a:3, b:4, c:5}.
     */
    private Map<String, Integer> mergeProgress(Map<String, Integer> maxMap, Map<String, Integer> minMap) {
        boolean maxEmpty = !ListUtil.isMapNotEmpty(maxMap);
        boolean minEmpty = !ListUtil.isMapNotEmpty(minMap);
        if (maxEmpty && !minEmpty) {
            return minMap;
        } else if (!maxEmpty && minEmpty) {
            return maxMap;
        } else if (maxEmpty) {
            return new HashMap<>();
        } else {
            HashMap<String, Integer> mergedMap = new HashMap<>();
            mergedMap.putAll(minMap);
            Iterator<Map.Entry<String, Integer>> iterator = maxMap.entrySet().iterator();
            while (true) {
                Map.Entry<String, Integer> entry;
                String key;
                int value;
                // Skips server entries that the local value already meets or beats, so ties keep
                // the local entry.
                do {
                    if (!iterator.hasNext()) {
                        return mergedMap;
                    }
                    entry = iterator.next();
                    key = entry.getKey();
                    value = entry.getValue();
                } while (mergedMap.containsKey(key) && mergedMap.get(key) >= value);
                mergedMap.put(key, value);
            }
        }
    }

    /**
     * Produces {"<category>":{"ts":<seconds>},...} for every entry in the map and encrypts it with
     * the same mode the responses are decrypted with.
     */
    private String encodeTimestamps(HashMap<String, Long> timestamps) throws JSONException {
        JSONObject root = new JSONObject();
        for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
            String key = entry.getKey();
            long value = entry.getValue();
            JSONObject obj2 = new JSONObject();
            obj2.put("ts", value);
            root.put(key, obj2);
        }
        String result = root.toString();
        if (!TextUtils.isEmpty(result)) {
            result = TextCipher.encryptAes(result, 1, this.context);
        }
        return result;
    }

    /**
     * Builds one encrypted object holding only the flagged categories. Each category sends the
     * local ts read at the start of this call, in the same shape its sync* method reads back. No
     * flags gives an empty string, and the pending snapshots are left untouched in that case.
     */
    private String buildUploadPayload(UploadFlags flags) throws JSONException {
        HashMap<String, Long> localTimestamps;
        HashMap<String, Long> localTimestamps2 = this.timestampStore.getUserAllUpdateTime();
        JSONObject root = new JSONObject();
        boolean hasAny = flags.hasAny();
        if (!hasAny) {
            return "";
        } else {
            if (flags.srs) {
                // The snapshot must be taken here, before the request, so the success callback
                // deletes exactly what was uploaded.
                this.pendingProgress = this.srsStore.getAllCachedSRSIds();
                List<String> srsIds = ListUtil.valuesOf(this.pendingProgress);
                localTimestamps = localTimestamps2;
                List<KpReviewModel> srsRecords = this.srsStore.getSrsRecordsForGroups(srsIds);
                JSONArray srsJson = ReviewRecordJson.toJsonArray(srsRecords);
                // Unboxing requires a "srs" entry in the local timestamps, and the same holds for
                // each category read below.
                JSONObject srsData = this.buildSrsJson(srsJson, localTimestamps2.get("srs"));
                root.put("srs", srsData);

            } else {
                localTimestamps = localTimestamps2;
            }

            HashMap<String, Long> timestampsCopy = localTimestamps;
            if (flags.progress) {
                // This lookup uses the application context from BaseApplication, not this.context.
                Map<String, Integer> progressMap = (new UserLessonProgressDao(BaseApplication.getContext())).getAllLessonProgress();
                JSONObject progressData = this.buildProgressJson(progressMap, timestampsCopy.get("progress"));
                root.put("progress", progressData);
            }

            if (flags.coin) {
                int coinAmount = this.coinStore.getUserCoin(this.userId);
                JSONObject coinData = this.buildCoinJson(coinAmount, timestampsCopy.get("coin"));
                root.put("coin", coinData);
            }

            if (flags.exp) {
                // Replaced only when exp is uploaded. Otherwise the snapshot from an earlier call
                // on this instance remains.
                this.pendingExp = this.timestampStore.getAllCachedDailyGoalDate();
                List<String> dates = ListUtil.valuesOf(this.pendingExp);
                List<DailyGoal> goals = this.timestampStore.getDailyGoalsByDatesBatched(dates);
                JSONObject expData = this.buildExpJson(goals, timestampsCopy.get("exp"));
                root.put("exp", expData);
            }

            if (flags.difficulty) {
                HashMap<String, Boolean> difficultyMap = this.srsStore.getAllDifficultKpsWithIsAuto();
                JSONObject diffData = this.buildDifficultyJson(difficultyMap, timestampsCopy.get("difficulty"));
                root.put("difficulty", diffData);
            }

            String result = root.toString();
            if (!TextUtils.isEmpty(result)) {
                result = TextCipher.encryptAes(result, 1, this.context);
            }

            return result;
        }
    }

    /**
     * {"ts":..,"items":[...]}, with items in the format that ReviewRecordJson produced.
     */
    private JSONObject buildSrsJson(JSONArray srsArray, long timestamp) throws JSONException {
        JSONObject srsJson = new JSONObject();
        srsJson.put("ts", timestamp);
        srsJson.put("items", srsArray);
        return srsJson;
    }

    /**
     * {"ts":..,"data":{lessonKey:value}}. A null or empty map sends an empty data object, not an
     * absent one.
     */
    private JSONObject buildProgressJson(Map<String, Integer> progressMap, long timestamp) throws JSONException {
        JSONObject progressJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        if (ListUtil.isMapNotEmpty(progressMap)) {
            for (Map.Entry<String, Integer> entry : progressMap.entrySet()) {
                dataJson.put(entry.getKey(), entry.getValue());
            }
        }
        progressJson.put("ts", timestamp);
        progressJson.put("data", dataJson);
        return progressJson;
    }

    /**
     * {"ts":..,"number":..}, the two fields that syncCoin and the coin reset in compareTimestamps
     * read.
     */
    private JSONObject buildCoinJson(int coinAmount, long timestamp) throws JSONException {
        JSONObject coinJson = new JSONObject();
        coinJson.put("ts", timestamp);
        coinJson.put("number", coinAmount);
        return coinJson;
    }

    /**
     * {"ts":..,"records":[[date,xp,goal],...],"total":..}. The total is read from coinStore at
     * build time, not passed in.
     */
    private JSONObject buildExpJson(List<DailyGoal> goals, long timestamp) throws JSONException {
        JSONObject expJson = new JSONObject();
        JSONArray recordsArray = new JSONArray();
        if (ListUtil.isNotEmpty(goals)) {
            for (DailyGoal goal : goals) {
                JSONArray record = new JSONArray();
                record.put(goal.getDate());
                record.put(goal.getXp());
                record.put(goal.getGoal());
                recordsArray.put(record);
            }
        }
        expJson.put("ts", timestamp);
        expJson.put("records", recordsArray);
        expJson.put("total", this.coinStore.getUserExp(this.userId));
        return expJson;
    }

    /**
     * {"ts":..,"items":[{"uid":..,"auto":..}]}, the inverse of parseDifficulty.
     */
    private JSONObject buildDifficultyJson(HashMap<String, Boolean> difficultyMap, long timestamp) throws JSONException {
        JSONObject difficultyJson = new JSONObject();
        JSONArray itemsArray = new JSONArray();
        if (ListUtil.isMapNotEmpty(difficultyMap)) {
            for (Map.Entry<String, Boolean> entry : difficultyMap.entrySet()) {
                String uid = entry.getKey();
                boolean auto = entry.getValue();
                JSONObject item = new JSONObject();
                item.put("uid", uid);
                item.put("auto", auto);
                itemsArray.put(item);
            }
        }
        difficultyJson.put("ts", timestamp);
        difficultyJson.put("items", itemsArray);
        return difficultyJson;
    }

    /**
     * Only calls updateSyncTime on the timestamp store. No category data is cleared here.
     */
    public void resetLocalData() {
        this.timestampStore.updateSyncTime();
    }

    /**
     * Sets all five categories to the current second, so on the next compare each one counts as
     * newer than any server ts up to now and is flagged for upload.
     */
    public void touchAllTimestamps() {
        long now = System.currentTimeMillis() / 1000L;

        this.timestampStore.setUpdateTime(now, "coin");
        this.timestampStore.setUpdateTime(now, "exp");
        this.timestampStore.setUpdateTime(now, "difficulty");
        this.timestampStore.setUpdateTime(now, "progress");
        this.timestampStore.setUpdateTime(now, "srs");
    }

    /**
     * Returns isUpdateTimeComplete() from the timestamp store unchanged.
     */
    public boolean hasPendingUpload() {
        return this.timestampStore.isUpdateTimeComplete();
    }
}
