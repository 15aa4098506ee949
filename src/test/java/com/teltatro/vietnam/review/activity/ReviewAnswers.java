/*
 * Helpers that review tests call to get past each question. shown reads the question model from
 * the visible fragment's arguments. answerRight picks how to answer by the model's type, or by MId
 * for the word card, fills in or taps the answer, and then presses check and continue; write
 * traces a character's strokes on the writing pad. Both paths first take the visible fragment's
 * view: fragmentView throws an AssertionError when none is visible, while shown returns null. Taps
 * go through ReviewJobsTest.tap and waiting goes through AppHarness, so the caller must be on a
 * screen that hosts question fragments.
 */
package com.teltatro.vietnam.review.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.LabelButton;
import com.teltatro.vietnam.lesson.activity.LessonPlayer;

import java.util.ArrayList;
import java.util.List;

import app.billing.payload.StrokeData;
import app.content.model.Question;
import app.database.GraphicsDao;
import app.exercise.question.CharacterQuestion;
import app.lesson.wordview.ContentFormatter;
import app.content.model.Word;
import app.exercise.question.SegmentInputQuestion;
import app.exercise.question.SentenceBlankKeyboardQuestion;
import app.exercise.question.SentenceBlankQuestion;
import app.exercise.question.SentenceSelectQuestion;
import app.exercise.question.WordSegmentQuestion;
import app.lesson.adapter.BaseItemAdapter;

/**
 * Answers the question a review screen shows the way a learner who knows it would: types the word,
 * taps the right option or the sentence's words in order, then checks and continues.
 */
final class ReviewAnswers {

    /**
     * Never instantiated; every member is static.
     */
    private ReviewAnswers() {
    }

