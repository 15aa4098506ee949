package com.teltatro.vietnam.lesson.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lesson.adapter.BaseItemAdapter;

@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        Activity screen = AppHarness.launch();
        AppHarness.installProviders();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        AppHarness.clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        for (int i = 0; i < 12 && !lesson.isFinishing(); i++) {
            Fragment f = ((FragmentActivity) lesson).getSupportFragmentManager().findFragmentById(R.id.question_container);
            System.out.println("Q " + i + " " + (f == null ? null : f.getClass().getSimpleName()) + AppHarness.texts(lesson));
            answer(lesson, f);
            System.out.println("  answered " + AppHarness.texts(lesson));
            View check = lesson.findViewById(R.id.check_btn);
            if (check.isShown()) {
                check.performClick();
                AppHarness.runUntil(() -> false, 600);
                System.out.println("  checked " + AppHarness.texts(lesson));
            }
            View cont = lesson.findViewById(R.id.continue_btn);
            System.out.println("  state " + ((BaseLessonActivity) lesson).questionManager.getCheckResult().getStatus() + " right " + ((BaseLessonActivity) lesson).questionManager.getCheckResult().isRight());
            System.out.println("  continue shown " + cont.isShown());
            cont.performClick();
            AppHarness.runUntil(() -> false, 600);
        }
        System.out.println("END " + lesson.isFinishing() + " " + org.robolectric.Shadows.shadowOf(lesson).peekNextStartedActivity());
        Activity finish = AppHarness.next(lesson);
        AppHarness.runUntil(() -> false, 2000);
        System.out.println("FINISH " + finish.getClass().getSimpleName() + AppHarness.texts(finish));
        System.out.println("XP today " + new app.database.DailyGoalRepository(finish).getCurrentDailyGoal().getXp()
                + " progress " + new app.database.UserLessonProgressDao(finish).getAllLessonProgress());
        System.out.println("BACKEND " + AppHarness.call("http://backend.example/backend/records?kind=uploads"));
        AppHarness.click(finish, R.id.continue_btn);
        System.out.println("finishing " + finish.isFinishing());
        list.recreate();
        AppHarness.idle();
        System.out.println("LIST " + AppHarness.texts(list));
    }

    private static void answer(Activity lesson, Fragment f) {
        Object model = ((BaseLessonActivity) lesson).questionManager.getCurrentQuestion().Model;
        if (model instanceof app.exercise.question.SegmentOrderQuestion) {
            ViewGroup pick = f.getView().findViewById(R.id.pick_area);
            for (String no : ((app.exercise.question.SegmentOrderQuestion) model).StandardAnswer.split(" ")) {
                for (int c = 0; c < pick.getChildCount(); c++) {
                    View label = pick.getChildAt(c);
                    if (label.getTag() != null && no.equals(((app.content.model.PlainText) label.getTag()).getNoStr())) {
                        clickable(label).performClick();
                        AppHarness.idle();
                        break;
                    }
                }
            }
            return;
        }
        if (model instanceof app.exercise.question.CharacterQuestion) {
            app.billing.payload.StrokeData strokes = new app.database.GraphicsDao(lesson).getGraphicByCode(
                    app.lesson.wordview.ContentFormatter.getCharText(((app.exercise.question.CharacterQuestion) model).Char).charAt(0));
            ViewGroup character = f.getView().findViewById(R.id.writing_view);
            android.webkit.WebView page = (android.webkit.WebView) character.getChildAt(0);
            View pad = character.getChildAt(1);
            System.out.println("  pad " + pad.getWidth() + "x" + pad.getHeight() + " strokes " + strokes.getStrokeNum());
            for (int stage = 0; stage < 2; stage++) {
                org.robolectric.Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/svg/svg.html");
                AppHarness.idle();
                for (int i = 0; i < strokes.getStrokeNum(); i++) {
                    java.util.List<android.graphics.Point> axis = strokes.getAxisPoints().get(i);
                    for (int k = 0; k < axis.size(); k++) {
                        float x = axis.get(k).x * (float) pad.getWidth() / strokes.getScale();
                        float y = axis.get(k).y * (float) pad.getHeight() / strokes.getScale();
                        int action = k == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
                        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
                        if (k == axis.size() - 1) {
                            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
                        }
                    }
                    AppHarness.idle();
                    System.out.println("  stroke " + i + " " + AppHarness.texts(lesson));
                }
                AppHarness.runUntil(() -> false, 800);
            }
            return;
        }
        if (f instanceof com.teltatro.vietnam.lesson.fragment.Q36SpeakingFragment) {
            org.robolectric.Shadows.shadowOf(lesson.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
                long t;
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    for (int i = 0; i < size; i++) {
                        data[offset + i] = (short) (8000 * Math.sin(t++ * 2 * Math.PI * 220 / 16000));
                    }
                    try {
                        Thread.sleep(size * 250L / 16000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
            });
            clickable(f.getView().findViewById(R.id.mic_btn)).performClick();
            String path = app.util.PathUtil.getScoreRootPath() + "temp//play.pcm";
            AppHarness.runUntil(() -> new java.io.File(path).length() > 80000, 5000);
            System.out.println("  recording " + AppHarness.texts(lesson) + " wave shown " + f.getView().findViewById(R.id.wave).isShown());
            f.getView().findViewById(R.id.wave).performClick();
            AppHarness.idle();
            try {
                java.lang.reflect.Field fl = f.getClass().getDeclaredField("lastScore");
                fl.setAccessible(true);
                java.lang.reflect.Field fr = f.getClass().getDeclaredField("audioRecorder");
                fr.setAccessible(true);
                String p2 = ((app.audio.VoiceRecorder) fr.get(f)).getScoreFilePath();
                System.out.println("  score " + fl.get(f) + " " + p2 + " " + new java.io.File(p2).length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        if (rv != null && rv.getAdapter() instanceof BaseItemAdapter) {
            BaseItemAdapter<?> adapter = (BaseItemAdapter<?>) rv.getAdapter();
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
            for (int p = 0; p < adapter.getItemCount(); p++) {
                Object item = adapter.getItem(p);
                boolean right = false;
                try {
                    right = item.getClass().getField("IsAnswer").getBoolean(item);
                } catch (Exception e) {
                    System.out.println("  no IsAnswer on " + item.getClass());
                }
                if (right) {
                    rv.findViewHolderForAdapterPosition(p).itemView.performClick();
                    AppHarness.idle();
                    return;
                }
            }
        }
    }
}
