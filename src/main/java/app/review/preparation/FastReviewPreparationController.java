/*
 * Prepares a quick review from completed lessons by choosing knowledge points, making sure their
 * grammar and word data are present locally, downloading the media they need, and building the
 * questions that FastReviewActivity receives through an Intent. All results go to the
 * PreparationListener. loadReviewData fills the kp lists and raises onReady once both grammarReady
 * and pronunciationReady are set, either at once or from loader callbacks in onDownloaded.
 * queueDownloads reads those kp lists, so it must run after loadReviewData; it fills pendingTasks
 * and starts the downloads. Each download result removes its token, and the last removal sends
 * onEmpty, or status 1 after a cancel. prepare then builds the questions that createIntent packs.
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

import com.teltatro.vietnam.review.activity.FastReviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class FastReviewPreparationController
        implements ReviewLoader, DownloadTarget.DownloadListener
{

    /**
     * Static, so one lock is shared by every instance of this class; it serialises
     * onDownloadResult against cancelDownloads so removing a token and clearing the map cannot
     * interleave.
     */
    private static final Object               LOCK         = new Object();
    /**
     * Outstanding work keyed by each ResourceItem's token; entries leave through onDownloadResult
     * or cancelDownloads, and the map emptying is what triggers the final callback.
     */
    private              ConcurrentHashMap<String, ResourceItem> pendingTasks = new ConcurrentHashMap<>();

    /**
     * 2 while no cancel has happened, 1 after cancelDownloads; it selects between onEmpty and
     * onStatus(1) when the last pending task clears.
     */
    private       int                              state = 2;
    private       List<String>                     lessonKps;
    private       List<String>                     pronunciationKps;
    private       List<String>                     grammarKps;
    private       List<Question>                   questions;
    private       String                           language;
    /**
     * Holds the constructor's state argument and is forwarded as the "review_state" extra; it is
     * separate from the state field.
     */
    private       int                              reviewState;


    private       Context                          context;
    private       PreparationListener              listener;
    /**
     * Only cancelDownloads sets this, and nothing here clears it, so after a cancel every later
     * completion is reported as status 1 instead of onEmpty.
     */
    private       boolean                          cancelled = false;
    /**
     * Together with pronunciationReady, this gates notifyIfReady; each flag is set either directly
     * in loadReviewData or by the matching tag in onDownloaded.
     */
    private       boolean                          grammarReady;
    private       boolean                          pronunciationReady;
    /**
     * Grammar questions per kp, filled by queueDownloads and used only to collect the audio tasks
     * those questions need.
     */
    private HashMap<String, List<Question>> questionsByKp;

    /**
     * Loaded once in the constructor, so lessons completed later are not seen by this instance; an
     * empty map makes loadReviewData report status 6.
     */
    private LinkedHashMap<Topic, List<String>> lessonsByUnit;

    private KpResourceManager dataLoader;
    private QuestionPicker    repository;

    public FastReviewPreparationController(Context context, int state) {
        lessonKps = new ArrayList<>();
        pronunciationKps = new ArrayList<>();
        grammarKps = new ArrayList<>();
        questions = new ArrayList<>();

        // The constructor argument does not affect this field; it goes to reviewState instead.
        this.state = 2;
        this.context = context;
        this.listener = null;

        this.dataLoader = new KpResourceManager(context);
        this.repository = new QuestionPicker(context);
        this.reviewState = state;
        this.language = LocaleUtils.resolveAppLanguage(context);
        this.questionsByKp = new HashMap<>();
        this.grammarReady = false;
        this.pronunciationReady = false;
        this.lessonsByUnit = TopicRepository.getCompletedLessonsByTopic(this.context, true);
    }

    /**
     * Synchronized like onDownloaded, so the two flags are read together; onReady fires on
     * whichever flag becomes true second, and only if a listener is set.
     */
    private synchronized void notifyIfReady() {
        if (this.grammarReady && this.pronunciationReady && this.listener != null) {
            this.listener.onReady();
        }
    }

    /**
     * Builds one question per kp, skipping kps whose question is null or fails to parse. questions
     * is cleared first, so a second call replaces the first call's list.
     */
    @Override
    public void prepare() {
        questions.clear();
        for (String kp : lessonKps) {
            Question question = null;
            try {
                question = ReviewQuestionBuilder.createQuestion(context, kp);
                if (question == null) {
                    continue;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            questions.add(question);
        }
        // onLoaded is sent even when every kp was skipped and questions is empty.
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    public Intent createIntent(Context context) {
        // Uses the list built by prepare, so prepare must run before this.
        Lesson model = Lesson.parseQuestionsIntoLessonModel(this.context, questions);
        Bundle  bundle = new Bundle();
        bundle.putSerializable("review_lesson_model", model);
        // The cast holds because lessonKps is created as an ArrayList and is only cleared and
        // refilled after that, never reassigned.
        bundle.putStringArrayList("review_kps", (ArrayList<String>) lessonKps);
        Intent  intent = new Intent(context, FastReviewActivity.class);
        intent.putExtra("review_state", reviewState);
        intent.putExtra("review_type", 2);
        // The bundle key is spelled exactly as the receiving side must read it.
        intent.putExtra("review_bundel", bundle);
        return intent;
    }

    @Override
    public void downloadResources(ConcurrentHashMap<String, ResourceItem> tasks) {
        // Types 0, 1 and 2 become file downloads to the picture, audio and video paths. Types 3, 4
        // and 5 become question-data loads of loader type 0, 1 and 2. Every task gets its own
        // FastDownloadListener that reports back by token. A type outside 0 to 5 starts nothing,
        // and its entry stays in pendingTasks.
        if (ListUtil.isMapNotEmpty(tasks)) {
            Iterator<Map.Entry<String, ResourceItem>> iterator = tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ResourceItem> entry = iterator.next();
                ResourceItem task = entry.getValue();
                switch (task.getType()) {
                    case 0:
                        DownloadTaskInfo info = new DownloadTaskInfo();
                        info.setLocation(task.getUrl());
                        info.setDownLoadTarget(MediaPathUtil.getPictureFilePathChecked(task.getName()));
                        info.setFutureListener(new FastDownloadListener(task));
                        info.setAllowReTryTimes(1);
                        DownloadManager.enqueue(info);
                        break;
                    case 1:
                        DownloadTaskInfo info1 = new DownloadTaskInfo();
                        info1.setLocation(task.getUrl());
                        info1.setDownLoadTarget(MediaPathUtil.getAudioFilePath(task.getName()));
                        info1.setFutureListener(new FastDownloadListener(task));
                        info1.setAllowReTryTimes(1);
                        DownloadManager.enqueue(info1);
                        break;
                    case 2:
                        DownloadTaskInfo downloadInfo = new DownloadTaskInfo();
                        downloadInfo.setLocation(task.getUrl());
                        downloadInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(task.getName()));
                        downloadInfo.setFutureListener(new FastDownloadListener(task));
                        downloadInfo.setAllowReTryTimes(1);
                        DownloadManager.enqueue(downloadInfo);
                        break;
                    case 3:
                        this.dataLoader.loadQuestionsByType(0, 0, task.getLang(), task.getUids(), new FastDownloadListener(task));
                        break;
                    case 4:
                        this.dataLoader.loadQuestionsByType(0, 1, task.getLang(), task.getUids(), new FastDownloadListener(task));
                        break;
                    case 5:
                        this.dataLoader.loadQuestionsByType(0, 2, task.getLang(), task.getUids(), new FastDownloadListener(task));
                        break;
                }
            }
        }
    }

    @Override
    public void loadReviewData(Context context) {
        // Every outcome is delivered only through the listener, so running without one is refused
        // outright.
        if (this.listener == null) {
            throw new IllegalStateException("please set PreparationListen to keep function working");
        } else if (!ListUtil.isMapNotEmpty(this.lessonsByUnit)) {
            if (this.listener != null) {
                listener.onStatus(6);
            }
            return;
        }

        lessonKps.clear();
        // Clearing first means a repeated call replaces the previous selection instead of
        // appending to it.
        lessonKps.addAll(repository.selectSecondBatch(lessonsByUnit));

        if (!ListUtil.isNotEmpty(lessonKps)) {
            if (this.listener != null) {
                listener.onStatus(6);
            }
            return;
        }

        // Both lists are filtered subsets of lessonKps. The first feeds the type-2 id query and
        // the grammar sync; the second feeds the type-0 id query and the audio tasks in
        // queueDownloads.
        this.grammarKps = ResourceKeyUtils.filterGPrefixed(this.lessonKps);
        this.pronunciationKps = ResourceKeyUtils.filterWPrefixed(this.lessonKps);
        List<String> wordAllIdList = new ArrayList<>();
        List<String> wordUnknownIdList = new ArrayList<>();

        if (ListUtil.isNotEmpty(this.grammarKps)) {
            wordAllIdList.addAll(this.dataLoader.queryAllIdsByType(2, this.language, this.grammarKps));
        }

        if (ListUtil.isNotEmpty(this.pronunciationKps)) {
            wordUnknownIdList.addAll(this.dataLoader.queryAllIdsByType(0, this.language, this.pronunciationKps));
        }

        // With nothing to fetch, the pronunciation side is ready at once. Otherwise it becomes
        // ready only when onDownloaded receives "resource_kp_downloaded".
        if (!ListUtil.isNotEmpty(wordAllIdList) && !ListUtil.isNotEmpty(wordUnknownIdList)) {
            this.pronunciationReady = true;
            this.notifyIfReady();
        } else if (!HttpRequest.isNetworkAvailable(this.context)) {
            if (this.listener != null) {
                this.listener.onStatus(5);
            }

            return;
        } else {
            // The controller is its own listener here; completion comes back through onDownloaded.
            this.dataLoader.startDefaultQuestionLoad(wordUnknownIdList, 0, null, 0, wordAllIdList, 0, this.language, this);
        }

        if (ListUtil.isNotEmpty(this.grammarKps)) {
            // Ids the loader still lacks for the grammar kps; an empty result marks grammar as
            // ready without any network call.
            List<String> missingWordIdList = this.dataLoader.queryWordIds(this.language, this.grammarKps);
            if (!ListUtil.isNotEmpty(missingWordIdList)) {
                this.grammarReady = true;
                this.notifyIfReady();
                // The return ends only this branch, and nothing follows it; pronunciation
                // readiness may still arrive later through onDownloaded.
                return;
            }

            if (!HttpRequest.isNetworkAvailable(this.context)) {
                if (this.listener != null) {
                    this.listener.onStatus(5);
                }
                return;
            }

            // Completion arrives through onDownloaded with the tag "grammar_question_downloaded".
            this.dataLoader.syncGrammarQuestions(this.language, missingWordIdList, this);
        } else {
            // With no grammar kps, there is nothing to wait for on that side.
            this.grammarReady = true;
            this.notifyIfReady();
        }
    }


    /**
     * The controller-level loads it listens to do not report start or progress.
     */
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onProgress(long current, long max) {

    }

    /**
     * A cancel reported by the loader for the controller-level loads is sent on as status 4, like
     * a failure.
     */
    @Override
    public void onCancel() {
        if(listener!=null){
            listener.onStatus(4);
        }
    }

    /**
     * @param path
     *          单个下载任务的 token
     * @param status
     *          下载状态
     * */
    @Override
    public void onDownloadResult(final String path, final int status) {
        // From FastDownloadListener, status is 0 on success, 2 on failure and 1 on cancel. An
        // empty token cannot match a pending entry, so it is dropped.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        synchronized (LOCK) {
            // A cancel for a token that is still pending aborts the whole batch and sends status
            // 4. A cancel for a token no longer in the map, such as one arriving after
            // cancelDownloads cleared it, is ignored.
            if (status == 1) {
                if (!pendingTasks.containsKey(path)) {
                    return;
                }
                this.cancelDownloads();
                if (this.listener != null) {
                    this.listener.onStatus(4);
                }
                return;
            }
            // Failures (2) reach this point just as successes (0) do, so a failed file is removed
            // and does not hold back the final callback.
            if (!cancelled) {
                state = 2;
            } else {
                state = 1;
            }
            // After cancelDownloads the map is already empty, so a late result finds no entry and
            // reports nothing.
            if (pendingTasks.remove(path) != null && pendingTasks.size() == 0 && listener != null) {
                // Example: with three tokens pending, the first two results only remove entries.
                // The third empties the map and sends onEmpty, or status 1 if a cancel happened
                // first.
                if (state == 2) {
                    listener.onEmpty();
                } else if (state == 1) {
                    listener.onStatus(1);
                }
            }
        }
    }

    @Override
    public void cancelDownloads() {
        // Under LOCK, the map is cleared and cancelled is set together, so a result that arrives
        // afterwards finds no entry. Status 1 is sent straight away, whatever was pending.
        synchronized (LOCK) {
            state = 1;
            DownloadManager.cancelAll();
            pendingTasks.clear();
            cancelled = true;
            if (listener != null) {
                listener.onStatus(1);
            }
        }
    }

    @Override
    public void queueDownloads(Context context) {
        // Both maps are reset, so a repeated call rebuilds the task set from scratch instead of
        // merging with old tokens.
        this.questionsByKp.clear();
        this.pendingTasks.clear();
        List<String> wordIdList = new ArrayList<>();

        // Collects the lesson ids from every topic into one flat list, keeping the map's insertion
        // order.
        Iterator iterator = this.lessonsByUnit.entrySet().iterator();

        Map.Entry<Topic, List<String>> entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            wordIdList.addAll(entry.getValue());
        }

        wordIdList = this.dataLoader.filterValidIds(wordIdList);
        List<String> wordContentIds = this.dataLoader.queryIdsByType(0, this.language, ResourceKeyUtils.filterWPrefixed(wordIdList));
        if (ListUtil.isNotEmpty(wordContentIds)) {
            // All word content ids become a single type-3 batch. Its token is the hash of the
            // fixed name, so there is at most one such entry.
            ResourceItem downloadTask = new ResourceItem();
            downloadTask.setType(3);
            downloadTask.setLang(this.language);
            downloadTask.setName("word");
            downloadTask.setUids(wordContentIds);
            downloadTask.setToken(TextCipher.md5("word"));
            this.pendingTasks.put(downloadTask.getToken(), downloadTask);
        }

        ResourceItem task;
        // Adds one audio task per WordDetail for the pronunciation kps, named from its Pron text.
        // The token is the hash of the URL, so details that share a pronunciation collapse into
        // one entry.
        if (ListUtil.isNotEmpty(this.pronunciationKps)) {
            List<WordDetail> wordDetailList = this.dataLoader.getGrammarDetails(this.language, this.pronunciationKps);
            Iterator iter = wordDetailList.iterator();

            while (iter.hasNext()) {

                WordDetail wordDetail = (WordDetail) iter.next();
                String audioFileName = WordTextHelper.buildAudioFileName(wordDetail.Pron);
                String pronUrl = MediaPathUtil.getPronUrl(audioFileName);
                task = new ResourceItem();
                task.setType(1);
                task.setUrl(pronUrl);
                task.setName(audioFileName);
                task.setToken(TextCipher.md5(task.getUrl()));
                // Files already on disk are not queued, so they never count toward the pending
                // total.
                if (!MediaPathUtil.isMediaFileExisting(task)) {
                    this.pendingTasks.put(task.getToken(), task);
                }
            }
        }

        if (ListUtil.isNotEmpty(this.grammarKps)) {
            try {
                this.questionsByKp = this.dataLoader.decodeGrammarMetas(this.language, this.grammarKps);
                // putAll merges by token, so an audio file that is also needed by a word above is
                // downloaded only once.
                Map<String, ResourceItem> resourceItems = AudioTokenCollector.buildDownloadTasks(this.questionsByKp);
                this.pendingTasks.putAll(resourceItems);
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onStatus(6);
                    return;
                }
            }
        }

        if (ListUtil.isMapNotEmpty(this.pendingTasks)) {
            // Offline, the tasks stay in pendingTasks but none are started, and status 5 is sent.
            if (!HttpRequest.isNetworkAvailable(this.context)) {
                if (this.listener != null) {
                    this.listener.onStatus(5);
                }

                return;
            }
            this.downloadResources(pendingTasks);
        } else if (this.listener != null) {
            this.listener.onEmpty();
        }
    }

    @Override
    public synchronized void onDownloaded(String tag) {
        switch (tag) {
            case "grammar_question_downloaded":
                this.grammarReady = true;
                this.notifyIfReady();
                break;
            case "resource_kp_downloaded":
                this.pronunciationReady = true;
                this.notifyIfReady();
                break;
            default:
                break;
        }

    }

    /**
     * A failed controller-level load leaves its readiness flag false, so onReady does not follow;
     * only status 4 is sent.
     */
    @Override
    public void onDownloadFailed() {
        if (listener != null) {
            listener.onStatus(4);
        }
    }

    @Override
    public void setPreparationListener(PreparationListener listener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Ties one ResourceItem to the shared result handler: success, failure and cancel become
     * onDownloadResult calls with statuses 0, 2 and 1 under the item's token. Start and progress
     * are ignored.
     */
    private class FastDownloadListener implements DownloadTarget.DownloadListener {
        private ResourceItem task;

        public FastDownloadListener(ResourceItem task) {
            this.task = task;
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onProgress(long current, long max) {
        }

        @Override
        public void onDownloaded(String message) {
            FastReviewPreparationController.this.onDownloadResult(task.getToken(), 0);
        }

        @Override
        public void onDownloadFailed() {
            FastReviewPreparationController.this.onDownloadResult(task.getToken(), 2);
        }

        @Override
        public void onCancel() {
            FastReviewPreparationController.this.onDownloadResult(task.getToken(), 1);
        }
    }


}
