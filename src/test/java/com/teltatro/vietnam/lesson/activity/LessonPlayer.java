package com.teltatro.vietnam.lesson.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CharacterView;
import com.teltatro.vietnam.baseUI.widget.KeyView;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.billing.payload.StrokeData;
import app.content.model.AnswerStatus;
import app.content.model.PlainText;
import app.database.GraphicsDao;
import app.exercise.question.CharacterQuestion;
import app.exercise.question.SegmentOrderQuestion;
import app.exercise.question.SentenceQuestion;
import app.exercise.question.WordInputQuestion;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.wordview.ContentFormatter;
import app.lesson.wordview.WordTextHelper;
import app.util.PathUtil;

/**
 * Answers the questions of a lesson screen (a BaseLessonActivity) as a learner would, through the
 * question fragment's own views: taps the right option, puts the labels in order, types the word
 * on the in-app keyboard, speaks into the microphone, traces the character's strokes; then Check
 * and Continue.
 */
public class LessonPlayer {

    /** The question the lesson screen shows now. */
    public static app.content.model.Question question(Activity lesson) {
        return ((BaseLessonActivity) lesson).questionManager.getCurrentQuestion();
    }

    /** The result the lesson screen recorded for the current question. */
    public static AnswerStatus result(Activity lesson) {
        return ((BaseLessonActivity) lesson).questionManager.getCheckResult();
    }

    public static Fragment fragment(Activity lesson) {
        return ((FragmentActivity) lesson).getSupportFragmentManager().findFragmentById(R.id.question_container);
    }

    /** Answers every question right until the lesson screen closes; returns the number answered. */
    public static int playToEnd(Activity lesson) {
        int answered = 0;
        while (!lesson.isFinishing() && answered < 40) {
            answer(lesson, true);
            next(lesson);
            answered++;
        }
        return answered;
    }

    /** Taps Check when it is shown, then Continue. */
    public static void next(Activity lesson) {
        View check = lesson.findViewById(R.id.check_btn);
        if (check.isShown()) {
            apart();
            check.performClick();
            settle();
        }
        apart();
        lesson.findViewById(R.id.continue_btn).performClick();
        settle();
    }

    /** Lets the screen's main-thread work, animations and delayed steps run, on the looper's clock. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Check and Continue drop taps closer than half a second of wall time (ClickGuard). */
    public static void apart() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Answers the current question, rightly or (for the choice and ordering types) wrongly. */
    public static void answer(Activity lesson, boolean right) {
        Fragment f = fragment(lesson);
        Object model = question(lesson).Model;
        if (model instanceof SegmentOrderQuestion) {
            ViewGroup pick = f.getView().findViewById(R.id.pick_area);
            String[] order = ((SegmentOrderQuestion) model).StandardAnswer.split(" ");
            for (int i = 0; i < order.length; i++) {
                String no = order[right ? i : order.length - 1 - i];
                for (int c = 0; c < pick.getChildCount(); c++) {
                    View label = pick.getChildAt(c);
                    if (label.getTag() != null && no.equals(((PlainText) label.getTag()).getNoStr())) {
                        clickable(label).performClick();
                        settle();
                        break;
                    }
                }
            }
        } else if (model instanceof CharacterQuestion) {
            write(lesson, f, (CharacterQuestion) model);
        } else if (model instanceof WordInputQuestion) {
            ViewGroup keyboard = f.getView().findViewById(R.id.keyboard);
            for (String ch : WordTextHelper.getTextCharList(((WordInputQuestion) model).Word)) {
                KeyView key = findKey(keyboard, ch);
                key.performClick();
                settle();
            }
        } else if (model instanceof SentenceQuestion) {
            speak(lesson, f);
        } else {
            choose(f, right);
        }
    }

    private static void choose(Fragment f, boolean right) {
        RecyclerView list = f.getView().findViewById(R.id.rv);
        BaseItemAdapter<?> adapter = (BaseItemAdapter<?>) list.getAdapter();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int p = 0; p < adapter.getItemCount(); p++) {
            Object item = adapter.getItem(p);
            boolean isAnswer;
            try {
                isAnswer = item.getClass().getField("IsAnswer").getBoolean(item);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            if (isAnswer == right) {
                list.findViewHolderForAdapterPosition(p).itemView.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no option to choose");
    }

    /** Records a clear voice from the microphone for a few seconds of sound, then stops. */
    private static void speak(Activity lesson, Fragment f) {
        shadowOf(lesson.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(t++ * 2 * Math.PI * 220 / 16000));
                }
                try {
                    // A quarter of real time, so a few seconds of speech take under a second.
                    Thread.sleep(size * 250L / 16000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        clickable(f.getView().findViewById(R.id.mic_btn)).performClick();
        File recording = new File(PathUtil.getScoreRootPath() + "temp//play.pcm");
        AppHarness.runUntil(() -> recording.length() > 80000, 5000);
        f.getView().findViewById(R.id.wave).performClick();
        settle();
    }

    /**
     * Traces each stroke of the character along its axis, in both the learning and the practice
     * stage (in the learning stage from the stroke the pad is at, after strokes filled in for misses).
     */
    private static void write(Activity lesson, Fragment f, CharacterQuestion model) {
        StrokeData strokes = strokes(lesson, model);
        CharacterView character = f.getView().findViewById(R.id.writing_view);
        for (int stage = 0; stage < 2; stage++) {
            loaded(character);
            for (int i = stage == 0 ? character.getCurrentStrokeIndex() : 0; i < strokes.getStrokeNum(); i++) {
                stroke(character, strokes, i, 0);
            }
            settle();
        }
    }

    /** Draws the current stroke of the writing question shifted aside by 40% of the pad (so it is rejected), times over. */
    public static CharacterView missStroke(Activity lesson, int times) {
        CharacterView character = fragment(lesson).getView().findViewById(R.id.writing_view);
        StrokeData strokes = strokes(lesson, (CharacterQuestion) question(lesson).Model);
        loaded(character);
        for (int n = 0; n < times; n++) {
            stroke(character, strokes, character.getCurrentStrokeIndex(), 0.4f);
        }
        return character;
    }

    /** The page's script engine under Robolectric loads nothing: reports the pad's page loaded. */
    private static void loaded(CharacterView character) {
        WebView page = (WebView) character.getChildAt(0);
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        settle();
    }

    private static StrokeData strokes(Activity lesson, CharacterQuestion model) {
        return new GraphicsDao(lesson).getGraphicByCode(ContentFormatter.getCharText(model.Char).charAt(0));
    }

    /** Draws stroke i along its axis, moved by the share of the pad (towards its middle) given. */
    private static void stroke(CharacterView character, StrokeData strokes, int i, float shift) {
        View pad = character.getChildAt(1);
        List<Point> axis = strokes.getAxisPoints().get(i);
        float dx = (axis.get(0).x * 2 < strokes.getScale() ? shift : -shift) * pad.getWidth();
        for (int k = 0; k < axis.size(); k++) {
            float x = axis.get(k).x * (float) pad.getWidth() / strokes.getScale() + dx;
            float y = axis.get(k).y * (float) pad.getHeight() / strokes.getScale();
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == axis.size() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        settle();
    }

    public static KeyView findKey(View v, String text) {
        if (v instanceof KeyView && v.isShown() && text.equals(((KeyView) v).getKeyDisplayContent())) {
            return (KeyView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                KeyView k = findKey(((ViewGroup) v).getChildAt(i), text);
                if (k != null) {
                    return k;
                }
            }
        }
        return null;
    }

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
}
