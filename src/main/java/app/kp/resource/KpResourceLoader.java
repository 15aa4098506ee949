/*
 * Requests knowledge-point data for word, character and sentence ids and hands each decrypted JSON
 * group to KpResourceManager.saveJsonItems. startDownload is the only public entry. Under 600 ids
 * in total it sends one combined request; otherwise it partitions each id list into batches,
 * records them in pendingBatches and sends one request per batch. Each batch callback goes through
 * the synchronized onBatchFinished, which removes the batch and, once none remain, reports one
 * overall result to the listener. The per-type count fields are passed to the request builders and
 * to saveJsonItems as its first argument.
 */
package app.kp.resource;

import android.text.TextUtils;

import app.api.DownloadTarget;
import app.api.task.ApiTask;
import app.api.task.KnowledgePointsRequest;
import app.review.model.ContentVersions;
import app.util.TextCipher;
import app.util.ListPartitioner;
import app.util.ListUtil;
import app.util.LocaleUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches knowledge-point content for words, characters and sentences and stores it through
 * KpResourceManager. Failures are reported to the listener through onDownloadFailed; success is reported
 * through onDownloaded with the tag "resource_kp_downloaded".
 */
public class KpResourceLoader {
    /**
     * Type codes passed to buildRequestParams and saveJsonItems; downloadBatch also uses them to
     * pick the response key: 0 is "ws", 1 is "cs", 2 is "gs".
     */
    private static final int TYPE_WORD = 0;
    private static final int TYPE_CHARACTER = 1;
    private static final int TYPE_SENTENCE = 2;
    /**
     * BATCH_LIMIT is also the switch point in startDownload: a combined total of 599 ids uses one
     * request, while 600 or more uses per-type batches. Both values are passed to
     * ListPartitioner.partition.
     */
    private static final int BATCH_SIZE = 600;
    private static final int BATCH_LIMIT = 600;

    private KpResourceManager repository;
    private DownloadTarget.DownloadListener loaderListener;

    /**
     * Default request timeout in milliseconds. It is kept when the constructor receives a negative
     * timeout, while zero is taken as given.
     */
    private int timeoutMillis = 15000;

    /**
     * A count of -1 excludes that type from batching in startDownload even when its id list is not
     * empty; the combined request passes it through unchanged.
     */
    private int wordCount = -1;
    private int characterCount = -1;
    private int sentenceCount = -1;

    private List<String> wordIds = new ArrayList<>();
    private List<String> characterIds = new ArrayList<>();
    private List<String> sentenceIds = new ArrayList<>();

    /**
     * Outstanding batches keyed by the id list itself, valued by type. Keys compare by list
     * contents, so two batches with equal contents share one entry and the first callback for them
     * removes it.
     */
    private ConcurrentHashMap<List<String>, Integer> pendingBatches = new ConcurrentHashMap<>();
    /**
     * Set by any failed batch and read when the last batch finishes. It stays set for the life of
     * the loader.
     */
    private boolean hasFailure = false;
    private String languageCode;


    public KpResourceLoader(
            List<String> wIds,
            int wCount,
            List<String> cIds,
            int cCount,
            List<String> gIds,
            int gCount,
            int timeout,
            String language,
            DownloadTarget.DownloadListener listener) {

        // A negative timeout keeps the 15000 ms default; a null or empty language falls back to
        // the app language resolved from the application context.
        this.timeoutMillis = timeout < 0 ? this.timeoutMillis : timeout;
        this.languageCode = TextUtils.isEmpty(language)
                ? LocaleUtils.resolveAppLanguage(BaseApplication.getContext())
                : language;

        this.wordCount = wCount;
        this.characterCount = cCount;
        this.sentenceCount = gCount;
        // The lists are stored as given, not copied, so changes the caller makes before
        // startDownload affect what is requested.
        this.wordIds = wIds;
        this.characterIds = cIds;
        this.sentenceIds = gIds;
        this.loaderListener = listener;
        this.pendingBatches.clear();

        this.repository = new KpResourceManager(BaseApplication.getContext());
    }

