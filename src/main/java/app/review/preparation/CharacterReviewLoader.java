/*
 * Prepares a character review in three steps. loadReviewData picks this round's knowledge points
 * from completed lessons and loads any missing character question data, then reports onReady.
 * queueDownloads queues pronunciation audio that is not yet on disk and reports onEmpty once the
 * queue drains. prepare puts the character details into CharCache and reports onLoaded, and
 * createIntent packs the points for CharacterReviewActivity. Every later step reads reviewKps,
 * which only loadReviewData fills, so it must run first. Each queued file's callback feeds
 * onDownloadResult, which drains pendingDownloads under a static lock shared by all instances.
 */
package app.review.preparation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.content.model.DictEntry;
import app.content.model.ResourceItem;
import app.content.model.SentenceDetail;
import app.content.model.Topic;
import app.download2.DownloadManager;
import app.download2.DownloadManager.DownloadTaskInfo;
import app.kp.resource.KpResourceManager;
import app.lesson.manager.TopicRepository;
import app.lesson.wordview.CharCache;
import app.lesson.wordview.WordTextHelper;
import app.review.contract.PreparationListener;
import app.review.contract.ReviewLoader;
import app.study.queue.QuestionPicker;
import app.util.TextCipher;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.review.activity.CharacterReviewActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 汉字复习加载器。
 * <p>
 * 从 TopicRepository 收集已完成课的复习知识点 → KpResourceManager 读取
 * 汉字信息并下载发音资源 → 构建启动 CharacterReviewActivity 的 Intent。
 */
public class CharacterReviewLoader implements ReviewLoader, DownloadTarget.DownloadListener {

    // ── 内部模型 ──
    private static final Object LOCK = new Object();

    // ── 依赖 ──
    private Context context;
    /**
     * kpMapper chooses which knowledge points to review; dataProvider both queries local data and
     * loads missing question data.
     */
    private QuestionPicker kpMapper;
    private KpResourceManager dataProvider;
    private PreparationListener listener;
    private String currentCourse;

    // ── 列表缓存 ──
    private List<String> reviewKps = new ArrayList<>();
    /**
     * Ids returned by queryAllIdsByType with type 1 for this course, meaning character data that
     * still has to be loaded before review.
     */
    private List<String> pendingUids = new ArrayList<>();
    /**
     * Keyed by each item's token, the MD5 of its URL, so a URL already present is stored once;
     * onDownloadResult removes entries by that key.
     */
    private ConcurrentHashMap<String, ResourceItem> pendingDownloads = new ConcurrentHashMap<>();

    // ── 设置属性 ──
    private int totalDownloads;
    /**
     * Not read by the loader itself; it is only passed on through the intent extra "review_state".
     */
    private int reviewState;
    /**
     * Selects the final callback when the queue empties: 2 sends onEmpty, 1 sends onStatus(1). It
     * is recomputed from cancelled on every non-failure result.
     */
    private int downloadState = 2;
    /**
     * Set by cancelDownloads and never reset in this class, so after one cancel, any later batch
     * that drains ends with onStatus(1) instead of onEmpty.
     */
    private boolean cancelled = false;

    /**
     * The course language is resolved once here, and every query and load in this loader uses that
     * value.
     */
    public CharacterReviewLoader(Context context, int reviewState) {
        this.context = context;
        this.reviewState = reviewState;
        this.currentCourse = LocaleUtils.resolveAppLanguage(context);
        this.dataProvider = new KpResourceManager(this.context);
        this.kpMapper = new QuestionPicker(this.context);
    }

    /**
     * This loader is the listener passed to loadQuestionsByType in loadReviewData, so a failed
     * question load reports status 4 (the value of RESULT_CANCELLED) rather than touching the
     * download queue.
     */
    @Override
    public void onDownloadFailed() {
        if (listener != null) listener.onStatus(4);
    }

    /**
     * Copies each SentenceDetail field by field into a DictEntry, with Uid becoming Id, and hands
     * the whole list to the CharCache singleton in one call.
     */
    private void saveCharacters(List<SentenceDetail> details) {
        ArrayList<DictEntry> items = new ArrayList<>();
        for (SentenceDetail detail : details) {
            DictEntry tmp = new DictEntry();
            tmp.Txt = detail.Txt;
            tmp.Txt_Trad = detail.Txt_Trad;
            tmp.Trans = detail.Trans;
            tmp.Pinyin = detail.Pinyin;
            tmp.Pron = detail.Pron;
            tmp.Id = detail.Uid;
            items.add(tmp);
        }
        CharCache.getInstance().setChars(items);
    }

    /////////////////// ReviewLoader相关内容 ///////////////////

