/*
 * Downloads per-question metadata for one video in batches and saves it through
 * KpResourceManager.saveGrammarInfos. startDownload splits the question ids with ListPartitioner,
 * records each non-empty batch in pendingBatches and sends one VideoQuestionsRequest per batch.
 * Each response is parsed into key to (info, ts) pairs, and every callback ends in
 * onBatchFinished, which reports the combined result after the last batch.
 */
package app.kp.resource;

import android.text.TextUtils;
import android.util.Pair;

import app.api.DownloadTarget;
import app.api.task.ApiTask;
import app.api.task.VideoQuestionsRequest;
import app.util.ListPartitioner;
import app.util.ListUtil;
import app.util.LocaleUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoQuestionMetaLoader {
    /**
     * Only TYPE_DEFAULT is stored as a batch value, and downloadBatch does not read it.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ALT = TYPE_DEFAULT + 1;
    private static final int TYPE_EXTRA = TYPE_DEFAULT + 2;
    private static final int BATCH_SIZE = 600;
    private static final int BATCH_LIMIT = 600;
    /**
     * Outstanding batches keyed by their id list; keys compare by contents, so batches with equal
     * contents share one entry.
     */
    private ConcurrentHashMap<List<String>, Integer> pendingBatches = new ConcurrentHashMap<>();
    private boolean hasFailure = false;
    private KpResourceManager repository;
    /**
     * A videoId of -1 makes startDownload skip all requests and report success immediately.
     */
    private int videoId = -1;
    private List<String> questionIds = new ArrayList<>();
    private DownloadTarget.DownloadListener loaderListener;
    private String languageCode;

    public VideoQuestionMetaLoader(List<String> questionIds,
                                   int videoId,
                                   String language,
                                   DownloadTarget.DownloadListener listener) {
        loaderListener = listener;
        // A null or empty language falls back to the app language from the application context.
        languageCode = TextUtils.isEmpty(language) ? LocaleUtils.resolveAppLanguage(BaseApplication.getContext()) : language;
        this.questionIds = questionIds;
        this.videoId = videoId;

        this.repository = new KpResourceManager(BaseApplication.getContext());
    }

    /**
     * Passes the video id, the language and the joined ids to execute, in that order. Unlike
     * KpResourceLoader, this parses the response data as plain JSON without decryption. Each
     * top-level key must hold an object with a string "info" and a long "ts", or the JSONException
     * marks the batch failed.
     */
    private void downloadBatch(final List<String> ids) {
        String idTxt = this.repository.joinIds(ids);
        String lang = languageCode;
        String vIdTxt = String.valueOf(videoId);
        VideoQuestionsRequest task = new VideoQuestionsRequest(BaseApplication.getContext());
        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                if (result != null) {
                    if (result.code.equals("0")) {
                        try {
                            JSONObject root = new JSONObject(result.data);
                            JSONObject dataJson = root;
                            HashMap<String, Pair<String, Long>> map = new HashMap<>();

                            Iterator<String> keys = dataJson.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String info = dataJson.getJSONObject(key).getString("info");
                                Long ts = dataJson.getJSONObject(key).getLong("ts");
                                map.put(key, new Pair<String, Long>(info, ts));
                            }

                            // All pairs of one batch are saved in a single call, under the
                            // language fixed at construction, before the batch is marked done.
                            repository.saveGrammarInfos(languageCode, map);
                            onBatchFinished(ids, 0);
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

        task.execute(vIdTxt, lang, idTxt);
    }

    /**
     * Synchronized so that recording a failure and the empty-map check happen together. The
     * listener fires once, after the last batch: onDownloadFailed if any batch failed, otherwise
     * onDownloaded with the tag.
     */
    private synchronized void onBatchFinished(List<String> ids, int code) {
        if (!ListUtil.isNotEmpty(ids)) {
            return;
        }

        if (code == 1) {
            hasFailure = true;
        }

        pendingBatches.remove(ids);
        if (pendingBatches.size() == 0) {
            // 所有批次处理完毕后通知监听器
            if (loaderListener != null) {
                if (hasFailure) {
                    loaderListener.onDownloadFailed();
                } else {
                    loaderListener.onDownloaded("video_question_meta_data_downloaded");
                }
            }
        }
    }

    public void startDownload() {
        List<List<String>> batches;

        // All batches are registered before any request is sent, so no early callback finds the
        // map empty while others remain.
        if (ListUtil.isNotEmpty(this.questionIds) && this.videoId != -1) {
            batches = ListPartitioner.partition(this.questionIds, BATCH_SIZE, BATCH_LIMIT);
            for (int i = 0; i < batches.size(); i++) {
                List<String> batch = batches.get(i);
                if (ListUtil.isNotEmpty(batch)) {
                    pendingBatches.put(batch, TYPE_DEFAULT);
                }
            }
        }

        if (ListUtil.isMapNotEmpty(pendingBatches)) {
            for (Map.Entry<List<String>, Integer> entry : pendingBatches.entrySet()) {
                List<String> ids = entry.getKey();
                downloadBatch(ids);
            }

            // As in KpResourceLoader, onDownloadStart follows the execute calls for all batches.
            if (this.loaderListener != null) {
                this.loaderListener.onDownloadStart();
            }

        } else {
            // With no ids or a -1 video id, nothing is requested and the success tag is reported
            // at once.
            if (this.loaderListener != null) {
                this.loaderListener.onDownloaded("video_question_meta_data_downloaded");
            }
        }
    }
}
