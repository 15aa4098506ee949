/*
 * Holds a loading screen while a ReviewLoader prepares and downloads review data, then opens the
 * review screen the loader builds. Loader callbacks arrive on other threads and are turned into
 * ReviewStateEvent posts, which onReviewDownloaderEvent handles on the main thread to step the
 * loader: state 4 calls prepare, state 3 queues downloads and state 5 marks the download done.
 * Navigation waits for both the finished download and a 1.5 s delay, so the screen stays visible
 * at least that long; states 0, 1 and 2 finish with a toast instead.
 */
package com.teltatro.vietnam.review.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.review.contract.PreparationListener;
import app.review.contract.ReviewLoader;
import app.exercise.question2.ReviewFactory;
import app.core.base.review.placeholder.ReviewStateEvent;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.LoadingView;
import com.teltatro.vietnam.frameworks.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewLoadingActivity extends BaseActivity implements PreparationListener {
    private ReviewLoader reviewLoader;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Set on the main thread when state 5 arrives and by the timer thread after the delay; both
     * must be true before navigateIfReady moves on.
     */
    private boolean downloadDone = false;
    private boolean delayElapsed = false;

    /**
     * Ensures at most one error toast even if several error states arrive before the activity
     * closes.
     */
    private boolean errorShown = false;

    private boolean navigationPosted = false;

    /**
     * Synchronized because it is reached from both the timer thread and the main thread;
     * navigationPosted ensures the next screen is started only once.
     */
    private synchronized void navigateIfReady() {
        if (downloadDone && delayElapsed && !navigationPosted) {
            navigationPosted = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                    Intent intent = reviewLoader.createIntent(ReviewLoadingActivity.this);
                    startActivity(intent);
                }
            });
        }
    }

    private Timer timer = new Timer(true);
    /**
     * Runs once, 1.5 s after startPreparation, unless cancelled by close or back, in which case
     * delayElapsed never becomes true and navigation cannot happen.
     */
    private TimerTask delayTask = new TimerTask() {
        @Override
        public void run() {
            delayElapsed = true;
            navigateIfReady();
        }
    };

    private void scheduleDelay() {
        Timer t = new Timer(true);
        t.schedule(delayTask, 1500L);
    }

    @Override
    public void onLoaded() {
        EventBus.getDefault().post(new ReviewStateEvent(5));
    }

    @Override
    public void onEmpty() {
        EventBus.getDefault().post(new ReviewStateEvent(4));
    }

    /**
     * Maps loader status codes to event states: 4 becomes 2 and 6 becomes 1 (download failed
     * toasts), and 5 becomes 0 (network error toast); other codes are ignored.
     */
    @Override
    public void onStatus(int status) {
        switch (status) {
            case 4:
                EventBus.getDefault().post(new ReviewStateEvent(2));
                break;

            case 5:
                EventBus.getDefault().post(new ReviewStateEvent(0));
                break;

            case 6:
                EventBus.getDefault().post(new ReviewStateEvent(1));
                break;

            default:
                break;
        }
    }

    @Override
    public void onMessage(int id, String message) {
    }

    @Override
    public void onProgress(int percentage) {
    }

    @Override
    public void onReady() {
        EventBus.getDefault().post(new ReviewStateEvent(3));
    }

    protected void startPreparation(Bundle savedInstanceState) {
        reviewLoader = ReviewFactory.create(this, getIntent());
        reviewLoader.setPreparationListener(this);
        // Loading runs on its own thread so the UI stays responsive; results come back through the
        // listener methods above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reviewLoader.loadReviewData(ReviewLoadingActivity.this);
            }
        }).start();
        scheduleDelay();
    }

    protected void setupLoadingView() {
        mLoadingView.setReviewTipVisible(true);
        // Closing cancels downloads and the pending delay before finishing, so no navigation
        // follows.
        mLoadingView.setCloseAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewLoader.cancelDownloads();
                delayTask.cancel();
                timer = null;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        reviewLoader.cancelDownloads();
        delayTask.cancel();
        timer = null;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_loading);
        ButterKnife.bind(this);
        errorShown = false;
        setupLoadingView();
        startPreparation(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        reviewLoader.cancelDownloads();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewDownloaderEvent(ReviewStateEvent event) {
        switch (event.state) {
            case 4:
                reviewLoader.prepare();
                break;

            case 3:
                reviewLoader.queueDownloads(this);
                break;

            case 5:
                downloadDone = true;
                navigateIfReady();
                break;

            case 1:
                if (!errorShown) {
                    Toast.makeText(this, R.string.lesson_download_failed, Toast.LENGTH_SHORT).show();
                    errorShown = true;
                }
                finish();
                break;

            case 2:
                if (!errorShown) {
                    Toast.makeText(this, R.string.lesson_download_failed, Toast.LENGTH_SHORT).show();
                    errorShown = true;
                }
                finish();
                break;

            case 0:
                if (!errorShown) {
                    Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                    // All three error states finish the screen even when the toast was already
                    // shown.
                    errorShown = true;
                }
                finish();
                break;

            default:
                break;
        }
    }
}