    /**
     * 收集复习知识点，并按需拉取汉字题目数据。
     * @param context 未使用
     */
    @Override
    public void loadReviewData(Context context) {
        // With no completed-lesson points there is nothing to review, so the loader reports
        // ERROR_LOAD and stops before choosing a batch.
        LinkedHashMap<Topic, List<String>> topicReviewsMap = TopicRepository.getCompletedLessonsByTopic(this.context, true);
        if (!ListUtil.isMapNotEmpty(topicReviewsMap)) {
            if (listener != null) listener.onStatus(PreparationListener.ERROR_LOAD);
            return;
        }

        // 选出本轮复习的知识点
        reviewKps.clear();
        // reviewKps is cleared first, so a second call replaces the batch instead of appending to
        // it.
        reviewKps.addAll(kpMapper.selectFirstBatch(topicReviewsMap));

        if (!ListUtil.isNotEmpty(reviewKps)) {
            if (listener != null) {
                listener.onStatus(PreparationListener.ERROR_LOAD);
                return;
            }
        }

        // 查询需要拉取的知识点
        pendingUids = dataProvider.queryAllIdsByType(1, currentCourse, reviewKps);

        // A network check happens only when ids are missing. For example, 10 chosen points with 3
        // missing ids need the network and end in onDownloaded. With 0 missing ids, onReady fires
        // immediately and works offline.
        if (ListUtil.isNotEmpty(pendingUids)) {
            boolean isNetworkOff = !HttpRequest.isNetworkAvailable(this.context);
            if (isNetworkOff) {
                if (listener != null) listener.onStatus(PreparationListener.ERROR_NETWORK);
                return;
            }

            // 网络正常就启动加载
            dataProvider.loadQuestionsByType(0, 1, currentCourse, pendingUids, this);

        } else {
            // Nothing to load, so the review data is already complete locally.
            if (listener != null) listener.onReady();
        }
    }

    // DataProvider 回调：题目数据加载完成
    @Override
    public void onDownloaded(String event) {
        // Completion of the question load started in loadReviewData; the event string is ignored
        // and any completion means ready.
        if (listener != null) listener.onReady();
    }

    @Override
    public void prepare() {
        // Re-reads the details for reviewKps from local data, which the question load in
        // loadReviewData has filled.
        saveCharacters(dataProvider.getWordDetails(currentCourse, reviewKps));
        if (listener != null) listener.onLoaded();

    }

    /**
     * 返回一个启动 {@link CharacterReviewActivity} 的 Intent。
     *
     * @param context 应用上下文
     * @return 启动 CharacterReviewActivity 的 Intent
     */
    @Override
    public Intent createIntent(Context context) {
        // Review type 3 and the bundle key "review_bundel" must match what the activity reads. The
        // cast holds because reviewKps is always the ArrayList created at field initialisation,
        // which is only cleared and refilled.
        Intent intent = new Intent(context, CharacterReviewActivity.class);
        intent.putExtra("review_type", 3);
        intent.putExtra("review_state", this.reviewState);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("review_kps", (ArrayList<String>) this.reviewKps);
        intent.putExtra("review_bundel", bundle);
        return intent;
    }

    //////////////////////////// 下载流程相关内容 /////////////////////////

