/*
 * Runs the launch screen. On its first resume it prepares settings, local databases, course data
 * and storage on a worker thread, while a 500 ms splash timer runs on the main thread, and then
 * opens home, login or pre-login. The two paths meet in tryEnterHome and tryEnterLogin. Both need
 * splashDone plus a readiness flag from the worker: preloadDone when a session is kept,
 * authChecked when there is no session or the token expired. Whichever side finishes second
 * triggers the move. Both methods run under one static lock and clear their readiness flag after
 * navigating, so each readiness signal starts at most one screen.
 */
package com.teltatro.vietnam.login.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.config2.AppPreferences;
import app.content.model.ErrorReport;
import app.database.CourseDBManager;
import app.database.CourseDbHelper;
import app.database.GameDbHelper;
import app.database.GlobalDBManager;
import app.database.LessonDatabaseHelper;
import app.database.LessonDao;
import app.lesson.manager.LessonDownloadManager;
import app.lesson.manager.LessonManager;
import app.api.task.LoginRequest;
import app.util.AlarmHelper;
import app.util.TextCipher;
import app.util.LanguageConfig;
import app.util.LanguageManager;
import app.util.LocaleUtils;
import app.util.PathUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.home.activity.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PreloadActivity extends BaseActivity {
    /**
     * Value of the restart_type extra that makes the worker skip auto login and go straight to
     * login. Value 0 also selects login over pre-login in tryEnterLogin.
     */
    private static final int RESTART_TYPE_TOKEN_EXPIRED = 1;
    private static final int SPLASH_DELAY_MS = 500;
    /**
     * When an intent carries this extra as true, checkAndStart finishes the activity at once and
     * none of the startup work runs.
     */
    public static final String IS_FINISH_EXTRA = "is_finish";
    /**
     * Both navigation methods take this lock. They are called from the main thread (the splash
     * message) and from the worker thread, so each flag check and its reset happen as one step.
     */
    private static Object LOCK = new Object();
    private static final int MSG_SPLASH_DONE = 0;
    private AppPreferences userSettings;
    private LessonDao courseImporter;
    /**
     * Set only by the splash message, so navigation never happens before SPLASH_DELAY_MS has
     * passed.
     */
    private boolean splashDone = false;
    /**
     * Set by the worker when the next screen is login or pre-login. It is cleared after that
     * screen is started.
     */
    private boolean authChecked = false;
    /**
     * Set by the worker when a session token exists and the data work is done. It is cleared after
     * home is started.
     */
    private boolean preloadDone = false;
    private boolean initialized = false;
    /**
     * Makes checkAndStart do its work on the first onResume only.
     */
    private boolean initStarted = false;
    private boolean isFirstInstall;
    private boolean shouldShowSplash = true;
    /**
     * A Handler made without a looper argument binds to the thread that builds the activity, which
     * is the main thread, so handleMessage runs there.
     */
    private Handler preloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SPLASH_DONE) {
                splashDone = true;
                // Both methods are tried because the worker may already have finished with either
                // outcome. Each one acts only when its own flag is set.
                tryEnterLogin();
                tryEnterHome();
            }
        }
    };
    private long resumeTimeMillis = 0;
    /**
     * Taken from the restart_type extra in onCreate. It is -1 when the extra is absent, which
     * leads to pre-login unless a session token is kept.
     */
    private int restartType = -1;
    /**
     * Opens HomeActivity once splashDone and preloadDone are both true. Example: the worker sets
     * preloadDone at 300 ms, finds splashDone false and returns; at 500 ms the splash message sets
     * splashDone and this call navigates. If the worker ends at 800 ms instead, the 500 ms call
     * does nothing and the worker's call navigates.
     */
    private void tryEnterHome() {
        synchronized (LOCK) {
            // An auto login refused before the splash ends clears the session and restarts this
            // screen, which then goes to login; home is not entered with the cleared session.
            if (splashDone && preloadDone
                    && AppPreferences.getInstance(getApplicationContext()).getSessionToken() != null) {
                long profilerTime = System.currentTimeMillis();

                // Lesson units are reloaded once more, inside the lock, on whichever thread made
                // the final call.
                LessonManager.refreshLessonUnits(getApplicationContext());

                profilerTime = System.currentTimeMillis();
                goHome();
                // Cleared so that a later call from the other thread does not open home a second
                // time.
                preloadDone = false;
            }
        }
    }

    /**
     * Requires splashDone and authChecked. Restart types 0 and RESTART_TYPE_TOKEN_EXPIRED lead to
     * LoginActivity; any other type leads to PreLoginActivity. For example, a normal launch with
     * restartType -1 and no stored token goes to pre-login.
     */
    private void tryEnterLogin() {
        synchronized (LOCK) {
            if (splashDone && authChecked && (restartType == 0 || restartType == RESTART_TYPE_TOKEN_EXPIRED)) {
                goLogin();
                // Cleared for the same reason as preloadDone in tryEnterHome: the later of the two
                // callers must not navigate again.
                authChecked = false;
            } else if(splashDone && authChecked){
                goPreLogin();
                authChecked = false;
            }
        }
    }

    /**
     * On its own thread, deletes every entry in the course file directory except the one named
     * "2", the same string the worker writes as the course version. Errors are printed and then
     * ignored.
     */
    private void cleanCourseFiles(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File path = new File(PathUtil.getCourseFilePath());
                    if (path.exists() && path.isDirectory()) {
                        File[] files = path.listFiles();
                        for (File yourFile : files) {
                            if(yourFile.getName().equals("2")){
                                continue;
                            }
                            LessonDownloadManager.deleteRecursive(yourFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does the one-time startup work. Settings are read and updated on the main thread before the
     * worker starts. LessonDatabaseHelper.closeInstance also runs before the worker, so the
     * worker's imports and lesson reloads begin after it.
     */
    private void checkAndStart() {
        if (!initStarted) {
            initStarted = true;
            if(getIntent().getBooleanExtra(IS_FINISH_EXTRA, false)){
                finish();
                return;
            }
            userSettings = AppPreferences.getInstance(getApplicationContext());
            // A device id is created only when none is stored: a random UUID is passed through
            // TextCipher.md5 and kept for later launches.
            if (userSettings.getUserDeviceGuid() == null) {
                String guid = UUID.randomUUID().toString();
                guid = TextCipher.md5(guid);
                userSettings.setUserDeviceGuid(guid);
            }
            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // Example: a stored app version of 5 with an installed versionCode of 6 turns off
                // the lead display, flags the voice database for a reset by the worker, and stores
                // 6. The next launch on 6 then changes nothing.
                if (userSettings.getAppVersion() < pinfo.versionCode) {
                    userSettings.setDisplayLead(false);
                    userSettings.setShouldUpdateVoiceDb(true);
                    userSettings.setAppVersion(pinfo.versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The toast is shown here on the main thread; the worker later sends the token-expired
            // case straight to login.
            if(restartType == 0 || restartType == RESTART_TYPE_TOKEN_EXPIRED){
                Toast.makeText(this, R.string.login_err_token_expired, Toast.LENGTH_LONG).show();
            }
            resumeTimeMillis = System.currentTimeMillis();
            LessonDatabaseHelper.closeInstance();
            cleanCourseFiles();
            LanguageManager.getInstance(getApplicationContext()).applyLocale();
            loadUserDataInBackground();
            AlarmHelper.setNotificationAlarm(this);
        }
    }

    private void loadUserDataInBackground(){
        // Posted before the worker starts, so the splash delay is counted from this point however
        // long the worker takes.
        preloadHandler.sendEmptyMessageDelayed(MSG_SPLASH_DONE, SPLASH_DELAY_MS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All disk and database work runs on this thread. Any toast it needs is posted
                // with runOnUiThread, because a Toast needs a thread with a looper.
                long profilerTime = System.currentTimeMillis();
                LanguageConfig languageResource= LanguageConfig.getInstance(getApplicationContext());
                languageResource.loadPreconfig();

                AppPreferences settings = AppPreferences.getInstance(getApplicationContext());
                final String currentSessionToken = settings.getSessionToken();
                final String sessionUserId = settings.getSessionUserId();
                // A stored session token with no stored user id is reported through ErrorReport;
                // startup carries on either way.
                if(!TextUtils.isEmpty(currentSessionToken) && TextUtils.isEmpty(sessionUserId)){
                    HashMap<String, String> errorInfo = new HashMap<>();
                    errorInfo.put("errInfo", "we lanuched but without userId");
                    errorInfo.put("token", String.valueOf(!TextUtils.isEmpty(currentSessionToken)));
                    errorInfo.put("restarttype", String.valueOf(restartType));
                    ErrorReport report = new ErrorReport(PreloadActivity.this, "user Basic State Error", null, errorInfo);
                    report.sendErrorLog(PreloadActivity.this, "109");
                }
                boolean shouldUpdateVoiceDbB = settings.getShouldUpdateVoiceDb();
                // Uses the flag set by checkAndStart after an app upgrade: the game database is
                // reset once and the flag is cleared.
                if (shouldUpdateVoiceDbB) {
                    GameDbHelper.resetDatabase(getApplicationContext());
                    settings.setShouldUpdateVoiceDb(false);
                }
                settings.setCurrentLocale(LocaleUtils.resolveAppLanguage(getApplicationContext()));
                // version keeps the value stored at launch, even after the write below, and the
                // import check uses that old value.
                final String version = settings.getCourseVersion();

                // Example: on a first install with no stored version, "2" is written, and the
                // check below sees null and skips the import. A stored "1" without the
                // first-install flag fails both parts of this test but triggers the import.
                if(settings.getFirstInstall() || version == null){
                    settings.setCourseVersion("2");
                }
                // An older course version is stored: import the bundled course data from the assets
                if(!TextUtils.isEmpty(version) && !version.equals("2")){
                    try {
                        InputStream is;
                        is = getAssets().open(CourseDbHelper.getAssetPath(PreloadActivity.this));

                        byte[] buffer;
                        try {
                            Integer size = is.available();
                            buffer = new byte[size];
                            is.read(buffer);
                        } finally {
                            is.close();
                        }
                        // The same text feeds both the KPI import and the lesson unit parse. new
                        // String(byte[]) decodes it with the platform default charset.
                        String content = new String(buffer);
                        CourseDBManager courseDBManager = new CourseDBManager(PreloadActivity.this);
                        courseDBManager.importKpiData(content);
                        ArrayList<GlobalDBManager.LessonUnit> lessonsNew = GlobalDBManager.LessonUnit.parseLessonUnits(content);
                        LessonDao lessonDao = new LessonDao(PreloadActivity.this);
                        lessonDao.saveLessons(lessonsNew, true);
                        LessonManager.refreshLessonUnits(BaseApplication.getContext());
                        // The version is written only after every import step has succeeded. An
                        // IOException leaves the old version stored, so the import is tried again
                        // on the next launch.
                        settings.setCourseVersion("2");
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseApplication.getContext(), R.string.err_and_try, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // When the read fails, the activity finishes and the worker returns
                        // without setting either flag, so no screen is opened.
                        PreloadActivity.this.finish();
                        return;
                    }

                }
                // Missing storage only shows a toast; startup continues.
                if (!PathUtil.safeEnsureDirectories(getApplicationContext())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BaseApplication.getContext(), R.string.sdcard_not_available, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The first-install flag is read again here, after the course import. The course,
                // utils, temp icon and score directories are cleared and the flag is reset, so
                // this block runs only on that launch.
                if(AppPreferences.getInstance(getApplicationContext()).getFirstInstall()){
                    try {
                        LessonDownloadManager.deleteRecursive(new File(PathUtil.getCourseFilePath()));
                        LessonDownloadManager.deleteRecursive(new File(PathUtil.getUtilsFolderPath()));
                        LessonDownloadManager.deleteRecursive(new File(PathUtil.getTempIconFilePath()));
                        LessonDownloadManager.deleteRecursive(new File(PathUtil.getScoreRootPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppPreferences.getInstance(getApplicationContext()).setFirstInstall(false);
                }

                LessonManager.refreshLessonUnits(getApplicationContext());

                // A failed score seed is handled like missing storage: a toast, then startup
                // continues.
                if (!PathUtil.initScoreSeed(getApplicationContext())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BaseApplication.getContext(), R.string.sdcard_not_available, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                final String sessionToken = AppPreferences.getInstance(getApplicationContext()).getSessionToken();
                boolean autoLogin = false;
                // An expired token goes straight to login without an auto login, even when a token
                // is still stored.
                if(restartType == RESTART_TYPE_TOKEN_EXPIRED){
                    authChecked = true;
                    tryEnterLogin();
                    return;
                } else if (sessionToken != null) {
                    autoLogin = true;
                    // Guest sessions go home on the stored token without a login request. Other
                    // sessions start a LoginRequest with the stored email and password, with
                    // remember-login off. Its result is not read here, and the flow still takes
                    // the home path below.
                    if(!AppPreferences.getInstance(getApplicationContext()).getSessionIsGuest()) {
                        final String sessionEmail = AppPreferences.getInstance(getApplicationContext()).getSessionUseEmail();
                        final String sessionPwd = AppPreferences.getInstance(getApplicationContext()).getSessionPwd();
                        settings.setUserLoginTime(System.currentTimeMillis());
                        LoginRequest loginTask = new LoginRequest(getApplicationContext());
                        loginTask.setRememberLogin(false);
                        loginTask.execute(sessionEmail,sessionPwd);
                    }
                }
                // With no token the flow takes the authChecked (login or pre-login) path; with a
                // token it takes the preloadDone (home) path.
                if(!autoLogin) {
                    authChecked = true;
                    tryEnterLogin();
                } else {
                    preloadDone = true;
                    tryEnterHome();
                }
            }
        }).start();
    }

    private void goHome() {
        Intent intent = new Intent(PreloadActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    private void goLogin() {
        Intent intent = new Intent(PreloadActivity.this, LoginActivity.class);
        // LoginActivity always gets restart type 0 from here, whatever type this screen received.
        intent.putExtra("restart_type", 0);
        startActivity(intent);
    }

    private void goPreLogin() {
        Intent intent = new Intent(PreloadActivity.this, PreLoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before setContentView, because Android only accepts window features requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        restartType = getIntent().getIntExtra("restart_type", -1);
        // Started again from the launcher while the task already runs: let the existing task come forward
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_preload);

        isFirstInstall = AppPreferences.getInstance(this).getFirstInstall();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, but checkAndStart does its work only the first time.
        checkAndStart();
    }
}
