package app.lesson.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltatro.vietnam.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.api.DownloadTarget;
import app.database.CourseDBManager;
import app.database.GlobalDBManager;
import app.database.LessonDao;
import app.download2.DownloadManager;
import app.util.MediaPathUtil;
import app.util.PathUtil;

/**
 * The rules lesson downloads rest on: a current copy is used first, offline an old copy, else the
 * server; a copy that does not parse is deleted; a newer version replaces the old folder; a failed
 * file is retried once, then reported, leaving nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonDownloadRulesTest {
    private Context app;
    /**
     * Holds the ending callbacks of a single load; it is cleared at the start of each load.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Saved at setup so online(true) can restore the real network after online(false) has cleared
     * it.
     */
    private NetworkInfo network;

    @Before
    public void courseInstalled() throws Exception {
        AppHarness.freshInstall();
        AppHarness.installProviders();
        AppHarness.backend();
        app = RuntimeEnvironment.getApplication();
        new CourseDBManager(app);
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    @Test
    public void lessonComesFromTheCurrentCopyTheServerOrAnOldCopy() throws Exception {
        // Offline with no stored copy, the load ends with error 5.
        online(false);
        assertEquals("error 5", load("L101"));
        online(true);
        assertEquals("complete", load("L101"));
        GlobalDBManager.LessonUnit unit = LessonManager.getLessonUnit("L101", app);
        File copy = new File(unit.getLessonJsonPath(app));
        assertTrue(copy.isFile());

        // A copy that does not parse is deleted, so the next tap fetches it again.
        try (FileWriter writer = new FileWriter(copy)) {
            // Truncated JSON that cannot parse; the next load reports error 6 and deletes the
            // file.
            writer.write("{\"Questions\": [");
        }
        assertEquals("error 6", load("L101"));
        assertFalse(copy.exists());
        assertEquals("complete", load("L101"));

        // Version 2 is published: offline the version 1 copy still opens; online version 2
        // replaces it.
        unit.version = 2;
        ArrayList<GlobalDBManager.LessonUnit> units = new ArrayList<>();
        units.add(unit);
        new LessonDao(app).updateLessons(units);
        LessonManager.refreshLessonUnits(app);
        online(false);
        assertEquals("complete", load("L101"));
        online(true);
        assertEquals("complete", load("L101"));
        File base = new File(unit.getBasePath(app));
        // Versions live in numbered folders under the lesson's base path, so version 2's JSON is
        // at 2/lesson.json.
        assertTrue(new File(base, "2/lesson.json").isFile());
        // The version 1 folder is expected to go away without blocking, so the check polls for up
        // to three seconds.
        assertTrue(AppHarness.runUntil(() -> !new File(base, "1").exists(), 3000));
    }

    @Test
    public void failedFileIsRetriedOnceThenReportedAndLeavesNothing() throws Exception {
        List<String> calls = new ArrayList<>();
        DownloadManager.DownloadTaskInfo missing = new DownloadManager.DownloadTaskInfo();
        missing.setLocation(MediaPathUtil.getAudioUrl("s999.mp3"));
        missing.setDownLoadTarget(MediaPathUtil.getAudioFilePath("s999.mp3"));
        // One retry allows two attempts, so two starts are expected before the failure.
        missing.setAllowReTryTimes(1);
        missing.setFutureListener(recorder(calls));
        DownloadManager.enqueue(missing);
        assertTrue(AppHarness.runUntil(() -> calls.contains("failed"), 10000));
        // Idles after the failure so that any late callback would also appear before the exact
        // list comparison.
        AppHarness.idle();
        assertEquals("[start, start, failed]", calls.toString());
        assertFalse(new File(MediaPathUtil.getAudioFilePath("s999.mp3")).exists());
        // An empty temp folder shows the failed attempts left no partial files.
        assertEquals(0, new File(PathUtil.getDownloadResourceTempDir()).list().length);

        // The server can't be reached: no lesson and no copy left behind.
        try (ServerSocket socket = new ServerSocket(0)) {
            // ServerSocket(0) takes a free port and closes when the block ends, so nothing listens
            // there and proxied connections are refused.
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try {
            // Expected to end with error 4 when the server can't be reached.
            assertEquals("error 4", load("L102"));
        } finally {
            AppHarness.backend();
        }
        assertEquals(null, LessonDownloadManager.findLessonJson(LessonManager.getLessonUnit("L102", app), app));
    }

    private void online(boolean on) {
        // A null active network is how this test makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? network : null);
    }

    /** Asks for the lesson as a tap does and returns how the download ended. */
    private String load(String lessonId) {
        events.clear();
        LessonDownloadManager manager = new LessonDownloadManager(app);
        manager.setDownloadListener(new LessonDownloadManager.DownloadCallback() {
            @Override
            public void setTitle(String title) {
            }

            @Override
            public void onProgress(int progress, String downloadCountDesc) {
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onDataReady() {
            }

            @Override
            public void onCount(int flag, int count, int total) {
            }

            @Override
            public void onError(int code) {
                events.add("error " + code);
            }
        });
        manager.startDownloadById(lessonId, app);
        // The result of runUntil is not checked; the size assertion below catches both a missing
        // ending and a second one.
        AppHarness.runUntil(() -> !events.isEmpty(), 10000);
        AppHarness.idle();
        assertEquals(1, events.size());
        return events.get(0);
    }

    /**
     * Maps each listener callback to a word; progress is left out, so the list holds only
     * lifecycle events in order.
     */
    private static DownloadTarget.DownloadListener recorder(List<String> calls) {
        return new DownloadTarget.DownloadListener() {
            @Override
            public void onDownloadStart() {
                calls.add("start");
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onDownloadFailed() {
                calls.add("failed");
            }

            @Override
            public void onCancel() {
                calls.add("cancelled");
            }

            @Override
            public void onDownloaded(String url) {
                calls.add("done");
            }
        };
    }
}
