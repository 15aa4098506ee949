package app.api;

import java.util.ArrayList;

/**
 * one download: its target name and location, listeners for start, progress against total,
 * completion, cancel and error, and a retry allowance.
 */
public interface DownloadTarget {
    void setDownLoadTarget(String targetName);

    String getDownLoadTarget();

    void setLocation(String targetLocation);

    String getLocation();

    public interface DownloadListener {
        void onStart2();
        void onProgress(long progress, long total);
        void onComplete();
        void onCancel();
        void onError2(String errorInfo);
    }

    void setFutureListener(ArrayList<DownloadListener> userDownloadListeners);

    void setFutureListener(DownloadListener userDownloadListeners);

    ArrayList<DownloadListener> getFutureListener();

    int getAllowReTryTimes();

    void setAllowReTryTimes(int allowReTryTimes);
}