    @Override
    public void setPreparationListener(PreparationListener listener) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Cancellation of the question load from loadReviewData, reported with the same status 4 as a
     * failure.
     */
    @Override
    public void onCancel() {
        if (listener != null) listener.onStatus(4);
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onProgress(long downloadSize, long totalSize) {

    }

    /**
     * One instance per queued file, carrying its item so each result can be matched to a token: 0
     * means done, 1 failed, 2 cancelled.
     */
    private class DownloadCallback implements DownloadTarget.DownloadListener {

        private ResourceItem resource;

        public DownloadCallback(ResourceItem resource) {
            this.resource = resource;
        }

        @Override
        public void onProgress(long downloadSize, long totalSize) {

        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onCancel() {
            onDownloadResult(resource.getToken(), 2);
        }

        @Override
        public void onDownloaded(String event) {
            onDownloadResult(resource.getToken(), 0);
        }

        @Override
        public void onDownloadFailed() {
            onDownloadResult(resource.getToken(), 1);
        }
    }


    @Override
    public void downloadResources(ConcurrentHashMap<String, ResourceItem> mDownloadResourcesQueue) {
        // The count of items handed over is stored before enqueueing.
        totalDownloads = mDownloadResourcesQueue.size();

        if (ListUtil.isMapNotEmpty(mDownloadResourcesQueue)) {
            for (Map.Entry<String, ResourceItem> entry : mDownloadResourcesQueue.entrySet()) {
                ResourceItem item = entry.getValue();
                int type = item.getType();
                // Only type 1 (audio) is enqueued, matching queueDownloads, which builds only type
                // 1 items.
                switch (type) {
                    case 1:
                        DownloadTaskInfo audioTask = new DownloadTaskInfo();
                        audioTask.setLocation(item.getUrl());
                        audioTask.setDownLoadTarget(MediaPathUtil.getAudioFilePath(item.getName()));
                        audioTask.setFutureListener(new DownloadCallback(item));
                        // Each file gets one retry in DownloadManager before its failure callback
                        // reaches onDownloadResult with event 1.
                        audioTask.setAllowReTryTimes(1);
                        DownloadManager.enqueue(audioTask);
                        break;
                }
            }
        }

    }

    /**
     * 单个资源下载结束：event 为 1 时取消全部下载，否则从队列移除，队列清空后通知 listener。
     */
    @Override
    public void onDownloadResult(String token, int event) {
        // A result without a token cannot be matched to a queue entry, so it reports status 4 and
        // leaves the queue unchanged.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) listener.onStatus(4);
            return;
        }
        // LOCK is static, so results from any instance of this class are serialised against each
        // other and against cancelDownloads.
        synchronized (LOCK) {
            boolean isAllParentLoaded = event == 1;
            // Event 1 comes from a failed file. It cancels every other download, which sends
            // onStatus(1) from cancelDownloads, and then onStatus(4) here. Results arriving later
            // for the cleared entries find nothing to remove and send nothing.
            if (isAllParentLoaded) {
                cancelDownloads();
                if (listener != null) listener.onStatus(4);
                return;
            } else {
                // Cancelled (2) and successful (0) results both fall through here and remove their
                // entry.
                if (!cancelled) downloadState = 2;
                else downloadState = 1;
            }
            // Error and cancel results still remove their entry, so a failed file does not hold
            // the queue open.
            // Only the result that empties the queue sends the final callback.
            if (pendingDownloads.remove(token) != null && pendingDownloads.size() == 0) {
                // Example with tokens A and B queued: A succeeds and 1 entry remains, so nothing
                // is sent. B is cancelled, cancelled is still false, the queue is empty, and
                // onEmpty fires once.
                if (listener != null) {
                    if (downloadState == 2) {
                        listener.onEmpty();
                    } else if (downloadState == 1) {
                        listener.onStatus(1);
                    }
                }
            }
        }
    }

    /**
     * 取消全部下载并清空队列。
     */
    @Override
    public void cancelDownloads() {
        // Clearing the map before any pending callbacks return makes their later removals return
        // null, so none of them can trigger a second final callback.
        synchronized (LOCK) {
            downloadState = 1;
            DownloadManager.cancelAll();
            cancelled = true;
            pendingDownloads.clear();
            // The map was just cleared, so this check passes and onStatus(1) is sent whenever a
            // listener is set.
            if (pendingDownloads.size() == 0) {
                if (listener != null) {
                    listener.onStatus(1);
                }
            }
        }
    }

    /**
     * 收集复习汉字缺失的发音音频并开始下载。
     *
     * @param context 未使用
     */
    @Override
    public void queueDownloads(Context context) {
        // Reads the details for reviewKps, so loadReviewData must have filled reviewKps first.
        List<SentenceDetail> pendingDetails = dataProvider.getWordDetails(currentCourse, reviewKps);

        if (ListUtil.isNotEmpty(pendingDetails)) {
            pendingDownloads.clear();
            for (SentenceDetail word : pendingDetails) {

                // The Pron value becomes an audio file name and then a URL. Two characters that
                // share a pronunciation give the same URL and token, so only one download is
                // queued for them.
                String pron = WordTextHelper.buildAudioFileName(word.Pron);
                String audioUrl = MediaPathUtil.getPronUrl(pron);

                ResourceItem token = new ResourceItem();
                token.setType(1);
                token.setName(pron);
                token.setUrl(audioUrl);
                token.setToken(TextCipher.md5(token.getUrl()));

                // Files already on disk are skipped, so a repeat run queues only what is still
                // missing.
                if (!MediaPathUtil.isMediaFileExisting(token)) {
                    pendingDownloads.put(token.getToken(), token);
                }
            }

            // The network is needed only when something is queued; otherwise the loader reports
            // onEmpty at once without going online.
            if (ListUtil.isMapNotEmpty(pendingDownloads)) {
                boolean isNetworkOff = !HttpRequest.isNetworkAvailable(this.context);
                if (isNetworkOff) {
                    if (listener != null) listener.onStatus(PreparationListener.ERROR_NETWORK);
                    return;
                }
                this.downloadResources(pendingDownloads);
            } else {
                if (listener != null) {
                    listener.onEmpty();
                }
            }


        } else {
            // No details for the chosen points means no audio can be derived, which is reported as
            // ERROR_LOAD.
            if (listener != null) listener.onStatus(PreparationListener.ERROR_LOAD);
        }

    }

}
