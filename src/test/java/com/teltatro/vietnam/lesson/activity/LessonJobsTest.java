package com.teltatro.vietnam.lesson.activity;

import android.app.Activity;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    @Test
    public void explore() throws Exception {
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        System.out.println("CLICK " + AppHarness.clickText(home, "Greetings"));
        Activity list = AppHarness.next(home);
        System.out.println("LIST " + list.getClass().getSimpleName() + AppHarness.texts(list));
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        System.out.println("LESSON " + lesson.getClass().getSimpleName() + AppHarness.fragments(lesson) + AppHarness.texts(lesson));
    }
}