    /**
     * Sends all three id lists and counts in one request built by buildBatchParams. On code "0"
     * the data is AES-decrypted, and each of the "ws", "cs" and "gs" objects that has at least one
     * key is saved under its type. All three keys must be present, or getJSONObject throws and the
     * listener gets onDownloadFailed.
     */
    private void startWordDownload() {
        ContentVersions params = repository.buildBatchParams(
                this.wordIds,
                this.wordCount,
                this.characterIds,
                this.characterCount,
                this.sentenceIds,
                this.sentenceCount,
                this.languageCode);

        KnowledgePointsRequest task = new KnowledgePointsRequest(BaseApplication.getContext());
        task.setTimeout(this.timeoutMillis);
        task.setParams(params);
        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onFail() {
                // A failed, cancelled or unparseable request reports onDownloadFailed, the same as every
                // other failure branch here.
                if (loaderListener != null) {
                    loaderListener.onDownloadFailed();
                }
            }

            @Override
            public void onTaskStart() {
                if (loaderListener != null) {
                    loaderListener.onDownloadStart();
                }
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                // A null result reports failure, as does an empty decryption result below.
                if (result != null) {
                    // Only code "0" counts as success; any other code reports onDownloadFailed without
                    // saving.
                    if (result.code.equals("0")) {
                        String decrypted = TextCipher.decryptAesQuietly(result.data, BaseApplication.getContext());
                        if (!TextUtils.isEmpty(decrypted)) {
                            try {
                                List<JSONObject> items = null;
                                JSONObject root = new JSONObject(decrypted);
                                JSONObject wordsJson = root.getJSONObject("ws");
                                JSONObject charactersJson = root.getJSONObject("cs");
                                JSONObject sentencesJson = root.getJSONObject("gs");
                                Iterator<String> keys = null;

                                // Values are collected in the JSON iterator's key order. An empty
                                // group is skipped rather than saved as an empty list.
                                if (wordsJson.keys().hasNext()) {
                                    keys = wordsJson.keys();
                                    items = new ArrayList<>();
                                    JSONObject item = new JSONObject();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        item = wordsJson.getJSONObject(key);
                                        items.add(item);
                                    }

                                    repository.saveJsonItems(wordCount, TYPE_WORD, languageCode, items);
                                }

                                if (charactersJson.keys().hasNext()) {
                                    keys = charactersJson.keys();
                                    items = new ArrayList<>();
                                    JSONObject item = new JSONObject();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        item = charactersJson.getJSONObject(key);
                                        items.add(item);
                                    }

                                    repository.saveJsonItems(characterCount, TYPE_CHARACTER, languageCode, items);
                                }

                                if (sentencesJson.keys().hasNext()) {
                                    keys = sentencesJson.keys();
                                    items = new ArrayList<>();
                                    JSONObject item = new JSONObject();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        item = sentencesJson.getJSONObject(key);
                                        items.add(item);
                                    }

                                    repository.saveJsonItems(sentenceCount, TYPE_SENTENCE, languageCode, items);
                                }

                                // Success is reported once, after all present groups are saved. A
                                // JSONException in a later group leaves earlier groups saved but
                                // still reports onDownloadFailed.
                                if (loaderListener != null) {
                                    loaderListener.onDownloaded("resource_kp_downloaded");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (loaderListener != null) {
                                    loaderListener.onDownloadFailed();
                                }
                            }
                        } else {
                            if (loaderListener != null) {
                                loaderListener.onDownloadFailed();
                            }
                        }
                    } else {
                        if (loaderListener != null) {
                            loaderListener.onDownloadFailed();
                        }
                    }
                } else {
                    if (loaderListener != null) {
                        loaderListener.onDownloadFailed();
                    }
                }
            }

            @Override
            public void onTaskCancel() {
                if (loaderListener != null) {
                    loaderListener.onDownloadFailed();
                }
            }
        });

        task.execute();
    }

    /**
     * Requests one batch of a single type. An empty batch returns without a request and without
     * calling onBatchFinished, so it must never be registered in pendingBatches. Success, bad
     * code, null result, parse error, cancel and failure each end in onBatchFinished, with code 0
     * only when the batch was saved.
     */
    private void downloadBatch(final int version, final int type, final List<String> ids) {
        if (!ListUtil.isNotEmpty(ids)) {
            return;
        }

        ContentVersions params = this.repository.buildRequestParams(ids, version, type, languageCode);

        KnowledgePointsRequest task = new KnowledgePointsRequest(BaseApplication.getContext());
        task.setTimeout(this.timeoutMillis);
        task.setParams(params);

        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {

                String dataType = null;
                // Maps the type code to the response key holding that type's items; only this key
                // of the decrypted root is read.
                switch (type) {
                    case TYPE_WORD:
                        dataType = "ws";
                        break;
                    case TYPE_CHARACTER:
                        dataType = "cs";
                        break;
                    case TYPE_SENTENCE:
                        dataType = "gs";
                        break;
                }

                if (result != null) {
                    if (result.code.equals("0")) {
                        String decrypted = TextCipher.decryptAesQuietly(result.data, BaseApplication.getContext());
                        List<JSONObject> items = new ArrayList<>();
                        try {
                            JSONObject root = new JSONObject(decrypted);
                            if (dataType != null) {
                                JSONObject typeJson = root.getJSONObject(dataType);
                                Iterator<String> keys = typeJson.keys();
                                JSONObject item = new JSONObject();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    item = typeJson.getJSONObject(key);
                                    items.add(item);
                                }

                                // The batch is saved with the version passed in, which
                                // startDownload supplies from the matching count field.
                                repository.saveJsonItems(version, type, languageCode, items);
                                onBatchFinished(ids, 0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBatchFinished(ids, 1);
                        }
                    } else {
                        onBatchFinished(ids, 1);
                    }
                } else {
                    onBatchFinished(ids, 1);
                }
            }

            @Override
            public void onTaskCancel() {
                onBatchFinished(ids, 1);
            }

            @Override
            public void onFail() {
                onBatchFinished(ids, 1);
            }
        });

        task.execute();
    }


    /**
     * Synchronized so that setting the failure flag, removing the batch and checking for the last
     * one happen as one step per callback. Code 1 marks a failure, and any other code counts as
     * success.
     */
    private synchronized void onBatchFinished(List<String> ids, int code) {
        if (!ListUtil.isNotEmpty(ids)) {
            return;
        }

        if (code == 1) {
            hasFailure = true;
        }

        // The listener fires whenever a call leaves the map empty. For example, with three batches
        // where the second fails, the third completion reports onDownloadFailed.
        this.pendingBatches.remove(ids);
        if (this.pendingBatches.size() == 0) {
            if (this.loaderListener != null) {
                if (hasFailure) {
                    this.loaderListener.onDownloadFailed();
                } else {
                    this.loaderListener.onDownloaded("resource_kp_downloaded");
                }
            }
        }
    }

    /**
     * Counts ids across all three lists, treating null or empty lists as zero, to choose between
     * the combined request and per-type batches.
     */
    public void startDownload() {
        int totalIds = 0;

        if (ListUtil.isNotEmpty(this.wordIds)) {
            totalIds += this.wordIds.size();
        }
        if (ListUtil.isNotEmpty(this.characterIds)) {
            totalIds += this.characterIds.size();
        }
        if (ListUtil.isNotEmpty(this.sentenceIds)) {
            totalIds += this.sentenceIds.size();
        }

        if (totalIds < BATCH_LIMIT) {
            startWordDownload();
        } else {
            List<List<String>> batches;

            // Batches for all types are registered before any request is sent, so an early
            // completion cannot find the map empty while later batches are still unregistered.
            if (ListUtil.isNotEmpty(this.wordIds) && this.wordCount != -1) {
                batches = ListPartitioner.partition(this.wordIds, BATCH_SIZE, BATCH_LIMIT);
                for (int i = 0; i < batches.size(); i++) {
                    List<String> batch = batches.get(i);
                    if (ListUtil.isNotEmpty(batch)) {
                        pendingBatches.put(batch, TYPE_WORD);
                    }
                }
            }

            if (ListUtil.isNotEmpty(this.characterIds) && this.characterCount != -1) {
                batches = ListPartitioner.partition(this.characterIds, BATCH_SIZE, BATCH_LIMIT);
                for (int i = 0; i < batches.size(); i++) {
                    List<String> batch = batches.get(i);
                    if (ListUtil.isNotEmpty(batch)) {
                        pendingBatches.put(batch, TYPE_CHARACTER);
                    }
                }
            }

            if (ListUtil.isNotEmpty(this.sentenceIds) && this.sentenceCount != -1) {
                batches = ListPartitioner.partition(this.sentenceIds, BATCH_SIZE, BATCH_LIMIT);
                for (int i = 0; i < batches.size(); i++) {
                    List<String> batch = batches.get(i);
                    if (ListUtil.isNotEmpty(batch)) {
                        pendingBatches.put(batch, TYPE_SENTENCE);
                    }
                }
            }

            if (ListUtil.isMapNotEmpty(pendingBatches)) {
                // Requests go out in the map's iteration order, not grouped by type; each batch's
                // count field is chosen by its stored type.
                for (Map.Entry<List<String>, Integer> entry : pendingBatches.entrySet()) {
                    List<String> ids = entry.getKey();
                    int type = entry.getValue().intValue();

                    switch (type) {
                        case TYPE_WORD:
                            downloadBatch(this.wordCount, TYPE_WORD, ids);
                            break;
                        case TYPE_CHARACTER:
                            downloadBatch(this.characterCount, TYPE_CHARACTER, ids);
                            break;
                        case TYPE_SENTENCE:
                            downloadBatch(this.sentenceCount, TYPE_SENTENCE, ids);
                            break;
                        default:
                            break;
                    }
                }

                // onDownloadStart is reported only after every batch request has been executed.
                if (this.loaderListener != null) {
                    this.loaderListener.onDownloadStart();
                }
            } else {
                // When every type was excluded by an empty list or a -1 count, nothing is
                // requested and success is reported at once.
                if (this.loaderListener != null) {
                    this.loaderListener.onDownloaded("resource_kp_downloaded");
                }
            }
        }
    }
}
