/*
 * Prepares a mixed "difficult" review covering grammar, word and character knowledge points.
 * loadReviewData picks up to five points, splits them by their G, W or C prefix and loads missing
 * question data for each kind. It also starts a separate grammar question sync, and the two
 * completions are joined through kpResourceReady and grammarQuestionReady into a single onReady.
 * queueDownloads gathers question loads, pictures, audio and video into pendingDownloads and
 * dispatches them. Each item's completion is drained in onDownloadResult under a static lock until
 * the queue is empty. prepare builds the Question list that createIntent wraps into a Lesson, so
 * prepare must run before createIntent.
 */
package app.review.preparation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.content.model.Lesson;
import app.content.model.Question;
import app.content.model.ResourceItem;
import app.content.model.Sentence;
import app.content.model.SentenceDetail;
import app.content.model.Topic;
import app.content.model.WordDetail;
import app.download2.DownloadManager;
import app.download2.DownloadManager.DownloadTaskInfo;
import app.exercise.question2.ReviewQuestionBuilder;
import app.kp.resource.AudioTokenCollector;
import app.kp.resource.KpResourceManager;
import app.kp.resource.ResourceKeyUtils;
import app.lesson.manager.TopicRepository;
import app.lesson.wordview.WordTextHelper;
import app.review.contract.PreparationListener;
import app.review.contract.ReviewLoader;
import app.study.queue.QuestionPicker;
import app.util.TextCipher;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.review.activity.DifficultReviewActivity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 难点复习加载器。
 * <p>
 * 1. 将复习知识点按语法、词汇、汉字拆分并拉取对应题目数据
 * 2. 收集缺失的音频等资源并下载
 * 3. 生成题目并构建启动 DifficultReviewActivity 的 Intent
 */
public class DifficultReviewLoader implements ReviewLoader, DownloadTarget.DownloadListener {

    // ── 内部模型 ──
    private static final Object LOCK = new Object();
    /**
     * Set when the per-kind question load from loadReviewData finishes, or at once when nothing is
     * missing; it is one half of the readiness gate.
     */
    private boolean kpResourceReady;
    /**
     * The other half of the gate: set when the nested grammar question sync finishes, or at once
     * when there are no grammar points or nothing to sync.
     */
    private boolean grammarQuestionReady;

    // ── 依赖 ──
    private QuestionPicker kpMapper;
    private KpResourceManager dataProvider;
    private Context context;
    private PreparationListener listener;
    private String currentCourse;

    // ── List 缓存 ──
    private List<Question> questions = new ArrayList<>();
    /**
     * Subsets of reviewKps split by prefix in loadReviewData; queueDownloads reads them to decide
     * which audio and grammar tasks to build.
     */
    private List<String> charKps = new ArrayList<>();
    private List<String> wordKps = new ArrayList<>();
    private List<String> grammarKps = new ArrayList<>();
    private List<String> reviewKps = new ArrayList<>();
    /**
     * Keyed by token, either the MD5 of a URL or of the fixed name "word", so the same file or the
     * word-question load is queued once.
     */
    private ConcurrentHashMap<String, ResourceItem> pendingDownloads = new ConcurrentHashMap<>();
    /**
     * Filled once in the constructor from completed lessons; both loadReviewData and
     * queueDownloads read this snapshot.
     */
    private LinkedHashMap<Topic, List<String>> kpsByGroup = new LinkedHashMap<>();
    /**
     * Replaced on each queueDownloads with the decoded grammar metadata from which the grammar
     * audio tasks are built.
     */
    private HashMap<String, List<Question>> grammarQuestionMap = new HashMap<>();

    // ── 设置属性 ──
    private int reviewState;
    /**
     * 2 ends a drained queue with onEmpty and 1 with onStatus(1). It is recomputed from cancelled
     * on every non-failure result.
     */
    private int downloadState = 2;
    /**
     * Set by cancelDownloads and never reset in this class, so a later batch that drains ends with
     * onStatus(1).
     */
    private boolean cancelled = false;

    /**
     * Completed lessons are read here rather than in loadReviewData, so lessons completed after
     * construction are not seen by this instance.
     */
    public DifficultReviewLoader(Context context, int reviewState) {
        this.context = context;
        this.listener = null;
        this.dataProvider = new KpResourceManager(this.context);
        this.kpMapper = new QuestionPicker(this.context);
        this.reviewState = reviewState;
        this.currentCourse = LocaleUtils.resolveAppLanguage(context);
        this.kpResourceReady = false;
        this.grammarQuestionReady = false;
        this.kpsByGroup = TopicRepository.getCompletedLessonsByTopic(this.context, true);
    }

