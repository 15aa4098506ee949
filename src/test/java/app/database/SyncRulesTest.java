/*
 * Robolectric tests of progress sync against the backend. Each test starts from a fresh install
 * whose AppPreferences session holds a newly registered account. remote posts as the same account
 * from outside the app to set or read the server's state. sync drives SyncManager directly and
 * coordinatedSync drives SyncCoordinator; both wait up to 10 s for an outcome.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import app.api.DownloadTarget;
import app.config2.AppPreferences;
import app.leaderboard.XpGainHelper;
import app.sync.SyncCoordinator;

/**
 * The rules progress sync rests on: per category the newer side wins, lesson progress is merged
 * by lesson, a coin reset keeps the larger balance, a failed sync is reported and changes nothing,
 * when a sync is due, and uploads that failed are sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
    /**
     * Together with nanoTime, this counter makes every test's email unique, so registering never
     * collides with an earlier account.
     */
    private static int accounts = 0;
    private Context app;
    private String uid;
    private String token;

    /** A fresh install signed in to a new account, as after a log in. */
    @Before
    public void signedIn() throws Exception {
        AppHarness.freshInstall();
        AppHarness.backend();
        app = RuntimeEnvironment.getApplication();
        String email = "sync.rules" + (++accounts) + System.nanoTime() + "@mail.example";
        AppHarness.call(SyncJobTest.API + "/v2/passport/register", "email", email, "password", "secret12", "name", "Rae");
        String login = AppHarness.call(SyncJobTest.API + "/v2/passport/login", "email", email, "password", "secret12");
        // The uid (digits) and token (word characters) are cut out of the login reply with the
        // same whole-reply regex trick SyncJobTest uses.
        uid = login.replaceAll("(?s).*\"uid\":\"(\\d+)\".*", "$1");
        token = login.replaceAll("(?s).*\"token\":\"(\\w+)\".*", "$1");
        AppPreferences prefs = AppPreferences.getInstance(app);
        // The session is stored as a log in would store it, so SyncManager and SyncCoordinator
        // sync as this account.
        prefs.updateSession(email, "secret12", token);
        prefs.setSessionUserId(uid);
    }

    @Test
    public void newerSideWinsProgressMergesAndCoinResetKeepsTheLarger() throws Exception {
        // Another device uploaded progress and XP; this one has other progress and more coins, never synced.
        remote("/v1/sync/batch_upload", "{\"progress\":{\"ts\":1000,\"data\":{\"L101\":1,\"L102\":1}},"
                + "\"exp\":{\"ts\":1000,\"records\":[[\"2026-01-05\",40,10]],\"total\":40}}");
        UserLessonProgressDao progress = new UserLessonProgressDao(app);
        progress.insertProgress("L101", 2);
        progress.insertProgress("L201", 1);
        UserDataStore store = new UserDataStore(app);
        store.setUserCoin(uid, 50);

        // After one sync, every lesson keeps its larger value (L101 2, L102 1 from the server,
        // L201 1 local), XP becomes the server's 40, and the server's coin number becomes 50.
        assertEquals("done", sync());
        assertEquals(2, progress.getProgress("L101"));
        assertEquals(1, progress.getProgress("L102"));
        assertEquals(1, progress.getProgress("L201"));
        assertEquals(40, store.getUserExp(uid));
        assertEquals(50, store.getUserCoin(uid));
        String server = remote("/v1/sync/batch_fetch", "{}");
        assertTrue(server, server.contains("\"number\":50"));
        // Right after the first sync the server still holds only its own two lessons; the merged
        // progress goes up only on the second sync.
        assertTrue(server, server.contains("\"data\":{\"L101\":1,\"L102\":1}"));

        // The merge holds lessons the server lacks, so the next sync sends it up.
        assertEquals("done", sync());
        server = remote("/v1/sync/batch_fetch", "{}");
        assertTrue(server, server.contains("\"data\":{\"L101\":2,\"L102\":1,\"L201\":1}"));
    }

    @Test
    public void failedSyncIsReportedAndChangesNothing() throws Exception {
        remote("/v1/sync/batch_upload", "{\"progress\":{\"ts\":1000,\"data\":{\"L101\":1}}}");
        // Port 0 gets a free port, and the socket is closed before its number becomes
        // http.proxyPort, so nothing is listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try {
            assertEquals("failed", coordinatedSync());
        } finally {
            // AppHarness.backend runs again whether or not the assertion passed, before the test
            // calls the backend again.
            AppHarness.backend();
        }
        // With the session token expired, the second sync fails too, and the L101 progress
        // uploaded by the other device never reaches this install.
        AppHarness.call(SyncJobTest.API + "/backend/expire_token", "uid", uid);
        assertEquals("failed", coordinatedSync());
        assertFalse(new UserLessonProgressDao(app).hasProgress("L101"));
    }

    @Test
    public void syncIsDueAfterHalfAnHourOrTenMinutesWithReviewsWaiting() {
        // needsSync compares the stored sync time, in seconds, with now. With 60 s or 1000 s
        // elapsed it is not due. With 1000 s elapsed and one pending review it is due. With 1800 s
        // elapsed it is due. With the time in the future it is due. Without an active network it
        // is never due.
        SyncManager manager = new SyncManager(app);
        long now = System.currentTimeMillis() / 1000;
        lastSync(now - 60);
        assertFalse(manager.needsSync());
        lastSync(now - 1000);
        assertFalse(manager.needsSync());
        new KnowledgePointDao(app).addSrsCacheEntry("w101");
        assertTrue(manager.needsSync());
        new KnowledgePointDao(app).clearSrsCache();
        lastSync(now - 1800);
        assertTrue(manager.needsSync());
        // A clock set back makes the last sync lie ahead: due.
        lastSync(now + 600);
        assertTrue(manager.needsSync());
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertFalse(manager.needsSync());
    }

    @Test
    public void xpThatFailedToUploadIsSentWhenHomeNextSyncs() throws Exception {
        // The current network is kept so it can be restored later; with it set to null, the XP
        // report cannot upload and leaves exactly one failure record.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        XpGainHelper.reportXpGain(15);
        assertEquals(1, new UploadFailureDao(app).getFailedRecords(50).size());

        shadowOf(network).setActiveNetworkInfo(online);
        // Launching home with providers installed must empty the failure table within 5 s, and the
        // server's social stats must then show total_xp 15.
        AppHarness.installProviders();
        Activity home = AppHarness.launch();
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(AppHarness.runUntil(() -> new UploadFailureDao(app).getFailedRecords(50).isEmpty(), 5000));
        AppHarness.idle();
        String stats = AppHarness.call(SyncJobTest.API + "/v1/social/user_info", "user_id", uid);
        assertTrue(stats, stats.contains("\"total_xp\":15"));
    }

    private void lastSync(long seconds) {
        // REPLACE with rowid 1 keeps a single row in user_sync_time and overwrites the earlier
        // value.
        LearnDbHelper.getInstance(app).getWritableDatabase()
                .execSQL("REPLACE INTO user_sync_time(rowid, sync_at) VALUES (1, ?)", new Object[]{seconds});
    }

    /** Runs one sync with its three listeners; "done" once the upload part has succeeded. */
    private String sync() {
        // The one-element array lets the lambdas set the result. The first and third listeners can
        // only report failure; only the second listener's onDownloaded gives "done". If nothing
        // fires within 10 s, null is returned and the assertion fails.
        String[] outcome = new String[1];
        DownloadTarget.DownloadListener failed = listener(() -> outcome[0] = "failed", null);
        new SyncManager(app).sync(failed, listener(() -> outcome[0] = "failed", () -> outcome[0] = "done"), failed);
        AppHarness.runUntil(() -> outcome[0] != null, 10000);
        return outcome[0];
    }

    /** The sync the settings screen runs; its single report. */
    private String coordinatedSync() {
        String[] outcome = new String[1];
        // onStarted is ignored; the first of onFailed or onSuccess decides the result, and a later
        // call would overwrite it.
        new SyncCoordinator(app, new SyncCoordinator.SyncListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFailed() {
                outcome[0] = "failed";
            }

            @Override
            public void onSuccess() {
                outcome[0] = "done";
            }
        }).startSync();
        AppHarness.runUntil(() -> outcome[0] != null, 10000);
        return outcome[0];
    }

    /**
     * Cancelling counts as a failure, progress is ignored, and a null success makes onDownloaded
     * do nothing.
     */
    private static DownloadTarget.DownloadListener listener(Runnable failure, Runnable success) {
        return new DownloadTarget.DownloadListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onDownloadFailed() {
                failure.run();
            }

            @Override
            public void onCancel() {
                failure.run();
            }

            @Override
            public void onDownloaded(String info) {
                if (success != null) {
                    success.run();
                }
            }
        };
    }

    /** Calls the backend stand-in signed in as this account, as another of its devices would. */
    private String remote(String path, String data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SyncJobTest.API + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The account's uid and token go in request headers, and the JSON travels form-encoded as
        // the single field data.
        connection.setRequestProperty("uid", uid);
        connection.setRequestProperty("token", token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        // HttpURLConnection throws IOException here on an error status, so a rejected call fails
        // the test instead of returning a body.
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
