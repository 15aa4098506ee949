package com.teltatro.vietnam.profile.activity;

import android.app.Activity;
import android.view.View;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.MorePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchSettingsTest {
    @Test
    public void explore() throws Exception {
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        System.out.println("HOME " + home);
        AppHarness.click(home, R.id.more_btn);
        MorePopupWindow popup = MorePopupWindow.MorePopupWindowBuilder.getInstance(home).getPopupWindow();
        popup.getContentView().findViewById(R.id.ll_setting).performClick();
        AppHarness.idle();
        Activity settings = AppHarness.next(home);
        System.out.println("SETTINGS " + AppHarness.texts(settings));
        for (int id : new int[]{R.id.display, R.id.font_size, R.id.char_display, R.id.language, R.id.reminders, R.id.profile}) {
            AppHarness.click(settings, id);
            Activity s = AppHarness.next(settings);
            System.out.println("SCREEN " + s.getClass().getSimpleName() + " " + AppHarness.texts(s));
        }
    }
}