    ////////////////// 主流程相关内容 ////////////////////

    // 知识点资源与语法题目都就绪后才通知
    private synchronized void notifyIfReady() {
        // onReady fires only when both flags are true. If both completions arrive, each calls
        // this, but only the second sees both set. The method is synchronized on this, the same
        // monitor as onDownloaded, so the check and the flags stay consistent.
        if (kpResourceReady && grammarQuestionReady) {
            if (listener != null) listener.onReady();
        }
    }

    /**
     * 通过 ReviewQuestionBuilder.buildReviewList() 将 reviewKps
     * 转换为 Question 列表，完成后通知 listener。
     */
    @Override
    public void prepare() {
        // Builds questions from reviewKps, so loadReviewData must have run first. An empty result
        // reports ERROR_LOAD instead of onLoaded.
        this.questions = ReviewQuestionBuilder.buildReviewList(context, reviewKps);
        if (!ListUtil.isNotEmpty(questions)) {
            if (listener != null) listener.onStatus(PreparationListener.ERROR_LOAD);
            return;
        }

        if (listener != null) listener.onLoaded();
    }

    /**
     * 返回一个启动 {@link DifficultReviewActivity} 的 Intent。
     * <p>
     * 使用 prepare 生成的 questions 组装 Lesson model、bundle 和 intent。
     *
     * @param context 应用上下文
     * @return 启动 DifficultReviewActivity 的 Intent
     */
    @Override
    public Intent createIntent(Context context) {
        // Uses this.context rather than the argument when building the Lesson; the argument is
        // used only for the Intent.
        Lesson lessonModel = Lesson.parseQuestionsIntoLessonModel(this.context, this.questions);

        Bundle bundle = new Bundle();
        bundle.putSerializable("review_lesson_model", lessonModel);
        // The cast requires reviewKps to be an ArrayList at runtime, and here it is whatever list
        // loadTopIds returned.
        bundle.putStringArrayList("review_kps", (ArrayList<String>) this.reviewKps);

        Intent intent = new Intent(context, DifficultReviewActivity.class);
        intent.putExtra("review_state", this.reviewState);
        // Review type 4 and the bundle key "review_bundel" must match what DifficultReviewActivity
        // reads.
        intent.putExtra("review_type", 4);
        intent.putExtra("review_bundel", bundle);
        return intent;
    }

    //////////////////////////// 下载流程相关内容 /////////////////////////

    /**
     * 按列表逐项分派下载逻辑：文件类资源交由 DownloadManager 下载，
     * 题目类资源交由 KpResourceManager 加载。
     *
     * @param pendingItemsMap 待下载资源队列
     */
    @Override
    public void downloadResources(ConcurrentHashMap<String, ResourceItem> pendingItemsMap) {
        // Types 0 to 2 are picture, audio and video files for DownloadManager. Types 3 to 5 are
        // question loads for word, character and grammar data (kinds 0, 1 and 2). All six report
        // back through a DownloadCallback carrying the item's token.
        if (ListUtil.isMapNotEmpty(pendingItemsMap)) {
            for (Map.Entry<String, ResourceItem> entry : pendingItemsMap.entrySet()) {
                ResourceItem item = entry.getValue();
                int type = item.getType();
                switch (type) {
                    case 0:
                        DownloadTaskInfo pictureTask = new DownloadTaskInfo();
                        pictureTask.setLocation(item.getUrl());
                        pictureTask.setDownLoadTarget(MediaPathUtil.getPictureFilePathChecked(item.getName()));
                        pictureTask.setFutureListener(new DownloadCallback(item));
                        pictureTask.setAllowReTryTimes(1);
                        DownloadManager.enqueue(pictureTask);
                        break;
                    case 1:
                        DownloadTaskInfo audioTask = new DownloadTaskInfo();
                        audioTask.setLocation(item.getUrl());
                        audioTask.setDownLoadTarget(MediaPathUtil.getAudioFilePath(item.getName()));
                        audioTask.setFutureListener(new DownloadCallback(item));
                        audioTask.setAllowReTryTimes(1);
                        DownloadManager.enqueue(audioTask);
                        break;
                    case 2:
                        DownloadTaskInfo videoTask = new DownloadTaskInfo();
                        videoTask.setLocation(item.getUrl());
                        videoTask.setDownLoadTarget(MediaPathUtil.getVideoFilePath(item.getName()));
                        videoTask.setFutureListener(new DownloadCallback(item));
                        videoTask.setAllowReTryTimes(1);
                        DownloadManager.enqueue(videoTask);
                        break;
                    case 3:
                        // The question load uses the item's own language and uid list instead of
                        // the loader's fields, so an item carries everything it needs.
                        dataProvider.loadQuestionsByType(0, 0, item.getLang(), item.getUids(),
                                new DownloadCallback(item));
                        break;
                    case 4:
                        dataProvider.loadQuestionsByType(0, 1, item.getLang(), item.getUids(),
                                new DownloadCallback(item));
                        break;
                    case 5:
                        dataProvider.loadQuestionsByType(0, 2, item.getLang(), item.getUids(),
                                new DownloadCallback(item));
                        break;
                }

            }
        }
    }

