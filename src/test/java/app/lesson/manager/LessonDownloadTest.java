package app.lesson.manager;

import android.app.Activity;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.util.PathUtil;

@RunWith(RobolectricTestRunner.class)
public class LessonDownloadTest {

    @Test
    public void explore() throws Exception {
        AppHarness.installProviders();
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        AppHarness.clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        System.out.println("LIST " + list.getClass().getSimpleName() + AppHarness.texts(list));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.liulishuo.okdownload.core.Util.enableConsoleLog();
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson;
        try { lesson = AppHarness.next(list); } finally { dump(new File(PathUtil.getDataDir())); System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }
        System.out.println("LESSON " + lesson.getClass().getSimpleName() + AppHarness.texts(lesson));
    }

    static void dump(File f) {
        if (!f.getName().equals(".nomedia")) System.out.println("FILE " + f + " " + f.length());
        if (f.isDirectory()) for (File c : f.listFiles()) dump(c);
    }
}
