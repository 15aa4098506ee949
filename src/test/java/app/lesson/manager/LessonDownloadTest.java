package app.lesson.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        System.out.println("LIST " + list.getClass().getSimpleName() + AppHarness.texts(list));
        RecyclerViewClick.click(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        System.out.println("LESSON " + lesson.getClass().getSimpleName() + AppHarness.texts(lesson));
        dump(new File(PathUtil.getDataDir()));
    }

    static void dump(File f) {
        System.out.println("FILE " + f + " " + f.length());
        if (f.isDirectory()) for (File c : f.listFiles()) dump(c);
    }

    static boolean clickText(Activity a, String text) {
        return clickText(a.getWindow().getDecorView(), text);
    }

    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View c = v;
            while (c != null && !c.isClickable()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
            (c == null ? v : c).performClick();
            AppHarness.idle();
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    static class RecyclerViewClick {
        static void click(Activity a, int id, int pos) {
            androidx.recyclerview.widget.RecyclerView rv = a.findViewById(id);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
            AppHarness.idle();
        }
    }
}
