/*
 * Prepares a video review session in two phases and hands it to the review activity.
 * loadReviewData picks knowledge-point ids from the completed lessons grouped by topic. It then
 * starts a resource half and a kp half, and each half sets its own flag when done; onReady fires
 * once both are set. queueDownloads builds the question list, queues each missing video file and
 * reports onEmpty when none are left to fetch. createIntent packs those questions into a lesson. A
 * PreparationListener must be set before loadReviewData, and failures go to the listener as
 * numbered onStatus codes.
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
import app.api.task.VideoReviewTrialRequest;
import app.content.model.Lesson;
import app.content.model.Question;
import app.content.model.ResourceItem;
import app.content.model.Topic;
import app.database.KpQuestionDao;
import app.download2.DownloadManager;
import app.exercise.question.SentenceBlankQuestion;
import app.exercise.question.SentenceWordQuestion;
import app.exercise.question.VideoChoiceQuestion;
import app.exercise.question2.QuestionFactory;
import app.exercise.question2.ReviewQuestionBuilder;
import app.kp.resource.KpResourceManager;
import app.lesson.manager.TopicRepository;
import app.review.contract.PreparationListener;
import app.review.contract.ReviewLoader;
import app.study.queue.QuestionPicker;
import app.util.TextCipher;
import app.util.ErrorReporter;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.MediaPathUtil;
import app.util.NetworkUtil;

import com.teltatro.vietnam.exception.DecodeException;
import com.teltatro.vietnam.review.activity.VideoReviewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class VideoReviewPreparationController
        implements ReviewLoader, DownloadTarget.DownloadListener {
  private Context context;
  /**
   * Not used here except to be copied into the intent extras by createIntent.
   */
  private int reviewState;
  /**
   * Ids chosen by loadReviewData; loadReviewItems builds questions from them and createIntent
   * sends them on. It is only cleared and filled, never reassigned, so the ArrayList cast in
   * createIntent holds.
   */
  private List<String> reviewKpIds;
  /**
   * Set only on the non-premium path, from the single chosen id, before the trial request is sent.
   */
  private String kpId;
  private String courseId;
  /**
   * Decrypted JSON from a successful trial request; loadReviewItems needs it on the non-premium
   * path, so queueDownloads must run after kpReady is set.
   */
  private String resourceContent;
  private PreparationListener listener;
  /**
   * Static, so every instance shares it; it serializes cancelDownloads with download results,
   * including the nested call from onDownloadResult, which is reentrant.
   */
  private static final Object lock = new Object();

  private List<Question> reviewItems = new ArrayList<>();
  /**
   * Keyed by the task token, the md5 of its URL, so questions that point at the same video file
   * collapse into one download.
   */
  private ConcurrentHashMap<String, ResourceItem> downloadTasks;
  /**
   * Replaced in the constructor by the repository's result; the empty map assigned there is never
   * read.
   */
  private LinkedHashMap<Topic, List<String>> questionIdsByType;

  /**
   * Read once in the constructor and sent as the first argument of the trial request.
   */
  private int videoQuestionVersion;

  private KpResourceManager resourceLoader;
  private QuestionPicker localStore;

  /**
   * Decided once in the constructor; an IOException from the user-type check leaves it false, so
   * the user takes the non-premium path.
   */
  private boolean premiumUser = false;
  private boolean resourcesReady = false;
  private boolean kpReady = false;
  private boolean cancelled = false;
  /**
   * Set by loadReviewItems on failure; queueDownloads reads it and resets it so that the next
   * attempt starts clean.
   */
  private boolean reviewItemsFailed = false;
  private int finishState = 2; // 1 cancel， 2 success

  private List<String> pendingKpIds;
  private List<String> downloadKeys;

  public VideoReviewPreparationController(Context context, int reviewState) {
    reviewKpIds = new ArrayList<>();
    pendingKpIds = new ArrayList<>();
    downloadTasks = new ConcurrentHashMap<>();
    downloadKeys = new ArrayList<>();
    questionIdsByType = new LinkedHashMap<>();
    this.context = context;
    this.listener = null;
    resourceLoader = new KpResourceManager(context);
    localStore = new QuestionPicker(context);
    this.reviewState = reviewState;
    this.courseId = LocaleUtils.resolveAppLanguage(context);
    // The true flag is passed through to the repository as given.
    this.questionIdsByType = TopicRepository.getCompletedLessonsByTopic(context, true);
    try {
      if (NetworkUtil.hasUserType(context.getApplicationContext())) {
        premiumUser = true;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    KpQuestionDao dao = new KpQuestionDao(context);
    videoQuestionVersion = dao.getVideoQuestionVersion();
  }

  /**
   * Premium users get a list built from every chosen id, and any exception swaps in an empty list
   * with status 6. Other users get one sentence-video question, built only when both kpId and
   * resourceContent are non-empty. On that path the item is added to the existing list instead of
   * replacing it.
   */
  private void loadReviewItems() {
    if (premiumUser) {
      try {
        reviewItems = ReviewQuestionBuilder.buildSimpleReviewList(context, reviewKpIds);
      } catch (Exception e) {
        e.printStackTrace();
        reviewItems = new ArrayList<>();
        reviewItemsFailed = true;
        if (listener != null) {
          listener.onStatus(6);
        }
      }

    } else {
      QuestionFactory qf = new QuestionFactory(context);
      // Both values come from the trial request path, so an empty one means that request did not
      // succeed.
      if (!TextUtils.isEmpty(kpId) && !TextUtils.isEmpty(resourceContent)) {
        try {
          Question item = qf.createSentenceVideoFromJson(context, kpId, resourceContent);
          if (item != null) {
            reviewItems.add(item);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          reviewItemsFailed = true;
          if (listener != null) {
            listener.onStatus(6);
          }
        }
      } else {
        reviewItemsFailed = true;
        if (listener != null) {
          listener.onStatus(6);
        }
      }
    }
  }

  /**
   * Both halves finish on separate callbacks in either order, so each sets its own flag and calls
   * here; onReady fires only once both flags are set.
   */
  private synchronized void notifyIfReady() {
    // Synchronized on this instance, as is onDownloaded, so two callbacks that set their flags
    // together cannot both miss the check.
    if (resourcesReady && kpReady) {
      if (listener != null) {
        listener.onReady();
      }
    }
  }

  @Override
  public void prepare() {
    // Only forwards to the listener; the real loading starts in loadReviewData.
    if (listener != null) {
      listener.onLoaded();
    }
  }

  @Override
  public Intent createIntent(Context context) {

    // The lesson is built with the stored context, while the intent targets the context passed in.
    Lesson lesson = Lesson.parseQuestionsIntoLessonModel(this.context, reviewItems);
    Bundle bundle = new Bundle();
    bundle.putSerializable("review_lesson_model", lesson);
    bundle.putStringArrayList("review_kps", (ArrayList<String>) reviewKpIds);
    Intent intent = new Intent(context, VideoReviewActivity.class);
    intent.putExtra("review_state", reviewState);
    // The review type is fixed at 5 for this controller.
    intent.putExtra("review_type", 5);
    intent.putExtra("review_bundel", bundle);
    intent.putExtra("premium_user", premiumUser);
    return intent;
  }

  @Override
  public void loadReviewData(Context context) {
    // A missing listener is a precondition failure; with no listener, the throw at the end of this
    // method fires before any work is done.
    if (this.listener != null) {
      // No completed lessons means there is nothing to review: status 6.
      if (ListUtil.isMapNotEmpty(this.questionIdsByType)) {
        reviewKpIds.clear();

        if (premiumUser) {
          // Premium users take a batch of ids; other users get at most one id from
          // pickFallbackWord.
          reviewKpIds.addAll(localStore.selectThirdBatch(questionIdsByType));
        } else {
          String scope=localStore.pickFallbackWord( questionIdsByType);
          if (!TextUtils.isEmpty(scope)) {
            reviewKpIds.add(scope);
          }
        }

        if (ListUtil.isNotEmpty(reviewKpIds)) {
          List<String> reviewResources = new ArrayList<>();
          List<String> reviewVideoResources = new ArrayList<>();
          // For non-premium users both lists stay empty, so the resource half is marked ready at
          // once.
          if (premiumUser) {
            List<String> allResources = new ArrayList<>();
            // Flattens the ids of every topic. For example, topics holding [a,b] and [c] give
            // [a,b,c], and that list is then filtered twice: cached words for videos (type 2) and
            // valid words for the rest (type 0).
            for (Map.Entry<Topic, List<String>> map : questionIdsByType.entrySet()) {
              allResources.addAll(map.getValue());
            }

            reviewVideoResources.addAll(
                    resourceLoader.queryAllIdsByType(
                            2,
                            courseId,
                            resourceLoader.filterCachedWords(allResources)));
            reviewResources.addAll(
                    resourceLoader.queryIdsByType(
                            0,
                            courseId,
                            resourceLoader.filterValidWords(allResources)));
          }
          if (!ListUtil.isNotEmpty(reviewVideoResources) && !ListUtil.isNotEmpty(reviewResources)) {
            this.resourcesReady = true;
            notifyIfReady();
          } else {
            // Returning here also skips the kp half, so neither onReady nor the kp load happens
            // without a network; status 5 is reported instead.
            if (!HttpRequest.isNetworkAvailable(this.context)){
              if (listener != null) { listener.onStatus(5);}
              return;
            }
            // This controller is the listener; an onDownloaded event named resource_kp_downloaded
            // is what sets resourcesReady.
            resourceLoader.startDefaultQuestionLoad(
                    reviewResources,
                    1,
                    null,
                    0,
                    reviewVideoResources,
                    0,
                    courseId,
                    this);
          }

          if (ListUtil.isNotEmpty(reviewKpIds)) {

            // Aliases the same list, so kpId below is the first chosen id.
            List<String> reviewGKp = reviewKpIds;
            if (premiumUser) {

              List<String> charIds = resourceLoader.queryCharIds(courseId, reviewGKp);

              // With no character ids there is nothing to fetch, so the kp half is ready at once.
              if (!ListUtil.isNotEmpty(charIds)) {
                this.kpReady = true;
                notifyIfReady();
              } else {
                if (!HttpRequest.isNetworkAvailable(this.context)){
                  if (listener != null) { listener.onStatus(5);}
                  return;
                }
                // The kp half finishes when onDownloaded receives
                // video_question_meta_data_downloaded.
                resourceLoader.loadGrammarQuestions( courseId, charIds, this);
              }
            } else {
              // On this path reviewKpIds holds exactly one id, the fallback word added above.
              this.kpId = reviewGKp.get(0);

              if (TextUtils.isEmpty(kpId)) {
                if (this.listener != null) {
                  this.listener.onStatus(4);
                }
                // 内容缺失
                return;
              }
              if (!HttpRequest.isNetworkAvailable(this.context)){
                if (listener != null) { listener.onStatus(5);}
                return;
              }
              // The trial request fetches the question content for one id; only a result code of
              // "0" counts as success.
              ApiTask task = new VideoReviewTrialRequest(this.context);
              task.setTaskListener(
                      new ApiTask.TaskListener() {
                        @Override
                        public void onFail() {
                          if (listener != null) {
                            listener.onStatus(5);
                          }
                        }

                        @Override
                        public void onTaskFinish(ApiTask.TaskResult result) {
                          if (result != null && result.code.equals("0")) {
                            try {
                              // The key index 3 and the context are passed straight to TextCipher;
                              // on success the JSON is kept for loadReviewItems.
                              String json = TextCipher.decryptAes(
                                      result.data, 3, VideoReviewPreparationController.this.context);

                              resourceContent = json;
                              kpReady = true;
                              notifyIfReady();
                              // Returning here skips the status 4 reported below for every other
                              // outcome.
                              return;
                            } catch (DecodeException e) {
                              // A decode failure is reported with its code, position and kp id,
                              // then falls through to status 4.
                              ErrorReporter.reportError(
                                      "DecodeError",
                                      "888",
                                      new Pair("code", String.valueOf(e.getCode())),
                                      new Pair(
                                              "pos", "VideoReviewPreparationController.prepareLessonDataOrKpResources"),
                                      new Pair("kpid", kpId));
                            }
                          }
                          if (listener != null) {
                            listener.onStatus(4);
                          }
                        }

                        @Override
                        public void onTaskCancel() {}

                        @Override
                        public void onTaskStart() {}
                      });
              // The argument order is version, course, then kp id.
              task.execute((String.valueOf(videoQuestionVersion)), courseId, kpId);
            }

          } else {

            kpReady = true;
            notifyIfReady();
          }
        } else {
          if (listener != null) {
            listener.onStatus(6);
          }
        }
      } else {
        if (listener != null) {
          listener.onStatus(6);
        }
      }
    } else {
      throw new IllegalStateException("please set PreparationListen to keep function working");
    }
  }

  @Override
  public void queueDownloads(Context context) {
    // Builds reviewItems first; on failure loadReviewItems has already sent status 6, so this only
    // resets the flag and stops.
    loadReviewItems();
    if (reviewItemsFailed) {
      reviewItemsFailed = false;
      return;
    }
    downloadTasks.clear();
    if (ListUtil.isNotEmpty(reviewItems)) {
      ResourceItem task = null;
      for (int i = 0; i < reviewItems.size(); i++) {
        Question item = reviewItems.get(i);
        task = new ResourceItem();
        // Each of the three model ids casts the model to its question class; a model with a video
        // file name becomes a type-2 task with URL, name and an md5 token. Any other id leaves the
        // token empty, and the task is dropped below.
        switch (item.MId) {
          case 44:
            SentenceWordQuestion sentenceWordQuestion = (SentenceWordQuestion) item.Model;
            if (sentenceWordQuestion.Video != null && !TextUtils.isEmpty(sentenceWordQuestion.Video.FileName)) {
              task.setType(2);
              task.setUrl(MediaPathUtil.getVideoUrl(sentenceWordQuestion.Video.FileName));
              task.setName(sentenceWordQuestion.Video.FileName);
              task.setToken(TextCipher.md5(task.getUrl()));
            }
            break;
          case 106:
            VideoChoiceQuestion videoChoiceQuestion = (VideoChoiceQuestion) item.Model;
            if (videoChoiceQuestion.Video != null && !TextUtils.isEmpty(videoChoiceQuestion.Video.FileName)) {
              task.setType(2);
              task.setUrl(MediaPathUtil.getVideoUrl(videoChoiceQuestion.Video.FileName));
              task.setName(videoChoiceQuestion.Video.FileName);
              task.setToken(TextCipher.md5(task.getUrl()));
            }
            break;
          case 107:
            SentenceBlankQuestion sentenceBlankQuestion = (SentenceBlankQuestion) item.Model;
            if (sentenceBlankQuestion.Video != null && !TextUtils.isEmpty(sentenceBlankQuestion.Video.FileName)) {
              task.setType(2);
              task.setUrl(MediaPathUtil.getVideoUrl(sentenceBlankQuestion.Video.FileName));
              task.setName(sentenceBlankQuestion.Video.FileName);
              task.setToken(TextCipher.md5(task.getUrl()));
            }
            break;
        }
        if (!TextUtils.isEmpty(task.getToken())) {
          // Files already on disk are not queued, so a session whose videos were all fetched
          // before goes straight to onEmpty.
          if (!MediaPathUtil.isMediaFileExisting(task)) {
            downloadTasks.put(task.getToken(), task);
          }
        }
      }

      // For example, three questions where two share one missing file give two URLs, two tokens
      // and two map entries; each result then removes one entry.
      if (ListUtil.isMapNotEmpty(downloadTasks)) {
        if (!HttpRequest.isNetworkAvailable(this.context)){
          if (listener != null) { listener.onStatus(5);}
          return;
        }
        downloadResources(downloadTasks);
      } else {
        if (listener != null) {
          listener.onEmpty();
        }
      }
    } else {
      if (listener != null) {
        listener.onStatus(6);
      }
    }
  }

  @Override
  public void cancelDownloads() {

    // Uses the static lock, so a result being handled in onDownloadResult cannot interleave with
    // the reset here.
    synchronized (lock) {
      this.finishState = 1;
      // Cancels through the global DownloadManager, not only this controller's tasks.
      DownloadManager.cancelAll();
      // After the clear, any later result finds no key, so remove returns null and no further
      // onEmpty or status 1 is sent.
      downloadTasks.clear();

      cancelled = true;
      if (listener != null) {
        listener.onStatus(1);
      }
    }
  }

  @Override
  public void downloadResources(ConcurrentHashMap<String, ResourceItem> tasks) {
    // Types 0 to 2 are file downloads with a retry count of 1 and a path chosen per media kind.
    // Types 3 to 5 go to the resource loader with a second argument of 0, 1 or 2. queueDownloads
    // only creates type 2.
    if (ListUtil.isMapNotEmpty(tasks)) {

      for (Map.Entry<String, ResourceItem> entry : tasks.entrySet()) {
        ResourceItem task = entry.getValue();
        switch (task.getType()) {
          case 0:
            DownloadManager.DownloadTaskInfo imageTask =
                    new DownloadManager.DownloadTaskInfo();
            imageTask.setLocation(task.getUrl());
            imageTask.setDownLoadTarget(MediaPathUtil.getPictureFilePathChecked(task.getName()));
            // Each callback carries its task, so results come back under the same token used as
            // the map key.
            imageTask.setFutureListener(new DownloadCallback(task));
            imageTask.setAllowReTryTimes(1);
            DownloadManager.enqueue(imageTask);
            break;
          case 1:
            DownloadManager.DownloadTaskInfo audioTask =
                    new DownloadManager.DownloadTaskInfo();
            audioTask.setLocation(task.getUrl());
            audioTask.setDownLoadTarget(MediaPathUtil.getAudioFilePath(task.getName()));
            audioTask.setFutureListener(new DownloadCallback(task));
            audioTask.setAllowReTryTimes(1);
            DownloadManager.enqueue(audioTask);
            break;
          case 2:
            DownloadManager.DownloadTaskInfo videoTask =
                    new DownloadManager.DownloadTaskInfo();
            videoTask.setLocation(task.getUrl());
            videoTask.setDownLoadTarget(MediaPathUtil.getVideoFilePath(task.getName()));
            videoTask.setFutureListener(new DownloadCallback(task));
            videoTask.setAllowReTryTimes(1);
            DownloadManager.enqueue(videoTask);
            break;
          case 3:
            resourceLoader.loadQuestionsByType(
                    0,
                    0,
                    task.getLang(),
                    task.getUids(),
                    new DownloadCallback(task));
            break;
          case 4:
            resourceLoader.loadQuestionsByType(
                    0,
                    1,
                    task.getLang(),
                    task.getUids(),
                    new DownloadCallback(task));
            break;
          case 5:
            resourceLoader.loadQuestionsByType(
                    0,
                    2,
                    task.getLang(),
                    task.getUids(),
                    new DownloadCallback(task));
            break;
        }
      }
    }
  }

  @Override
  public void onProgress(long loaded, long total) {}

  @Override
  public void onDownloadStart() {}

  /**
   * Direct failures of the loads started by loadReviewData arrive here, separate from per-file
   * results, which go through DownloadCallback.
   */
  @Override
  public void onDownloadFailed() {
    if (listener != null) {
      listener.onStatus(4);
    }
  }

  // result 1 cancels every download; any other result marks the task as done
  @Override
  public void onDownloadResult(String taskKey, int type) {
    // An empty token cannot match a map entry, so it is ignored.
    if (TextUtils.isEmpty(taskKey)) {
      return;
    }
    synchronized (lock) {
      if (type == 1) {
        // Cancelling clears the map and sends status 1, then status 4 follows for the failure
        // itself.
        cancelDownloads();
        if (listener != null) {
          listener.onStatus(4);
        }
        return;
      } else {
        // After a cancel, later results still drain the map but end with error 1 instead of
        // onEmpty.
        if (cancelled) {
          finishState = 1;
        } else {
          finishState = 2;
        }
      }
      // The listener hears once, on the result that empties the map. With tokens A and B queued, A
      // removes one entry and leaves one, so nothing is sent; B empties the map and sends onEmpty.
      if (downloadTasks.remove(taskKey) != null && downloadTasks.size() == 0) {
        if (listener != null) {
          if (finishState == 2) {
            listener.onEmpty();
          } else if (finishState == 1) {

            listener.onStatus(1);
          }
        }
      }
    }
  }

  @Override
  public void setPreparationListener(PreparationListener l) {
    // A null argument keeps the previous listener instead of clearing it.
    if (l != null) {
      this.listener = l;
    }
  }

  @Override
  public synchronized void onDownloaded(String eventType) {
    // Any other event name is ignored, leaving both flags unchanged.
    switch (eventType) {
      case "video_question_meta_data_downloaded":
        kpReady = true;
        notifyIfReady();
        break;
      case "resource_kp_downloaded":
        resourcesReady = true;
        notifyIfReady();
        break;
    }
  }

  @Override
  public void onCancel() {
    // A cancel of the loads started by loadReviewData is reported with the same status 4 as a
    // failure.
    if (listener != null) {
      listener.onStatus(4);
    }
  }

  /**
   * Routes each callback to onDownloadResult under the task's token: onDownloadFailed passes 1, onDownloaded
   * passes 0, onCancel passes 2.
   */
  private class DownloadCallback implements DownloadTarget.DownloadListener {

    /**
     * Its token is the downloadTasks key that onDownloadResult removes.
     */
    private ResourceItem task;

    public DownloadCallback(ResourceItem task) {
      this.task = task;
    }

    @Override
    public void onProgress(long loaded, long total) {}

    @Override
    public void onDownloadStart() {}

    @Override
    public void onDownloadFailed() {
      VideoReviewPreparationController.this.onDownloadResult(
              task.getToken(), 1);
    }

    @Override
    public void onDownloaded(String eventType) {
      VideoReviewPreparationController.this.onDownloadResult(
              task.getToken(), 0);
    }

    @Override
    public void onCancel() {
      VideoReviewPreparationController.this.onDownloadResult(
              task.getToken(), 2);
    }
  }
}
