/*
 * Downloads a URL through OkDownload into a temporary file and, on success, renames it to the
 * target path a DownloadTarget gives. enqueueTask builds the task and wraps the target's listener
 * list in a DownloadListener1 from createListener. It then registers a DownloadHolder and the
 * target in two static maps under the task's file name, and returns that key, which cancelTask
 * takes. The listener's taskEnd removes those entries, deletes or renames files by end cause, and
 * on ERROR re-enqueues the same target while its retry count is above zero.
 */
package app.download2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.DownloadTarget;
import app.api.DownloadTarget.DownloadListener;
import app.config2.MediaConfig;
import app.util.FileUtil;
import app.util.ListUtil;
import app.util.PathUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.UnifiedListenerManager;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    /**
     * Live tasks by key, the task's file name; enqueueTask checks it so a key is not started
     * twice, and taskEnd removes the entry first.
     */
    private static ConcurrentHashMap<String, DownloadHolder> downloadHolders = new ConcurrentHashMap<>();


    /**
     * Targets under the same key, kept so taskEnd can read the remaining retry count and
     * re-enqueue on ERROR.
     */
    private static ConcurrentHashMap<String,DownloadTarget> downloadItems = new ConcurrentHashMap<>();
    private static DownloadManager instance = null;

    static {
        // Static blocks run after the field initializers above, so this replaces the map made at
        // its declaration, and instance is set when the class loads.
        downloadHolders  = new ConcurrentHashMap<>();
        instance = new DownloadManager();
    }


    /**
     * Goes through OkDownload's shared dispatcher, so every task it holds is canceled, not only
     * those registered here; map cleanup is left to each taskEnd.
     */
    public static void cancelAll() {
        OkDownload.with().downloadDispatcher().cancelAll();
    }


    /**
     * id is the key returned by enqueue or enqueueTask; empty or unknown ids are ignored.
     */
    public static void cancelTask(String id) {

        if (TextUtils.isEmpty(id)) {
            return;
        }
        DownloadHolder holder = downloadHolders.get(id);
        if (holder == null) {
            return;
        }
        if (holder != null) {
            DownloadTask task = holder.task;
            // Only pending or running tasks are canceled; their entries are removed later by
            // taskEnd, not here.
            if (task != null && isActive(task)) {
                holder.task.cancel();
            }
        }

    }


    /**
     * Listeners are only appended, never removed, and the retry count is what taskEnd decrements
     * on ERROR.
     */
    public static class DownloadTaskInfo implements DownloadTarget {
        public final static int DEFAULT_VERSION = 1;

        private ArrayList<DownloadListener> listeners = new ArrayList<>();
        private String location = null;
        private String downloadTarget = null;
        private int allowReTryTimes = 0;

        /**
         * Static, so one lock is shared by every instance.
         */
        private static final Object LOCK = new Object();


        @Override
        public int getAllowReTryTimes() {
            return this.allowReTryTimes;
        }

        @Override
        public String getDownLoadTarget() {
            return this.downloadTarget;
        }

        /**
         * Returns the live list, not a copy; createListener iterates this same list, so listeners
         * added after enqueueing are still notified.
         */
        @Override
        public ArrayList<DownloadListener> getFutureListener() {
            synchronized (LOCK) {
                return this.listeners;
            }
        }

        @Override
        public String getLocation() {
            return this.location;
        }

        @Override
        public void setAllowReTryTimes(int times) {
            this.allowReTryTimes = times;
        }

        @Override
        public void setDownLoadTarget(String target) {
            this.downloadTarget = target;
        }

        @Override
        public void setFutureListener(DownloadListener listener) {
            if (listener == null) {
                return;
            }

            synchronized (LOCK) {
                this.listeners.add(listener);
            }
        }

        @Override
        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Null is ignored; otherwise every element is appended after existing listeners.
         */
        @Override
        public void setFutureListener(ArrayList<DownloadListener> listeners) {

            if (listeners == null) {
                return;
            }
            synchronized (LOCK) {
                this.listeners.addAll(listeners);
            }
        }
    }


    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * middle is the temporary path, top the final target, key the map key, and allowReTry is the
     * usePreviousFilename flag; when true the temporary file survives failure or cancellation, so
     * a run under the same name finds it in place.
     */
    private static DownloadListener1 createListener(final String middle, final String top,
                                                    final String key,
                                                    final ArrayList<DownloadListener> listeners, final boolean allowReTry) {
        DownloadListener1 listener = new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                if (ListUtil.isNotEmpty(listeners)) {
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadStart();
                    }
                }
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            // Called no more often than the 30 ms interval set on the builder in enqueueTask.
            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                if (ListUtil.isNotEmpty(listeners)) {
                    for (DownloadListener listener : listeners) {
                        listener.onProgress(currentOffset, totalLength);
                    }
                }
            }


            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                // Dropping the holder first lets the retry below call enqueueTask with this key
                // without hitting its already-registered early return.
                removeHolder(key);

                switch (cause) {

                    // 如果下载被其他errors取消
                    case ERROR:

                        // With allowReTry false each run gets a new UUID name, so this partial
                        // file is dropped.
                        if (!allowReTry) {
                            FileUtil.deleteFile(middle);
                        }
                        if (downloadItems.containsKey(key)) {
                            DownloadTarget info = downloadItems.get(key);
                            int times = info.getAllowReTryTimes();
                            // Example: a count of 2 becomes 1 and the target is enqueued again
                            // with the same flag, under a new key when the flag is false;
                            // listeners hear no failure, and only an ERROR at count 0 reaches
                            // onDownloadFailed.
                            if (times > 0) {
                                --times;
                                info.setAllowReTryTimes(times);
                                removeItem(key);
                                enqueueTask(info, allowReTry);
                                return;
                            }
                        }
                        removeItem(key);
                        if (ListUtil.isNotEmpty(listeners)) {
                            for (DownloadListener listener : listeners) {
                                listener.onDownloadFailed();
                            }
                        }
                        break;

                    // These causes are never retried, whatever the retry count.
                    case PRE_ALLOCATE_FAILED:
                    case FILE_BUSY:
                    case SAME_TASK_BUSY: {
                        removeItem(key);
                        if (!allowReTry) {
                            FileUtil.deleteFile(middle);
                        }
                        if (ListUtil.isNotEmpty(listeners)) {
                            for (DownloadListener listener : listeners) {
                                listener.onDownloadFailed();
                            }
                        }

                        break;
                    }

                    case COMPLETED: {
                        removeItem(key);
                        boolean result = false;
                        // A SecurityException leaves result false and is handled like a failed
                        // rename.
                        try {
                            result = FileUtil.renameFile(middle, top);
                        } catch (SecurityException ex) {
                        }

                        // 重命名失败也删除文件
                        if (!result) {
                            // Both the temporary file and any target file are removed before
                            // reporting failure.
                            FileUtil.deleteFile(middle);
                            FileUtil.deleteFile(top);

                            if (ListUtil.isNotEmpty(listeners)) {
                                for (DownloadListener listener : listeners) {
                                    listener.onDownloadFailed();
                                }
                            }
                            break;

                        }

                        // Listeners receive the task's URL, not the target path.
                        if (ListUtil.isNotEmpty(listeners)) {
                            for (DownloadListener listener : listeners) {
                                listener.onDownloaded(task.getUrl());
                            }
                        }
                        break;
                    }


                    // Cancellation, including from cancelTask or cancelAll, calls onCancel instead
                    // of onDownloadFailed.
                    case CANCELED:
                        removeItem(key);
                        if (!allowReTry) {
                            FileUtil.deleteFile(middle);
                        }
                        if (ListUtil.isNotEmpty(listeners)) {
                            for (DownloadListener listener : listeners) {
                                listener.onCancel();
                            }
                        }
                        break;

                    // Other causes only lose the holder; the downloadItems entry stays and no
                    // listener is called.
                    default:
                        break;
                }

            }
        };
        return listener;
    }


    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Completed, idle or unknown statuses count as inactive.
     */
    private static boolean isActive(DownloadTask task) {
        StatusUtil.Status status = StatusUtil.getStatus(task);
        return status == StatusUtil.Status.PENDING || status == StatusUtil.Status.RUNNING;
    }

    /**
     * ConcurrentHashMap rejects null keys, so without this guard a null key would throw
     * NullPointerException; removeHolder guards the same way.
     */
    private static void removeItem(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        downloadItems.remove(key);

    }

    private static void removeHolder(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        downloadHolders.remove(key);
    }

    /**
     * New downloads always get a fresh UUID-prefixed name and no reuse of temporary files.
     */
    public static String enqueue(DownloadTarget info) {
        return enqueueTask(info, false);
    }

    public static String enqueueTask(DownloadTarget info, boolean usePreviousFilename) {

        // A null target starts nothing and returns null.
        if (info == null) {
            return null;
        }

        /**
         * 确保目录存在
         */
        MediaConfig.createMediaDirectory();
        // Directories are ensured before any path is built, so the temporary directory exists when
        // the task starts.
        PathUtil.ensureDirectories(BaseApplication.getContext());


        // 获得下载的Url
        String url = info.getLocation();
        //获得文件名字
        String filename = getFileName(url);
        String top = null;
        String filePath = null;


        // 如果usePreviousFilename 传递为 false 也就是新下载，就重新命名
        // 否则找到之前的文件名
        if (!usePreviousFilename) {
            // e.g. "<uuid>_b.mp3", so two downloads of the same URL use different temporary files
            // and keys.
            filePath = UUID.randomUUID().toString() + "_" + filename;
        } else {
            // The bare name points the task at the same temporary file and key as an earlier run
            // with this flag.
            filePath = filename;
        }
        // The task is built from this path's parent and filePath, so OkDownload writes exactly
        // here.
        String middle = PathUtil.getDownloadResourceTempDir() + filePath;
        top = info.getDownLoadTarget();

        File mid = new File(middle);
        File midParent = mid.getParentFile();
        // A still-registered key returns at once, without a second task.
        synchronized (instance){
            if (downloadHolders.containsKey(filePath)){
                return filePath;
            }
        }
        DownloadTask.Builder taskBuild = new DownloadTask.Builder(url,midParent)
                .setFilename(filePath)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(true);
        DownloadTask task = taskBuild.build();

        // usePreviousFilename becomes the listener's allowReTry, deciding whether the temporary
        // file is kept on failure.
        DownloadListener1 listener = createListener(middle,top, filePath, info.getFutureListener(),usePreviousFilename);
        UnifiedListenerManager listenerManager = new UnifiedListenerManager();
        // The manager drops this task's listeners itself when it ends.
        listenerManager.addAutoRemoveListenersWhenTaskEnd(task.getId());
        listenerManager.enqueueTaskWithUnifiedListener(task, listener);
        DownloadHolder h = new DownloadHolder(listenerManager, task);
        // Registered under filePath, which the caller keeps for cancelTask and taskEnd uses for
        // cleanup.
        downloadHolders.put(filePath, h);
        downloadItems.put(filePath, info);
        return filePath;
    }


}
