/*
 * Connects CompleteCover's annotated fields to views inside the cover's root view, and routes
 * clicks on the back area, replay and quiz buttons to its onViewClicked. The constructor looks up
 * each required view by id and casts it to the field type. A missing or mistyped view fails with a
 * message that names the field. The three clickable views are kept so that unbind can remove their
 * listeners. Unbind also nulls every field, and it may be called only once.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class CompleteCover_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private CompleteCover target;

    /**
     * Kept only so unbind can detach click listeners, because the target's own fields are nulled
     * first.
     */
    private View backAreaView;
    private View replayBtnView;
    private View quizBtnView;

    @UiThread
    public CompleteCover_ViewBinding(final CompleteCover target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_area, "field 'mBackArea' and method 'onViewClicked'");
        target.mBackArea = Utils.castView(view, R.id.back_area, "field 'mBackArea'", FrameLayout.class);
        backAreaView = view;
        // The debouncing listener ignores further clicks on this or any other debounced view until
        // the main thread re-enables clicking, so a double tap fires once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mCompleteTopContainer = Utils.findRequiredViewAsType(source, R.id.complete_top_container, "field 'mCompleteTopContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.replay_btn, "field 'mReplayBtn' and method 'onViewClicked'");
        target.mReplayBtn = Utils.castView(view, R.id.replay_btn, "field 'mReplayBtn'", Button.class);
        replayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.quiz_btn, "field 'mQuizBtn' and method 'onViewClicked'");
        target.mQuizBtn = Utils.castView(view, R.id.quiz_btn, "field 'mQuizBtn'", Button.class);
        quizBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field first means a second call finds null and throws
        // instead of touching cleared views.
        CompleteCover target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBackArea = null;
        target.mTitle = null;
        target.mCompleteTopContainer = null;
        target.mReplayBtn = null;
        target.mQuizBtn = null;

        // Removing the listeners drops each view's reference back to the cover through the
        // anonymous listener.
        backAreaView.setOnClickListener(null);
        backAreaView = null;
        replayBtnView.setOnClickListener(null);
        replayBtnView = null;
        quizBtnView.setOnClickListener(null);
        quizBtnView = null;
    }
}
