package app.api;

import java.util.ArrayList;

/**
 * one download: its target name and location, listeners for start, progress against total,
 * failure (onDownloadFailed), cancel and success (onDownloaded), and a retry allowance.
 */
public interface DownloadTarget {
    void setDownLoadTarget(String targetName);

    String getDownLoadTarget();

    void setLocation(String targetLocation);

    String getLocation();

    public interface DownloadListener {
        void onDownloadStart();
        void onProgress(long progress, long total);
        void onDownloadFailed();
        void onCancel();
        void onDownloaded(String url);
    }

    void setFutureListener(ArrayList<DownloadListener> userDownloadListeners);

    void setFutureListener(DownloadListener userDownloadListeners);

    ArrayList<DownloadListener> getFutureListener();

    int getAllowReTryTimes();

    void setAllowReTryTimes(int allowReTryTimes);
}