    /** The question of the fragment the review screen shows. */
    static Question shown(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The first visible fragment with a question_model argument is taken; fragments
            // without arguments are skipped.
            if (f.isVisible() && f.getArguments() != null && f.getArguments().getSerializable("question_model") != null) {
                return (Question) f.getArguments().getSerializable("question_model");
            }
        }
        return null;
    }

    private static View fragmentView(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The first visible fragment that has a view serves as the question's root view.
            if (f.isVisible() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no question shown on " + activity.getClass().getSimpleName());
    }

    /** Gives the right answer to the shown question, checks it and goes on to the next one. */
    static void answerRight(Activity activity) {
        Question question = shown(activity);
        View root = fragmentView(activity);
        // Each tagged blank's Integer tag is the index of its word in the sentence; untagged
        // EditTexts are skipped, and the last tagged blank is kept to submit from.
        if (question.Model instanceof SentenceBlankQuestion) {
            EditText last = null;
            for (EditText blank : findAll(root, EditText.class)) {
                if (!(blank.getTag() instanceof Integer)) {
                    continue;
                }
                Word word = ((SentenceBlankQuestion) question.Model).Sentence.Words.get((Integer) blank.getTag());
                blank.setText(word.Pinyin.replace(" ", ""));
                last = blank;
            }
            // Editor action 6 sent from the last filled blank submits the sentence, so this branch
            // taps continue only and returns before the check below.
            last.onEditorAction(6);
            ReviewJobsTest.tap(activity, R.id.continue_btn);
            return;
        } else if (question.Model instanceof SentenceBlankKeyboardQuestion) {
            // One key per letter of the word's pinyin, spaces left out (Q108InputFragment.isCorrectChar).
            for (char ch : ((SentenceBlankKeyboardQuestion) question.Model).Word.Pinyin.replace(" ", "").toCharArray()) {
                // findKey finds the on-screen key labelled with the letter; idling after each
                // press lets the fragment handle it before the next one.
                LessonPlayer.findKey(root.findViewById(R.id.keyboard), String.valueOf(ch)).performClick();
                AppHarness.idle();
            }
            // The last right key shows the result without a check.
            ReviewJobsTest.tap(activity, R.id.continue_btn);
            return;
        } else if (question.MId == 201) {
            // The word card: "remember" moves on.
            AppHarness.runUntil(() -> false, 600);
            root.findViewById(R.id.remeber_btn).performClick();
            AppHarness.idle();
            return;
        } else if (question.Model instanceof SegmentInputQuestion) {
            // Each tagged blank gets the word's whole pinyin, spaces included.
            for (EditText blank : findAll(root, EditText.class)) {
                if (blank.getTag() instanceof Integer) {
                    blank.setText(((SegmentInputQuestion) question.Model).Word.Pinyin);
                }
            }
        } else if (question.Model instanceof WordSegmentQuestion) {
            ((EditText) root.findViewById(R.id.answer_area)).setText(((WordSegmentQuestion) question.Model).Word.Txt);
        } else if (question.Model instanceof SentenceSelectQuestion) {
            // Words are tapped in sentence order: for each normal word, the first label that is
            // still clickable and has the same text is tapped, followed by a 300 ms pass; break
            // keeps a word from taking two labels.
            ViewGroup pick = root.findViewById(R.id.pick_area);
            for (Word word : ((SentenceSelectQuestion) question.Model).Sentence.getNormalWords()) {
                for (int i = 0; i < pick.getChildCount(); i++) {
                    LabelButton label = (LabelButton) pick.getChildAt(i);
                    if (label.mContainer.isClickable() && ((Word) label.getTag()).Txt.equals(word.Txt)) {
                        label.mContainer.performClick();
                        AppHarness.runUntil(() -> false, 300);
                        break;
                    }
                }
            }
        } else {
            // Any other model is answered from its option list, measured exactly at 480 by 1600
            // and laid out so each position gets a view holder.
            RecyclerView options = find(root, RecyclerView.class);
            options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            options.layout(0, 0, 480, 1600);
            BaseItemAdapter<?> adapter = (BaseItemAdapter<?>) options.getAdapter();
            int right = -1;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // An option counts as right when checkState returns 0; if several do, the last
                // such index is kept.
                if (question.Model.checkState(adapter.getItem(i), activity) == 0) {
                    right = i;
                }
            }
            options.findViewHolderForAdapterPosition(right).itemView.performClick();
        }
        // The branches that did not return get here to check the answer and continue.
        ReviewJobsTest.tap(activity, R.id.check_btn);
        ReviewJobsTest.tap(activity, R.id.continue_btn);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> findAll(View view, Class<T> type) {
        // Collects every view of the type in depth-first tree order, the starting view included.
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Returns the first match in depth-first order, the starting view first, or null if there
        // is none.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Traces each stroke of the shown character along its axis, as the practice pad takes it. */
    static void write(Activity activity) {
        Question question = shown(activity);
        View root = fragmentView(activity);
        // Stroke data is looked up by the first character of the question's character text.
        StrokeData strokes = new GraphicsDao(activity).getGraphicByCode(
                ContentFormatter.getCharText(((CharacterQuestion) question.Model).Char).charAt(0));
        ViewGroup character = root.findViewById(R.id.writing_view);
        // The writing view holds the page at child 0 and the touch pad at child 1.
        WebView page = (WebView) character.getChildAt(0);
        View pad = character.getChildAt(1);
        // The page's script engine loads nothing under Robolectric: report the page loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        AppHarness.idle();
        for (int i = 0; i < strokes.getStrokeNum(); i++) {
            List<Point> axis = strokes.getAxisPoints().get(i);
            for (int k = 0; k < axis.size(); k++) {
                // Axis points are in stroke-data units; multiplying by the pad size over getScale
                // maps them to pad pixels, e.g. x = 256 with scale 512 on a 480-pixel-wide pad
                // gives 240.
                float x = axis.get(k).x * (float) pad.getWidth() / strokes.getScale();
                float y = axis.get(k).y * (float) pad.getHeight() / strokes.getScale();
                // The first point of a stroke is sent as a down and the rest as moves; the last
                // point also sends an up, so a one-point stroke gets a down and then an up.
                pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
                if (k == axis.size() - 1) {
                    pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
            // Idling after each stroke lets the pad take it before the next stroke starts.
            AppHarness.idle();
        }
        // A last 800 ms pass lets the pad finish with the final stroke before the caller goes on.
        AppHarness.runUntil(() -> false, 800);
    }
}
