package com.teltatro.vietnam;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, with Robolectric as its host (see README): launches the launcher activity
 * with the launcher intent, follows the screens it opens (on a fresh install: pre-login, then the
 * guest start to home) and prints each screen's visible texts; a PNG of each is saved under
 * target/screens. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = AppHarness.launch();
        show(screen, 1);
        if (screen.findViewById(R.id.start_btn) != null) {
            AppHarness.click(screen, R.id.start_btn);
            screen = AppHarness.next(screen);
            show(screen, 2);
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName() + " " + AppHarness.fragments(screen));
        for (String text : AppHarness.texts(screen)) {
            System.out.println("   " + text);
        }
        System.out.println("   (picture: " + AppHarness.snapshot(screen, n + "-" + screen.getClass().getSimpleName()) + ")");
    }
}
