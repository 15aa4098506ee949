/*
 * Runs a sync through SyncManager and turns the outcomes of three download listeners into one
 * onSuccess or onFailed. The second and third listeners each set their own done flag and call
 * checkAllDone, which marks completion only when both flags are set. Any failure or cancel also
 * sets hadResult. notifyIfCompleted then reports onFailed if hadResult is set and onSuccess
 * otherwise.
 */
package app.sync;

import android.content.Context;

import app.api.DownloadTarget;
import app.database.SyncManager;

public class SyncCoordinator {

    public interface SyncListener {
        void onStarted();

        void onFailed();

        void onSuccess();
    }

    private Context context;
    private SyncManager syncService;
    private SyncListener listener;
    /**
     * Set by any failure or cancel in any listener and never cleared here, so a single failure
     * turns the final report into onFailed.
     */
    private boolean hadResult = false;
    /**
     * Gates notifyIfCompleted. It is set either by checkAllDone once both parts finish, or
     * directly by the first listener's failure or cancel.
     */
    private boolean completed = false;

    private boolean bootstrapDone = false;
    private boolean syncDone = false;

    /**
     * Builds its own SyncManager from the given context. The listener may be null, in which case
     * nothing is reported.
     */
    public SyncCoordinator(Context context, SyncListener listener) {
        this.context = context;
        this.syncService = new SyncManager(context);
        this.listener = listener;
    }

    private void notifyIfCompleted() {
        if (completed) {
            if (hadResult) {
                if (null != listener) {
                    listener.onFailed();
                }
            } else {
                if (null != listener) {
                    listener.onSuccess();
                }
            }
        }
    }

    private void checkAllDone() {
        if (bootstrapDone && syncDone) {
            completed = true;
            notifyIfCompleted();
        }
    }

    /**
     * onStarted is reported before the sync call, so it comes before any outcome.
     */
    public void startSync() {
        if (null != listener) {
            listener.onStarted();
        }

        // First listener: a failure or cancel ends the whole sync at once with hadResult set. Its
        // onDownloaded changes no state.
        syncService.sync(new DownloadTarget.DownloadListener() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onDownloadFailed() {
                hadResult = true;
                completed = true;
                notifyIfCompleted();
            }

            @Override
            public void onDownloaded(String info) {

            }

            @Override
            public void onCancel() {
                hadResult = true;
                completed = true;
                notifyIfCompleted();
            }
        }, new DownloadTarget.DownloadListener() {

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onDownloadFailed() {
                // A failure still counts as this part finished. Without that, checkAllDone could
                // never see syncDone set and no outcome would be reported.
                syncDone = true;
                hadResult = true;
                checkAllDone();
            }

            // Success marks this part finished but leaves hadResult unchanged.
            @Override
            public void onDownloaded(String info) {
                syncDone = true;
                checkAllDone();
            }

            @Override
            public void onCancel() {
                syncDone = true;
                hadResult = true;
                checkAllDone();
            }
        }, new DownloadTarget.DownloadListener() {

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onDownloadFailed() {
                // The third listener follows the same pattern with bootstrapDone, so checkAllDone
                // reports only once syncDone is also set.
                bootstrapDone = true;
                hadResult = true;
                checkAllDone();
            }

            @Override
            public void onDownloaded(String info) {
                // Success marks the bootstrap finished but leaves hadResult unchanged.
                bootstrapDone = true;
                checkAllDone();
            }

            @Override
            public void onCancel() {
                bootstrapDone = true;
                hadResult = true;
                checkAllDone();
            }
        });


    }
}
