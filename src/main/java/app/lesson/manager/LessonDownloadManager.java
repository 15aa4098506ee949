/*
 * Downloads a lesson's JSON file and the resources it lists, and reports progress, completion and
 * errors to one DownloadCallback. For a single lesson, startLoad uses a lesson.json already on
 * disk or enqueues a download; ProgressDownloadListener then calls loadLesson, which decrypts the
 * file, and onLessonLoaded parses it into ResourceItems for dispatchDownloads.
 * startDownloadForShortCut builds that resource list from an API response instead, and
 * startDownloadList enqueues one lesson JSON per unit. LessonFileListener and SingleLessonListener
 * report each finished item to onSingleFinished, which counts urlList down to empty before it
 * fires the final callback. The state field and the static lock let cancelDownload stop these
 * callback chains.
 */
package app.lesson.manager;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.LessonShortcutRequest;
import app.download2.DownloadManager;
import app.kp.resource.KpResourceManager;
import app.util.ErrorReporter;
import app.util.ListUtil;
import app.util.MediaPathUtil;
import app.util.TextCipher;
import app.database.CourseDBManager;
import app.database.GlobalDBManager;
import app.database.LessonDao;
import app.content.model.ResourceItem;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.exception.DecodeException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LessonDownloadManager {

    private static final String TAG = "LessonDownloadManager";
    private Context context;
    /**
     * Set by startLoad when the old-version lesson.json exists; if the fresh download then fails,
     * ProgressDownloadListener loads that old file instead of reporting an error.
     */
    private boolean hasLocalCopy = false;
    /**
     * The unit being loaded on the single-lesson path; startLoad, onLessonLoaded and
     * ProgressDownloadListener all read it, so it must be set before startLoad runs.
     */
    private GlobalDBManager.LessonUnit lessonInfo;

    private DownloadCallback listener;

    /**
     * startDownloadList appends units here and downloadAll enqueues every entry; onSingleFinished
     * matches finished URLs back to these units.
     */
    private ArrayList<GlobalDBManager.LessonUnit> lessonList = new ArrayList<>();
    /**
     * Only startDownloadList sets this, to true; while it is true, a successful LessonFileListener
     * download runs cleanDirectory and onSingleFinished updates the cache status.
     */
    private boolean fromList = false;
    /**
     * URLs still outstanding in the current batch; List.remove drops one occurrence per call, so a
     * URL listed twice needs two callbacks before the batch counts as finished.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * Static, so all instances share one start time; it only feeds the elapsed-time log lines.
     */
    private static long startTime;
    /**
     * Item count of the current batch, used for the "0/N" progress text and to complete at once
     * when it is zero.
     */
    private int totalCount;
    /**
     * Holds one of the DownloadCallback STATE_ values; it is read under the lock before a load
     * continues, and PAUSED is turned into a cancel by onSingleFinished.
     */
    private int state = DownloadCallback.STATE_NORMAL;
    /**
     * Stores cancelDownload's argument; onSingleFinished reports a cancel on an empty batch only
     * when this is true and state is CANCELLED.
     */
    private boolean cancelled = false;
    /**
     * Static, so every instance synchronizes on the same monitor.
     */
    private static final Object lock = new Object();

    /**
     * Set only by startDownloadById and sent as the lessonID value in decode error reports.
     */
    private String lessonId;
    /**
     * Records per unit and version whether the lesson file is stored locally, through
     * updateLocalStatus.
     */
    private LessonDao lessonCache;

    public LessonDownloadManager(Context context) {
        this.context = context;
        this.lessonCache = new LessonDao(context);

    }

    /**
     * Clears urlList and adds each item's URL before that item's work starts, so its callback
     * finds the URL in the list. Types 0, 1 and 2 enqueue a file download, with one retry, to the
     * MediaPathUtil picture, audio and video path for the item's name. Types 3, 4 and 5 ask
     * KpResourceManager for questions with 0, 1 and 2 as the second argument. Any other type adds
     * its URL but starts no work, so no listener removes that URL.
     */
    private void dispatchDownloads(ArrayList<ResourceItem> resourceList) {
        this.urlList.clear();

        KpResourceManager kpResourceManager = new KpResourceManager(context);
        for (ResourceItem item : resourceList) {
            this.urlList.add(item.getUrl());
            switch (item.getType()) {
                case 0:
                    DownloadManager.DownloadTaskInfo audioTask = new DownloadManager.DownloadTaskInfo();
                    audioTask.setLocation(item.getUrl());
                    audioTask.setDownLoadTarget(MediaPathUtil.getPictureFilePathChecked(item.getName()));
                    audioTask.setFutureListener(new LessonFileListener(audioTask));
                    audioTask.setAllowReTryTimes(1);
                    DownloadManager.enqueue(audioTask);
                    break;
                case 1:
                    DownloadManager.DownloadTaskInfo videoTask = new DownloadManager.DownloadTaskInfo();
                    videoTask.setLocation(item.getUrl());
                    videoTask.setDownLoadTarget(MediaPathUtil.getAudioFilePath(item.getName()));
                    videoTask.setFutureListener(new LessonFileListener(videoTask));
                    videoTask.setAllowReTryTimes(1);
                    DownloadManager.enqueue(videoTask);
                    break;
                case 2:
                    DownloadManager.DownloadTaskInfo pictureTask = new DownloadManager.DownloadTaskInfo();
                    pictureTask.setLocation(item.getUrl());
                    pictureTask.setDownLoadTarget(MediaPathUtil.getVideoFilePath(item.getName()));
                    pictureTask.setFutureListener(new LessonFileListener(pictureTask));
                    pictureTask.setAllowReTryTimes(1);
                    DownloadManager.enqueue(pictureTask);
                    break;
                case 3:
                    kpResourceManager.loadQuestionsByType(0, 0, item.getLang(), item.getUids(), new SingleLessonListener(item));
                    break;
                case 4:
                    kpResourceManager.loadQuestionsByType(0, 1, item.getLang(), item.getUids(), new SingleLessonListener(item));
                    break;
                case 5:
                    kpResourceManager.loadQuestionsByType(0, 2, item.getLang(), item.getUids(), new SingleLessonListener(item));
                    break;
            }
        }

    }

    /**
     * Loads one lesson.json from disk. It stops silently if the state is already CANCELLED;
     * otherwise it sets NORMAL again, which also clears PAUSED, and then decrypts the file.
     */
    private void loadLesson(String path, boolean allowRetry) {
        synchronized (lock) {
            if (state == DownloadCallback.STATE_CANCELLED) {
                return;
            }
        }
        state = DownloadCallback.STATE_NORMAL;
        String jsonString = "";
        try {
            jsonString = TextCipher.decryptAesStrict(path, 3, context.getApplicationContext());
        } catch (DecodeException e) {
            // A decode failure is reported together with the lesson id and is then handled by its
            // code below.
            ErrorReporter.reportError(
                    "DecodeError",
                    "888",
                    new Pair<>("code", String.valueOf(e.getCode())),
                    new Pair<>("pos", "LessonDownloadManager.doLoadLesson"),
                    new Pair<>("lessonID", lessonId));
            // On code 302 the file is deleted, and with allowRetry startLoad runs again. With the
            // current file gone, that second run loads the old copy when offline or downloads
            // anew, and the download listener passes false, so the recursion ends there.
            if (e.getCode() == 302) {
                File jsonFile = new File(path);
                if (jsonFile.exists() && !jsonFile.isDirectory()) {
                    jsonFile.delete();
                }
                if (allowRetry) {
                    startLoad();
                    return;
                }
            }
            // Any other decode failure, and a 302 without retry, ends with ERROR_CODE_4.
            if (listener != null) {
                listener.onError(DownloadCallback.ERROR_CODE_4);
            }
            return;
        }
        onLessonLoaded(jsonString, path);
    }

    /**
     * Enqueues one lesson JSON download per unit in lessonList and creates the version folder
     * first, so the target's parent directory exists. Unlike dispatchDownloads, it sets no retry
     * count.
     */
    private void downloadAll() {
        this.urlList.clear();
        for (GlobalDBManager.LessonUnit info : lessonList) {
            String targetFileName = info.getLessonJsonPath(context);
            File targetFile = new File(targetFileName);
            DownloadManager.DownloadTaskInfo lessonLoadTaskInfo = new DownloadManager.DownloadTaskInfo();
            lessonLoadTaskInfo.setLocation("http://lesson-cdn.example/lesson/" + info.parentId);
            // The same URL string is recorded so that onSingleFinished can compare it with the
            // finished task's location.
            urlList.add("http://lesson-cdn.example/lesson/" + info.parentId);
            String versionDir = info.getVersionPath(context);
            File versionDirF = new File(versionDir);
            if (!versionDirF.exists() || !versionDirF.isDirectory()) {
                versionDirF.mkdirs();
            }
            lessonLoadTaskInfo.setDownLoadTarget(targetFileName);
            lessonLoadTaskInfo.setFutureListener(new LessonFileListener(lessonLoadTaskInfo));
            DownloadManager.enqueue(lessonLoadTaskInfo);
        }
    }

    /**
     * Common end point for LessonFileListener and SingleLessonListener; error is 0 for success, 1
     * for failure and 2 for cancel. A PAUSED state first becomes a full cancel, which clears
     * urlList and sets CANCELLED, and the checks below then see that state.
     */
    private void onSingleFinished(String url, int error) {
        if (state == DownloadCallback.STATE_PAUSED) {
            cancelDownload(true);
        }
        if (url == null) {
            return;
        }
        synchronized (lock) {
            // Runs only in list mode, on success, with state NORMAL: every unit whose lesson URL
            // equals this url is marked as stored at its current version.
            if (state == DownloadCallback.STATE_NORMAL && error == DownloadCallback.RESULT_SUCCESS && fromList) {
                for (GlobalDBManager.LessonUnit info : lessonList) {
                    if (("http://lesson-cdn.example/lesson/" + info.parentId).equals(url)) {
                        lessonCache.updateLocalStatus(info, info.version, true);
                    }
                }

            }
            urlList.remove(url);

            // An empty list means the batch is over: NORMAL ends with onComplete, CANCELLED with
            // cancelled true ends with a STATE_CANCELLED error, and CANCELLED with cancelled false
            // reports nothing.
            if (urlList.size() == 0) {
                Log.v(TAG, "total end time : " + (System.currentTimeMillis() - startTime));
                if (listener != null) {
                    if (state == DownloadCallback.STATE_NORMAL) {
                        Log.v(TAG, "Error Level : NORMAL");
                        listener.onComplete();
                    } else if (state == DownloadCallback.STATE_CANCELLED && cancelled) {
                        Log.v(TAG, "Error Level : CANCEL");
                        listener.onError(DownloadCallback.STATE_CANCELLED);
                    }
                }
            }
        }
    }

    /**
     * Chooses the lesson.json source in this order: the current version on disk; when offline, the
     * old version or else ERROR_CODE_5; otherwise a fresh download of the current version. Online
     * with only an old copy, it still downloads, and hasLocalCopy keeps the old file as a
     * fallback.
     */
    private void startLoad() {
        String oldLessonFileName = findLessonJsonSecondary(lessonInfo, context);
        String currentLessonFileName = findLessonJsonPrimary(lessonInfo, context);
        if (oldLessonFileName != null) {
            this.hasLocalCopy = true;
        }
        if (currentLessonFileName != null) {
            loadLesson(currentLessonFileName, true);
        } else if (!(HttpRequest.isNetworkAvailable(context))) {
            if (oldLessonFileName != null) {
                loadLesson(oldLessonFileName, true);
            } else {
                if (listener != null) {
                    listener.onError(DownloadCallback.ERROR_CODE_5);
                }
            }
        } else {
            DownloadManager.DownloadTaskInfo lessonLoadTaskInfo = new DownloadManager.DownloadTaskInfo();
            lessonLoadTaskInfo.setLocation("http://lesson-cdn.example/lesson/" + lessonInfo.parentId);
            String versionDir = lessonInfo.getVersionPath(context);
            File versionDirF = new File(versionDir);
            if (!versionDirF.exists() || !versionDirF.isDirectory()) {
                versionDirF.mkdirs();
            }
            lessonLoadTaskInfo.setDownLoadTarget(lessonInfo.getLessonJsonPath(context));
            lessonLoadTaskInfo.setFutureListener(new ProgressDownloadListener(lessonLoadTaskInfo));
            // The title, 0% and onDataReady go out before the task is enqueued, so the listener is
            // set up before any progress callback arrives.
            if (listener != null) {
                listener.setTitle(context.getResources().getString(R.string.obtain_lesson_data));
                listener.onProgress(0, "0%");
                listener.onDataReady();
            }
            DownloadManager.enqueueTask(lessonLoadTaskInfo, false);
        }

    }

    /**
     * Returns the current version's lesson.json, else the old version's, else null; a null unit or
     * a missing base folder also gives null. The version number is appended straight to the base
     * path, e.g. version 7 gives base + "7/lesson.json".
     */
    public static String findLessonJson(GlobalDBManager.LessonUnit unit, Context context) {
        if (unit == null) {
            return null;
        }
        String base = unit.getBasePath(context);
        File folder = new File(base);
        if (!folder.exists() || !folder.isDirectory()) {
            return null;
        }
        String current = base + unit.version + "/lesson.json";
        File jsonFile = new File(current);
        if (jsonFile.exists() && !jsonFile.isDirectory()) {
            return current;
        }
        String old = base + unit.oldVersion + "/lesson.json";
        jsonFile = new File(old);
        if (jsonFile.exists() && !jsonFile.isDirectory()) {
            return old;
        }
        return null;
    }

    /**
     * Same lookup as findLessonJson, but only for the current version.
     */
    private static String findLessonJsonPrimary(GlobalDBManager.LessonUnit unit, Context context) {
        if (unit == null) {
            return null;
        }
        String base = unit.getBasePath(context);
        File folder = new File(base);
        if (!folder.exists() || !folder.isDirectory()) {
            return null;
        }
        String current = base + unit.version + "/lesson.json";
        File jsonFile = new File(current);
        if (jsonFile.exists() && !jsonFile.isDirectory()) {
            return current;
        }
        return null;
    }

    /**
     * Same lookup as findLessonJson, but only for oldVersion.
     */
    private static String findLessonJsonSecondary(GlobalDBManager.LessonUnit unit, Context context) {
        if (unit == null) {
            return null;
        }
        String base = unit.getBasePath(context);
        File folder = new File(base);
        if (!folder.exists() || !folder.isDirectory()) {
            return null;
        }
        String old = base + unit.oldVersion + "/lesson.json";
        File jsonFile = new File(old);
        if (jsonFile.exists() && !jsonFile.isDirectory()) {
            return old;
        }
        return null;
    }

    /**
     * On a background thread, deletes every entry in the unit's base folder except the one named
     * after the current version; with version 5, only "5" stays. Any exception, including
     * iterating a null listFiles result for a missing folder, is swallowed.
     */
    private void cleanOldFiles(GlobalDBManager.LessonUnit unit) {
        final String path = unit.getBasePath(context);
        final int keepVersion = unit.version;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(path);
                try {
                    File[] subFiles = folder.listFiles();
                    for (File subFile : subFiles) {
                        if (!subFile.getName().equals(String.valueOf(keepVersion))) {
                            deleteRecursive(subFile);
                        }
                    }

                } catch (Exception e) {
                    // cleanup is best effort
                }


            }
        });
        thread.start();
    }

    // deletes every sibling of the folder that holds the downloaded file
    private void cleanDirectory(String downloadTarget) {
        // Splits the target into parent path, containing folder and file name: "a/b/7/lesson.json"
        // gives "a/b", "7" and "lesson.json", and only the first two are used.
        Pattern p = Pattern.compile("(.*?)\\/([^\\/]*)/([^\\/]*)$");
        Matcher m = p.matcher(downloadTarget);
        String path = "";
        String keepDir = "";
        String keepName = "";
        if (m.find()) {
            path = m.group(1);
            keepDir = m.group(2);
            keepName = m.group(3);
        }
        File pathDirectory = new File(path);
        File[] subFiles = pathDirectory.listFiles();
        for (int i = 0; i < subFiles.length; i++) {
            File subFile = subFiles[i];
            if (!subFile.getName().equals(keepDir)) {
                deleteRecursive(subFile);
            }
        }
    }

    /**
     * Depth-first: children go before their directory because File.delete does not remove a
     * non-empty directory. Delete results are ignored.
     */
    public static void deleteRecursive(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursive(child);
        file.delete();
    }

    /**
     * Parses the decrypted JSON as a grammar lesson when lessonInfo.type is 1, and as an exercise
     * lesson otherwise. Success is read from LessonManager.isLoaded() rather than from the
     * returned list. On failure the JSON file is deleted, so startLoad no longer finds it, and
     * ERROR_CODE_6 is reported.
     */
    private void onLessonLoaded(String jsonString, String jsonPath) {
        synchronized (lock) {
            if (state == DownloadCallback.STATE_CANCELLED) {
                return;
            }
        }
        state = DownloadCallback.STATE_NORMAL;
        ArrayList<ResourceItem> resourceList;
        if (lessonInfo.type == 1) {
            resourceList = LessonManager.parseGrammarLesson(jsonString, lessonInfo.lessonId, context);
        } else {
            resourceList = LessonManager.parseExerciseLesson(jsonString, lessonInfo.lessonId, context);
        }
        if (!LessonManager.isLoaded()) {
            File jsonFile = new File(jsonPath);
            if (jsonFile.exists() && !jsonFile.isDirectory()) {
                jsonFile.delete();
            }
            if (listener != null) {
                listener.onError(DownloadCallback.ERROR_CODE_6);
            }
            return;
        }
        Log.v(TAG, "total install time : " + (System.currentTimeMillis() - startTime));
        this.totalCount = resourceList.size();
        this.urlList.clear();
        // With items, the listener first shows "0/N". With zero items and a listener, onComplete
        // ends the load; without a listener, the empty list goes on to dispatchDownloads and
        // starts nothing.
        if (this.totalCount > 0) {
            if (listener != null) {
                listener.setTitle(context.getResources().getString(R.string.download_lesson_resources));
                listener.onProgress(0, "0/" + this.totalCount);
                listener.onDataReady();
            }
        } else if (this.totalCount == 0) {
            if (listener != null) {
                listener.onComplete();
                return;
            }
        }
        dispatchDownloads(resourceList);

    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only sets the state; the pause takes effect when the next item reports to onSingleFinished,
     * which then cancels everything.
     */
    public void markPaused() {
        this.state = DownloadCallback.STATE_PAUSED;
    }

    /**
     * Resets both cancel markers and loads the given unit; a null unit gives ERROR_CODE_4.
     */
    public void startDownload(GlobalDBManager.LessonUnit lessonInfo, Context context) {
        cancelled = false;
        this.state = DownloadCallback.STATE_NORMAL;
        this.lessonInfo = lessonInfo;
        if (lessonInfo == null) {
            if (listener != null) {
                listener.onError(DownloadCallback.ERROR_CODE_4);
            }
            return;
        }
        startLoad();
    }

    /**
     * Looks the unit up through LessonManager; no match gives ERROR_CODE_4. Otherwise the id is
     * kept for error reports and the timer starts before startLoad.
     */
    public void startDownloadById(String lessonId, Context context) {
        cancelled = false;
        this.state = DownloadCallback.STATE_NORMAL;
        this.lessonInfo = LessonManager.getLessonUnit(lessonId, context);
        if (this.lessonInfo == null) {
            if (listener != null) {
                listener.onError(DownloadCallback.ERROR_CODE_4);
            }
            return;
        } else {
            this.lessonId = lessonId;
        }

        startTime = System.currentTimeMillis();
        startLoad();
    }

    /**
     * Builds a resource batch for a shortcut from a server response instead of a lesson file, then
     * feeds it to dispatchDownloads like a parsed lesson.
     */
    public void startDownloadForShortCut(int shortCutId, Context context) {
        cancelled = false;
        this.state = DownloadCallback.STATE_NORMAL;
        startTime = System.currentTimeMillis();
        CourseDBManager db = new CourseDBManager(context);
        List<Integer> shortCutList = db.getShortCutList();
        // The range runs from the previous shortcut id up to this one. When shortCutId is first in
        // the list (index 0) or absent (index -1), the lower bound is 0; e.g. list [3, 8, 12] with
        // id 12 gives 8 and 12.
        int index = shortCutList.indexOf(shortCutId);
        List<String> lessonIds = TopicRepository.getUnfinishedLessonIds(context, index > 0 ? shortCutList.get(index-1) : 0, shortCutId);
        if (!ListUtil.isNotEmpty(lessonIds)) {
            if (listener != null) {
                listener.onError(DownloadCallback.ERROR_CODE_4);
            }
            return;
        }
        // Joins the ids with commas, e.g. [a, b, c] becomes "a,b,c"; this string is the request
        // argument.
        StringBuilder lessonids = new StringBuilder();
        for (int i = 0; i < lessonIds.size(); i++) {
            if (i == 0) {
                lessonids.append(lessonIds.get(i));
            } else {
                lessonids.append(",");
                lessonids.append(lessonIds.get(i));
            }
        }
        ApiTask task = new LessonShortcutRequest(context);
        task.setTaskListener(new ApiTask.TaskListener() {

            @Override
            public void onTaskStart() {
                if (listener != null) {
                    listener.onDataReady();
                }
            }

            @Override
            public void onTaskCancel() {

            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                // Only a result whose code is "0" is accepted. Its data is decrypted and parsed as
                // an exercise lesson with no lesson id.
                if (result != null && result.code.equals("0")) {
                    String dataString = result.data;
                    try {
                        dataString = TextCipher.decryptAes(result.data, 3, context);
                    } catch (DecodeException e) {
                        if (listener != null) {
                            listener.onError(DownloadCallback.ERROR_CODE_4);
                        }
                        ErrorReporter.reportError(
                                "DecodeError",
                                "888",
                                new Pair<>("code", String.valueOf(e.getCode())),
                                new Pair<>("pos", "LessonDownloadManager.startDownloadForShortCut"),
                                new Pair<>("shortcutID", String.valueOf(shortCutId)));
                        return;
                    }
                    ArrayList<ResourceItem> resourceList = LessonManager.parseExerciseLesson(dataString, null, LessonDownloadManager.this.context);
                    totalCount = resourceList.size();
                    urlList.clear();
                    // Zero items complete at once only when a listener is set; otherwise the empty
                    // batch goes on to dispatchDownloads.
                    if (totalCount == 0 && listener != null) {
                        listener.onComplete();
                        return;
                    }
                    dispatchDownloads(resourceList);
                } else {
                    if (listener != null) {
                        listener.onError(DownloadCallback.ERROR_CODE_4);
                    }
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onError(DownloadCallback.ERROR_CODE_5);
                }
            }
        });
        task.execute(lessonids.toString());
    }

    /**
     * Enqueues the lesson JSON of every unit given; a null list gives ERROR_CODE_4. totalCount is
     * taken after appending, so it also counts units left in lessonList by an earlier call.
     */
    public void startDownloadList(ArrayList<GlobalDBManager.LessonUnit> list) {
        fromList = true;
        cancelled = false;
        this.state = DownloadCallback.STATE_NORMAL;
        if (list == null) {
            if (listener != null) {
                listener.onError(DownloadCallback.ERROR_CODE_4);
            }
            return;
        }
        this.state = DownloadCallback.STATE_NORMAL;
        lessonList.addAll(list);
        this.totalCount = lessonList.size();
        this.urlList.clear();
        if (this.totalCount > 0) {
            if (listener != null) {
                listener.setTitle(context.getResources().getString(R.string.download_lesson_resources));
                listener.onProgress(0, "0/" + this.totalCount);
                listener.onDataReady();
            }
        } else if (this.totalCount == 0) {
            if (listener != null) {
                listener.onComplete();
            }
        }
        downloadAll();
    }

    /**
     * Under the lock, sets CANCELLED, cancels the DownloadManager tasks, clears urlList and
     * reports STATE_CANCELLED through onError. Clearing the list makes any later onSingleFinished
     * see an empty batch.
     */
    public void cancelDownload(boolean cancel) {
        this.cancelled = cancel;
        synchronized (lock) {
            state = DownloadCallback.STATE_CANCELLED;
            if (listener != null) {
                listener.setTitle(context.getResources().getString(R.string.cacel_download));
            }
            DownloadManager.cancelAll();
            urlList.clear();
            if (listener != null) {
                listener.onError(DownloadCallback.STATE_CANCELLED);
            }
        }
    }

    /**
     * Reports a file download to onSingleFinished under the task's location URL, which matches the
     * entry that dispatchDownloads or downloadAll put into urlList.
     */
    private class LessonFileListener implements DownloadTarget.DownloadListener {
        private DownloadTarget taskInfo;

        public LessonFileListener(DownloadTarget info) {
            this.taskInfo = info;
        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onProgress(long progress, long total) {

        }

        @Override
        public void onDownloadFailed() {
            Log.v(TAG, "download single future error.");
            onSingleFinished(this.taskInfo.getLocation(), 1);
        }

        @Override
        public void onDownloaded(String path) {
            // In list mode, the folder just downloaded into is kept and its siblings are deleted.
            if (fromList) {
                cleanDirectory(this.taskInfo.getDownLoadTarget());
            }
            onSingleFinished(this.taskInfo.getLocation(), 0);
        }

        @Override
        public void onCancel() {
            Log.v(TAG, "download single future cancel.");
            onSingleFinished(this.taskInfo.getLocation(), 2);
        }
    }

    /**
     * Listener for the single lesson JSON download. It turns byte progress into a percentage and,
     * once done, goes on to loadLesson instead of onSingleFinished.
     */
    private class ProgressDownloadListener implements DownloadTarget.DownloadListener {
        private DownloadTarget taskInfo;

        public ProgressDownloadListener(DownloadTarget info) {
            this.taskInfo = info;
        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onProgress(long progress, long total) {
            Log.v(TAG, "download progress -- current : " + progress + ", total : " + total);
            if (listener != null) {
                // Float division truncated to int: 512 of 2048 bytes gives 25 and "25%". A total
                // of 0 throws no exception; the cast gives Integer.MAX_VALUE, or 0 when progress
                // is also 0.
                int percent = (int) (progress * 100.0F / total);
                listener.onProgress(percent, percent + "%");
            }
        }

        @Override
        public void onDownloadFailed() {
            // Falls back to the old version's file, without retry, when startLoad found one;
            // otherwise ERROR_CODE_4.
            if (hasLocalCopy) {
                loadLesson(lessonInfo.getOldLessonJsonPath(context), false);
            } else {
                if (listener != null) {
                    listener.onError(DownloadCallback.ERROR_CODE_4);
                }
            }
        }

        @Override
        public void onDownloaded(String path) {
            // The version is marked as stored and LessonManager is refreshed even if a cancel
            // arrived; only the cleanup and the load are skipped when CANCELLED.
            lessonCache.updateLocalStatus(lessonInfo, lessonInfo.version, true);
            if (context != null) {
                LessonManager.refreshLessonUnits(context);
            }
            synchronized (lock) {
                if (state == DownloadCallback.STATE_CANCELLED) {
                    return;
                }
            }
            // Old version folders are deleted in the background while the new file loads without
            // retry.
            cleanOldFiles(lessonInfo);
            loadLesson(lessonInfo.getLessonJsonPath(context), false);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Reports KpResourceManager question loads to onSingleFinished under the item's URL, which
     * dispatchDownloads added to urlList.
     */
    private class SingleLessonListener implements DownloadTarget.DownloadListener {
        private ResourceItem resourceItem;

        public SingleLessonListener(ResourceItem item) {
            this.resourceItem = item;
        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onProgress(long progress, long total) {

        }

        @Override
        public void onDownloadFailed() {
            Log.v(TAG, "download single future error.");
            onSingleFinished(this.resourceItem.getUrl(), 1);
        }

        @Override
        public void onDownloaded(String path) {
            onSingleFinished(this.resourceItem.getUrl(), 0);
        }

        @Override
        public void onCancel() {
            Log.v(TAG, "download single future cancel.");
            onSingleFinished(this.resourceItem.getUrl(), 2);
        }
    }

    /**
     * Every use of the listener checks it for null, so without one the downloads run and report
     * nothing.
     */
    public void setDownloadListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * States, error codes and results share one int space: STATE_CANCELLED (1) is also passed to
     * onError as a code, and the RESULT_ values match the 0, 1 and 2 the listeners pass to
     * onSingleFinished.
     */
    public interface DownloadCallback {
        int STATE_IDLE = 0;
        int STATE_CANCELLED = 1;
        int STATE_NORMAL = 2;
        int STATE_PAUSED = 3;

        int ERROR_CODE_4 = 4;
        int ERROR_CODE_5 = 5;
        int ERROR_CODE_6 = 6;

        // results the single download listeners report to onSingleFinished
        int RESULT_SUCCESS = 0;
        int RESULT_FAILURE = 1;
        int RESULT_CANCEL = 2;
        int RESULT_PAUSED = 3;

        void setTitle(String title);

        /**
         * progress is a percentage for the lesson JSON download, or 0 at the start of a batch;
         * downloadCountDesc is then "N%" or "0/N".
         */
        void onProgress(int progress, String downloadCountDesc);

        void onComplete();

        void onDataReady();

        void onCount(int flag, int count, int total);

        void onError(int code);
    }
}
