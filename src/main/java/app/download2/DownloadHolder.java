/*
 * Pairs one OkDownload task with the listener manager that enqueued it, so download code can later
 * find and cancel it.
 */
package app.download2;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;

public class DownloadHolder {
    public DownloadHolder(UnifiedListenerManager listenerManager, DownloadTask task) {
        this.listenerManager = listenerManager;
        this.task = task;
    }

    public UnifiedListenerManager listenerManager;
    public DownloadTask task;
}