    /**
     * Maps a file or question load result onto onDownloadResult: 0 done, 1 failed, 2 cancelled.
     * This keeps per-item results apart from the loader's own DownloadListener methods.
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
    public void loadReviewData(Context context) {
        // The readiness checks below may call the listener synchronously, so a listener is
        // required before any work starts.
        if (this.listener == null) {
            throw new IllegalStateException("please set PreparationListen to keep function working");
        }

        // 没有已完成课的知识点
        boolean noOldData = !ListUtil.isMapNotEmpty(kpsByGroup);
        if (noOldData) {
            if (listener != null) listener.onStatus(PreparationListener.ERROR_LOAD);
            return;
        }

        // At most five points are taken for this round, and they come from kpMapper rather than
        // from kpsByGroup, which only guards that completed lessons exist.
        this.reviewKps = this.kpMapper.loadTopIds(5);
        boolean noNewData = !ListUtil.isNotEmpty(reviewKps);
        if (noNewData) {
            if (listener != null) listener.onStatus(PreparationListener.ERROR_LOAD);
            return;

        }

        // Example: for ["G1", "W2", "C3", "W4"], grammarKps holds G1, wordKps holds W2 and W4, and
        // charKps holds C3, assuming each filter keeps points with its prefix.
        this.grammarKps = ResourceKeyUtils.filterGPrefixed(this.reviewKps);
        this.wordKps = ResourceKeyUtils.filterWPrefixed(this.reviewKps);
        this.charKps = ResourceKeyUtils.filterCPrefixed(this.reviewKps);

        List<String> grammarIds = new ArrayList<>();
        List<String> wordIds = new ArrayList<>();
        List<String> charIds = new ArrayList<>();

        if (ListUtil.isNotEmpty(this.grammarKps)) {
            grammarIds.addAll(this.dataProvider.queryAllIdsByType(2, this.currentCourse, this.grammarKps));
        }

        if (ListUtil.isNotEmpty(this.wordKps)) {
            wordIds.addAll(this.dataProvider.queryAllIdsByType(0, this.currentCourse, this.wordKps));
        }

        if (ListUtil.isNotEmpty(this.charKps)) {
            charIds.addAll(this.dataProvider.queryAllIdsByType(1, this.currentCourse, this.charKps));
        }

        // One network check covers all three kinds, and a single startDefaultQuestionLoad fetches
        // them together. Its completion arrives as "resource_kp_downloaded".
        if (ListUtil.isNotEmpty(grammarIds) || ListUtil.isNotEmpty(wordIds) || ListUtil.isNotEmpty(charIds)) {
            boolean isNetworkOff = !HttpRequest.isNetworkAvailable(this.context);
            if (isNetworkOff) {
                if (listener != null) listener.onStatus(PreparationListener.ERROR_NETWORK);
                // This return also skips the grammar sync below, so neither flag is set and
                // onReady never fires for this call.
                return;
            }
            // 启动知识点资源加载
            this.dataProvider.startDefaultQuestionLoad(wordIds, 0, charIds, 0, grammarIds, 0, this.currentCourse, this);
        } else {
            // Nothing is missing, so this half of the gate is set at once; onReady still waits for
            // the grammar half.
            this.kpResourceReady = true;
            notifyIfReady();
        }

        // 同步语法题目
        if (ListUtil.isNotEmpty(grammarKps)) {
            // Grammar kps need a second sync of the questions they nest; its completion arrives in
            // onDownloaded as "grammar_question_downloaded".
            List<String> nestedGrammarIds = dataProvider.queryWordIds(this.currentCourse, this.grammarKps);

            // The network is checked again because the sync is a separate request; an earlier
            // offline state would already have returned above.
            if (ListUtil.isNotEmpty(nestedGrammarIds)) {
                boolean isNetworkOff = !HttpRequest.isNetworkAvailable(this.context);
                if (isNetworkOff) {
                    if (listener != null) listener.onStatus(PreparationListener.ERROR_NETWORK);
                    return;
                }
                this.dataProvider.syncGrammarQuestions(this.currentCourse, nestedGrammarIds, this);
            } else {
                // 没有需要同步的语法题目
                this.grammarQuestionReady = true;
                notifyIfReady();
            }
        } else {
            // 没有语法知识点
            this.grammarQuestionReady = true;
            notifyIfReady();
        }

    }

    @Override
    public void setPreparationListener(PreparationListener listener) {
        // A null argument is ignored, so the listener needed by loadReviewData cannot be cleared
        // here.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 题目数据加载完成的回调，按完成的数据种类更新就绪状态。
     *
     * @param result 完成的数据种类
     */
    @Override
    public synchronized void onDownloaded(String result) {
        // Both events come from calls that pass this loader as the listener. Any other string is
        // ignored and sets no flag.
        switch (result) {
            case "grammar_question_downloaded":
                grammarQuestionReady = true;
                notifyIfReady();
                break;
            case "resource_kp_downloaded":
                kpResourceReady = true;
                notifyIfReady();
                break;
        }
    }

