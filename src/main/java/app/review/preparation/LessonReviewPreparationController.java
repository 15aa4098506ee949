/*
 * Prepares the review of one topic's lessons. loadReviewData picks review kps from the topic's
 * finished lessons and signals onReady. queueDownloads sends those kps and the topic's lesson ids
 * to TopicReviewRequest, and resultCallback decrypts the reply and passes it to loadTasks.
 * loadTasks turns the reply into ResourceItems keyed by hashed token in pendingTasks and starts
 * their downloads. Each LessonDownloadListener reports back to onDownloadResult, which removes the
 * token; the last removal sends onEmpty, or status 1 after cancelDownloads. queueDownloads depends
 * on the lesson and reviewKps set by loadReviewData, so that call must come first.
 */
package app.review.preparation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.TopicReviewRequest;
import app.content.model.LessonMeta;
import app.content.model.ResourceItem;
import app.content.model.Topic;
import app.download2.DownloadManager;
import app.download2.DownloadManager.DownloadTaskInfo;
import app.kp.resource.AudioTokenCollector;
import app.kp.resource.KpResourceManager;
import app.lesson.manager.LessonManager;
import app.lesson.manager.TopicRepository;
import app.review.contract.PreparationListener;
import app.review.contract.ReviewLoader;
import app.study.queue.QuestionPicker;
import app.util.TextCipher;
import app.util.ErrorReporter;
import app.util.ListUtil;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.exception.DecodeException;
import com.teltatro.vietnam.review.activity.LessonReviewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LessonReviewPreparationController
        implements ReviewLoader
{
    /**
     * Static, so one lock is shared by every instance; it serialises onDownloadResult against
     * cancelDownloads.
     */
    private static final Object LOCK = new Object();

    private ConcurrentHashMap<String, ResourceItem> pendingTasks;

    /**
     * 2 until cancelDownloads sets it to 1; it chooses onEmpty or onStatus(1) when the last
     * pending token is removed.
     */
    private int                  state     = 2;
    private ArrayList<String>    reviewKps;
    private int                  reviewState;
    private Context              context;
    private PreparationListener  listener;
    private QuestionPicker       repository;
    private KpResourceManager    dataLoader;
    private Topic                lesson;
    private String               topicId;
    private int                  taskCount;
    /**
     * Set only by cancelDownloads and never cleared here; once true, later cancel results are
     * ignored and later completions report status 1.
     */
    public  boolean              cancelled = false;
    /**
     * Success needs a non-null result whose code is "0". Empty data or a decode failure sends
     * status 4, with the decode failure also reported together with its code and the topic id.
     * onFail sends status 5. Only decrypted content reaches loadTasks.
     */
    private ApiTask.TaskListener resultCallback = new ApiTask.TaskListener() {
        @Override
        public void onTaskFinish(ApiTask.TaskResult result) {
            if (result != null && result.code.equals("0")) {
                if (TextUtils.isEmpty(result.data)) {
                    if (listener != null) {
                        listener.onStatus(4);
                    }
                    return;
                }
                String content = null;
                try {
                    content = TextCipher.decryptAes(result.data, 3, context);
                } catch (DecodeException e) {
                    ErrorReporter.reportError("DecodeError", "888", new Pair<>("code", String.valueOf(e.getCode())), new Pair<>("pos", "LessonReviewPreparationController.startDownloadProcedure"), new Pair<>("topicID", topicId));
                    if (listener != null) {
                        listener.onStatus(4);
                    }
                    return;
                }
                loadTasks(content);
            } else {
                if (listener != null) {
                    listener.onStatus(4);
                }
                return;
            }
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskCancel() {
        }

        @Override
        public void onFail() {
            if (listener != null) {
                listener.onStatus(5);
            }
        }
    };

    /**
     * The state argument becomes reviewState; no listener is set until setPreparationListener is
     * called.
     */
    public LessonReviewPreparationController(Context context, int state, String topicId) {
        this.context = context;
        this.topicId = topicId;
        this.reviewState = state;
        this.reviewKps = new ArrayList<>();
        this.dataLoader = new KpResourceManager(context);
        this.repository = new QuestionPicker(context);
        this.pendingTasks = new ConcurrentHashMap<>();
    }

    private void loadTasks(String content) {
        ArrayList<ResourceItem> items = LessonManager.parseExerciseLesson(content, null, context);
        // A null parse result means the reply could not be used, and it is reported as status 4.
        if (items == null) {
            if (listener != null) {
                listener.onStatus(4);
            }
            return;
        }
        // An empty list sends onEmpty but does not return. The code below then starts nothing when
        // online, and also sends status 5 when offline.
        if (items.size() == 0) {
            if (listener != null) {
                listener.onEmpty();
            }
        }
        // Data batches (types 3 to 5) are keyed by the hash of their name, and files (0 to 2) by
        // the hash of their URL. Items that share a token overwrite each other, and the map is not
        // cleared here.
        for (ResourceItem i : items) {
            switch (i.getType()) {
                case 5:
                case 4:
                case 3:
                    i.setToken(TextCipher.md5(i.getName()));
                    break;
                case 2:
                case 1:
                case 0:
                    i.setToken(TextCipher.md5(i.getUrl()));
                    break;
            }
            pendingTasks.put(i.getToken(), i);
        }
        if (HttpRequest.isNetworkAvailable(context)) {
            downloadResources(pendingTasks);
        } else {
            if (listener != null) {
                listener.onStatus(5);
            }
        }
    }

    /**
     * Questions are not built here; the review activity receives only the kps and topic id, so
     * this only signals that loading is done.
     */
    @Override
    public void prepare() {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    public Intent createIntent(Context context) {
        Intent  intent = new Intent(context, LessonReviewActivity.class);
        intent.putExtra("review_type", 1);
        intent.putExtra("review_state", reviewState);
        intent.putExtra("intent_t_id", topicId);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("review_kps", reviewKps);
        intent.putExtra("review_bundel", bundle);
        return intent;
    }

    @Override
    public void downloadResources(ConcurrentHashMap<String, ResourceItem> tasks) {
        taskCount = tasks.size();
        if (ListUtil.isMapNotEmpty(tasks)) {
            Iterator<Map.Entry<String, ResourceItem>> iterator = tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ResourceItem> entry    = iterator.next();
                ResourceItem                    task     = entry.getValue();
                // Same dispatch as the fast review: types 0 to 2 are file downloads, and types 3
                // to 5 are loader question types 0 to 2. Each task gets a LessonDownloadListener
                // keyed by its token.
                switch (task.getType()) {
                    case 0:
                        DownloadTaskInfo info = new DownloadTaskInfo();
                        info.setLocation(task.getUrl());
                        info.setDownLoadTarget(MediaPathUtil.getPictureFilePathChecked(task.getName()));
                        info.setFutureListener(new LessonDownloadListener(task));
                        info.setAllowReTryTimes(1);
                        DownloadManager.enqueue(info);
                        break;
                    case 1:
                        DownloadTaskInfo info1 = new DownloadTaskInfo();
                        info1.setLocation(task.getUrl());
                        info1.setDownLoadTarget(MediaPathUtil.getAudioFilePath(task.getName()));
                        info1.setFutureListener(new LessonDownloadListener(task));
                        info1.setAllowReTryTimes(1);
                        DownloadManager.enqueue(info1);
                        break;
                    case 2:
                        DownloadTaskInfo downloadInfo = new DownloadTaskInfo();
                        downloadInfo.setLocation(task.getUrl());
                        downloadInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(task.getName()));
                        downloadInfo.setFutureListener(new LessonDownloadListener(task));
                        downloadInfo.setAllowReTryTimes(1);
                        DownloadManager.enqueue(downloadInfo);
                        break;
                    case 3:
                        dataLoader.loadQuestionsByType(0, 0, task.getLang(), task.getUids(), new LessonDownloadListener(task));
                        break;
                    case 4:
                        dataLoader.loadQuestionsByType(0, 1, task.getLang(), task.getUids(), new LessonDownloadListener(task));
                        break;
                    case 5:
                        dataLoader.loadQuestionsByType(0, 2, task.getLang(), task.getUids(), new LessonDownloadListener(task));
                        break;

                }
            }
        }
    }

    @Override
    public void loadReviewData(Context context) {
        // The offline early return happens only when a listener is set. Without one, the method
        // continues with selection anyway.
        if (!HttpRequest.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onStatus(5);
                return;
            }
        }
        // A fresh QuestionPicker is made on each call; the repository field is not used here.
        QuestionPicker repository = new QuestionPicker(this.context);
        lesson  = TopicRepository.getTopicById(topicId, this.context);
        List<String> lessonIds = new ArrayList<>();
        if (ListUtil.isNotEmpty(lesson.lessons)) {
            for (LessonMeta less : lesson.lessons) {
                // Only lessons with type 0 and lessonState 2 count toward the review.
                if (less.type == 0 && less.lessonState == 2) {
                    lessonIds.add(less.id);
                }
            }
        }
        reviewKps.clear();
        reviewKps.addAll(repository.selectWithReview(dataLoader.filterValidIds(lessonIds)));
        // No kps sends status 6 and stops when a listener is set. Without one, the method falls
        // through, and the onReady check below does nothing.
        if (!ListUtil.isNotEmpty(reviewKps)) {
            if (listener != null) {
                listener.onStatus(6);
                return;
            }
        }
        // No download happens in this step; readiness here means only that kps were chosen.
        if (listener != null) {
            listener.onReady();
        }
    }

    /**单个文件下载结果的回调
     * */
    @Override
    public void onDownloadResult(final String path, final int status) {
        // Unlike the fast review, an empty token is reported as status 4 rather than silently
        // dropped.
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onStatus(4);
            }
            return;
        }
        synchronized (LOCK) {
            if (status == 1) {
                // After a cancel, any further cancel callbacks return here, so cancelDownloads is
                // not run again and status 4 is not repeated.
                if (cancelled) {
                    return;
                }
                this.cancelDownloads();
                if (listener != null) {
                    listener.onStatus(4);
                }
                return;
            }
            // 这里主要是针对你主动取消的  将状态设为cancel
            if (!cancelled) {
                state = 2;
            } else {
                state = 1;
            }
            // Errors are removed like completions, so a failed file does not hold up onEmpty.
            // 当下载结果为空时  并且 监听器中挂载了listener
            if (pendingTasks.remove(path) != null && pendingTasks.size() == 0 && listener != null) {
                // Example: with two tokens pending and no cancel, the first result leaves one
                // entry, and the second empties the map and sends onEmpty.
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
        synchronized (LOCK) {
            state = 1;
            DownloadManager.cancelAll();
            // cancelled is set before the map is cleared; since the map is empty by the size
            // check, status 1 is sent whenever a listener is set.
            cancelled = true;
            pendingTasks.clear();
            if (pendingTasks.size() == 0) {
                if (listener != null) {
                    listener.onStatus(1);
                }
            }
        }
    }

    @Override
    public void queueDownloads(Context context) {
        // Both values are single joined strings, and lesson must already have been loaded by
        // loadReviewData.
        String    rKp = AudioTokenCollector.joinWithSeparator(reviewKps);
        String             lessonId = AudioTokenCollector.joinWithSeparator(TopicRepository.getTopicLessonIds(lesson));
        // No kps sends status 6, and no network sends status 5. Otherwise the request result flows
        // into resultCallback, and from there into loadTasks.
        if (!TextUtils.isEmpty(rKp)) {
            if (HttpRequest.isNetworkAvailable(this.context)) {
                ApiTask task = new TopicReviewRequest(this.context);
                task.setTaskListener(resultCallback);
                task.execute(rKp, lessonId);
            } else {
                if (listener != null) {
                    listener.onStatus(5);
                }
            }
        } else {
            if (listener != null) {
                listener.onStatus(6);
            }
        }
    }

    @Override
    public void setPreparationListener(PreparationListener listener) {
        // A null argument keeps the current listener.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Adapts one ResourceItem's download events onto onDownloadResult: 0 for done, 2 for failed
     * and 1 for cancelled, each under the item's token. Start and progress are ignored.
     */
    private class LessonDownloadListener implements DownloadTarget.DownloadListener {
        private ResourceItem task;
        public LessonDownloadListener(ResourceItem task) {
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
            LessonReviewPreparationController.this.onDownloadResult(task.getToken(), 0);
        }

        @Override
        public void onDownloadFailed() {
            LessonReviewPreparationController.this.onDownloadResult(task.getToken(), 2);
        }

        @Override
        public void onCancel() {
            LessonReviewPreparationController.this.onDownloadResult(task.getToken(), 1);
        }

    }
}
