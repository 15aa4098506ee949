package scratch;

import android.app.Activity;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.lesson.activity.LessonPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @org.junit.Before
    public void fresh() throws Exception {
        AppHarness.freshInstall();
    }

    static void play(Activity lesson) {
        for (int i = 0; i < 30 && !lesson.isFinishing(); i++) {
            System.out.println("Q " + i + " " + LessonPlayer.fragment(lesson).getClass().getSimpleName() + AppHarness.texts(lesson));
            LessonPlayer.answer(lesson, true);
            System.out.println("  answered " + AppHarness.texts(lesson));
            LessonPlayer.next(lesson);
            System.out.println("  result " + LessonPlayer.result(lesson).isRight() + " " + LessonPlayer.result(lesson).getStatus());
        }
    }

    @Test
    public void shortcut() throws Exception {
        Activity screen = AppHarness.launch();
        AppHarness.installProviders();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        Thread.sleep(600);
        System.out.println("CLICK " + AppHarness.clickText(home, "Test out of these topics"));
        Activity list = AppHarness.next(home);
        Activity sc = AppHarness.next(list);
        AppHarness.idle();
        play(sc);
        Activity fin = AppHarness.next(sc);
        AppHarness.idle();
        System.out.println("FIN " + fin.getClass().getSimpleName() + AppHarness.texts(fin));
        System.out.println("progress " + new app.database.UserLessonProgressDao(fin).getAllLessonProgress());
    }

    @Test
    public void food() throws Exception {
        Activity screen = AppHarness.launch();
        AppHarness.installProviders();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        app.lesson.manager.ProgressUpdater.markLessonDone("L101", home, true);
        app.lesson.manager.ProgressUpdater.markLessonDone("L102", home, true);
        Thread.sleep(600);
        AppHarness.clickText(home, "Food and drink");
        Activity list = AppHarness.next(home);
        System.out.println("LIST " + list.getClass().getSimpleName() + AppHarness.texts(list));
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        play(lesson);
        Activity fin = AppHarness.next(lesson);
        System.out.println("FIN " + fin.getClass().getSimpleName() + AppHarness.texts(fin));
    }
}