    @Override
    public void onProgress(long downloadSize, long totalSize) {

    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onCancel() {
        // A cancelled or failed question load started from loadReviewData reports status 4 (the
        // value of RESULT_CANCELLED) and leaves both readiness flags false.
        if (listener != null) listener.onStatus(4);
    }

    @Override
    public void onDownloadFailed() {
        if (listener != null) listener.onStatus(4);
    }

    @Override
    public void onDownloadResult(String token, int event) {
        // Unlike a failure, a result without a token is dropped silently and the queue is left as
        // it is.
        if (TextUtils.isEmpty(token)) return;
        synchronized (LOCK) {
            boolean isAllParentLoaded = event == 1;
            // A failure on any item cancels all downloads, which sends onStatus(1) from
            // cancelDownloads, and then sends onStatus(4) here. Question loads of types 3 to 5 are
            // not DownloadManager tasks, but their results can no longer be found in the cleared
            // queue.
            if (isAllParentLoaded) {
                cancelDownloads();
                if (listener != null) listener.onStatus(4);
                return;
            } else {
                if (!cancelled) downloadState = 2;
                else downloadState = 1;
            }
            // Example: with the "word" token and two audio tokens queued, the first two results
            // leave entries behind. The third empties the map and sends onEmpty once, since a
            // result whose token is already gone cannot reach this branch.
            if (pendingDownloads.remove(token) != null && pendingDownloads.size() == 0) {
                if (listener != null) {
                    if (downloadState == 2) {
                        listener.onEmpty();
                    } else if (downloadState == 1) {
                        listener.onStatus(1);
                        return;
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
        synchronized (LOCK) {
            downloadState = 1;
            // The queue is cleared right after cancelAll, so callbacks still in flight find no
            // entry and cannot send a second final callback.
            DownloadManager.cancelAll();
            cancelled = true;
            pendingDownloads.clear();
            // Always true right after the clear, so onStatus(1) goes out whenever a listener is
            // set.
            if (pendingDownloads.size() == 0) {
                if (listener != null) {
                    listener.onStatus(1);
                }
            }
        }
    }

    @Override
    public void queueDownloads(Context context) {
        // Both collections are reset so a repeated call rebuilds the queue from scratch instead of
        // merging with an earlier one.
        this.grammarQuestionMap.clear();
        this.pendingDownloads.clear();
        List<String> ids = new ArrayList<>();
        // 1. 汇总所有已完成课的知识点
        for (Map.Entry<Topic, List<String>> item : this.kpsByGroup.entrySet()) {
            ids.addAll(item.getValue());
        }

        // Word questions are gathered for every point in completed lessons, not only the review
        // batch; queryIdsByType then keeps only ids whose data is missing.
        List<String> prefixedIds = this.dataProvider.filterValidIds(ids);

        List<String> pendingWordIds = this.dataProvider.queryIdsByType(
                0,
                this.currentCourse,
                ResourceKeyUtils.filterWPrefixed(prefixedIds));

        if (ListUtil.isNotEmpty(pendingWordIds)) {
            ResourceItem token = new ResourceItem();
            token.setType(3);
            token.setLang(this.currentCourse);
            token.setName("word");
            token.setUids(pendingWordIds);
            // The token is derived from the fixed name "word", so at most one word-question load
            // is queued per run.
            token.setToken(TextCipher.md5("word"));
            pendingDownloads.put(token.getToken(), token);
        }

        // 词汇资源加载。
        if (ListUtil.isNotEmpty(this.wordKps)) {

            // 2. 生成词汇及例句的音频下载列表
            List<WordDetail> validSentences = this.dataProvider.getGrammarDetails(this.currentCourse, this.wordKps);

            // Each word adds its pronunciation audio, and each of its example sentences adds
            // another audio item. Files already on disk are skipped, and shared URLs collapse to
            // one entry by token.
            for (WordDetail detail : validSentences) {
                String pron = WordTextHelper.buildAudioFileName(detail.Pron);
                String audioUrl = MediaPathUtil.getPronUrl(pron);

                ResourceItem token = new ResourceItem();
                token.setType(1);
                token.setUrl(audioUrl);
                token.setName(pron);
                token.setToken(TextCipher.md5(token.getUrl()));
                if (!MediaPathUtil.isMediaFileExisting(token)) {
                    pendingDownloads.put(token.getToken(), token);
                }

                List<Sentence> sentences = detail.getDSentences(context);
                if (ListUtil.isNotEmpty(sentences)) {
                    for (int i = 0; i < sentences.size(); i++) {
                        String url = sentences.get(i).AudioFileName;
                        // Sentence audio uses getAudioUrl on the sentence's file name, while
                        // pronunciations go through buildAudioFileName and getPronUrl.
                        audioUrl = MediaPathUtil.getAudioUrl(url);

                        ResourceItem stoken = new ResourceItem();
                        stoken.setType(1);
                        stoken.setUrl(audioUrl);
                        stoken.setName(url);
                        stoken.setToken(TextCipher.md5(stoken.getUrl()));
                        if (!MediaPathUtil.isMediaFileExisting(stoken)) {
                            pendingDownloads.put(stoken.getToken(), stoken);
                        }
                    }
                }
            }
        }

        if (ListUtil.isNotEmpty(charKps)) {
            List<SentenceDetail> wordDetails = this.dataProvider.getWordDetails(this.currentCourse, this.charKps);

            // Character pronunciation audio is built the same way as in the word branch, but
            // without sentences.
            for (SentenceDetail detail : wordDetails) {
                String pron = WordTextHelper.buildAudioFileName(detail.Pron);
                String audioUrl = MediaPathUtil.getPronUrl(pron);

                ResourceItem token = new ResourceItem();
                token.setType(1);
                token.setUrl(audioUrl);
                token.setName(pron);
                token.setToken(TextCipher.md5(token.getUrl()));

                if (!MediaPathUtil.isMediaFileExisting(token)) {
                    pendingDownloads.put(token.getToken(), token);
                }
            }

        }

        if (ListUtil.isNotEmpty(grammarKps)) {
            try {
                // The decoded map is kept in the field, and AudioTokenCollector's tasks are merged
                // into pendingDownloads by token, so items already queued from the word or
                // character branches are not duplicated.
                this.grammarQuestionMap = this.dataProvider.decodeGrammarMetas(this.currentCourse, this.grammarKps);
                this.pendingDownloads.putAll(AudioTokenCollector.buildDownloadTasks(grammarQuestionMap));
            } catch (JSONException e) {
                // A metadata parse failure stops the whole queue step with ERROR_LOAD, before any
                // download starts.
                e.printStackTrace();
                if (listener != null) {
                    listener.onStatus(PreparationListener.ERROR_LOAD);
                    return;
                }
            }

        }

        // The network is checked only when something is queued; otherwise onEmpty is sent at once
        // and the step works offline.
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


    }

}
