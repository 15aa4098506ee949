package com.teltatro.vietnam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltatro.vietnam.login.activity.PreloadActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as its host would: starts the backend stand-in, points the app's HTTP at it with the
 * standard proxy settings, launches the launcher activity with the launcher intent and follows the
 * activities it starts, letting the main looper and the app's background threads run.
 */
public class AppHarness {
    private static BackendServer server;

    /** Starts the backend stand-in once per test sandbox and points http:// traffic at it. */
    public static BackendServer backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, new File("stubs/backend/content"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("backend.resetPasswordUrl", "http://api.backend.example/v1/passport/reset_password");
        return server;
    }

    /**
     * Calls the backend stand-in as an operator or another device would (form POST through the proxy),
     * e.g. call("http://api2.app.example/backend/message", "user_id", uid, "title", "Hi"). Returns the reply body.
     */
    public static String call(String url, String... keyValues) throws Exception {
        backend();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(keyValues[i], "UTF-8"))
                    .append('=').append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Makes the next launch a fresh install: Robolectric keeps the app's static singletons from an
     * earlier test of this JVM (preferences, settings and database helpers bound to that test's
     * files), so they are forgotten and rebuilt from this test's empty data folder.
     */
    public static void freshInstall() throws Exception {
        String[] singletons = {"app.config2.AppPreferences", "app.config2.AppSettings", "app.config2.FlashcardSettings",
                "app.database.GlobalDBHelper",
                "app.database.LearnDbHelper", "app.database.LessonDatabaseHelper", "app.database.CourseDbHelper",
                "app.database.KpDatabaseHelper", "app.database.RecognitionDbHelper", "app.database.UploadFailureDbHelper"};
        for (String name : singletons) {
            for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        app.lesson.manager.TopicRepository.clear();
    }

    /** Launches the manifest's launcher activity with the launcher intent and returns the screen it routes to. */
    public static Activity launch() throws Exception {
        return next(start());
    }

    /** Starts the launcher activity with the launcher intent and returns it, before it routes anywhere. */
    public static Activity start() throws Exception {
        backend();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), PreloadActivity.class.getName());
        ActivityController<PreloadActivity> preload = Robolectric.buildActivity(PreloadActivity.class, intent).setup();
        return preload.get();
    }

    /**
     * Sets up what the device gives the app beside its own code (Robolectric gives neither): the
     * content providers the manifest declares for libraries (okdownload's gives OkDownload its
     * context), free storage space (okdownload checks it before writing a download) and mounted
     * external storage (FileUtil.createExternalDir makes folders only then).
     */
    public static void installProviders() {
        if (com.liulishuo.okdownload.OkDownloadProvider.context == null) {
            Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class,
                    RuntimeEnvironment.getApplication().getPackageName() + ".com.liulishuo.okdownload");
        }
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Registers the broadcast receivers the manifest declares, as the system delivers to them
     * (Robolectric registers them only when the build names the merged manifest): the token check's
     * TokenReceiver, the reminder's NotificationAlarm. Receivers already registered are left alone.
     */
    public static void installReceivers() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        List<String> registered = new ArrayList<>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered.add(wrapper.broadcastReceiver.getClass().getName());
        }
        for (android.content.pm.ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_RECEIVERS).receivers) {
            if (!registered.contains(info.name)) {
                app.registerReceiver((android.content.BroadcastReceiver) Class.forName(info.name).getDeclaredConstructor().newInstance(),
                        new android.content.IntentFilter(), android.content.Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    /** Waits for the next activity that the app starts, then creates, starts and resumes it. */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        if (started[0] == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName() + "; screen: " + texts(from));
        }
        return open(started[0]);
    }

    /** Opens the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets background threads work) until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Lets pending main-thread work and short background tasks finish. */
    public static void idle() {
        runUntil(() -> false, 300);
    }

    /** Clicks a view and lets what it starts run. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        idle();
    }

    /** Clicks the shown view whose text is the given one (or its nearest clickable parent); false if none. */
    public static boolean clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            return false;
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
        idle();
        return true;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays out a RecyclerView on the screen and clicks its item at the position, as a tap would. */
    public static void clickItem(Activity activity, int recyclerId, int position) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into target/screens/NAME.png. */
    public static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The fragment activity's visible fragments' class names, for screens made of tabs. */
    public static List<String> fragments(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.add(f.getClass().getSimpleName());
            }
        }
        return out;
    }
}
