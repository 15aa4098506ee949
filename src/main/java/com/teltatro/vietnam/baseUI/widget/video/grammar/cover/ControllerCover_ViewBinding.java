/*
 * Connects ControllerCover's annotated fields to views inside its root view, and routes clicks on
 * the back area, play-state button and speed button to its onViewClicked. Each field is looked up
 * by id as a required view and cast to its field type. A missing or mistyped view fails with a
 * message naming the field. Only the three clickable views are kept here, so that unbind can
 * remove their listeners after nulling every target field. The binding can be used once: after
 * unbind the target reference is null, and a second unbind throws.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ControllerCover_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private ControllerCover target;

    /**
     * The clickable views are kept here because unbind clears the target's fields before it
     * removes their listeners.
     */
    private View backAreaView;
    private View playStateBtnView;
    private View playSpeedBtnView;

    @UiThread
    public ControllerCover_ViewBinding(final ControllerCover target, View source) {
        this.target = target;

        View view;
        // The description string is what the failure message names if the view is missing: both
        // the field and the click method that need it.
        view = Utils.findRequiredView(source, R.id.back_area, "field 'mBackArea' and method 'onViewClicked'");
        target.mBackArea = Utils.castView(view, R.id.back_area, "field 'mBackArea'", FrameLayout.class);
        backAreaView = view;
        // The debounced listener ignores repeat clicks on any debounced view until the main thread
        // re-enables clicking, so a double tap on play/pause sends one pause or resume.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are looked up and cast in one step.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mControllerTopContainer = Utils.findRequiredViewAsType(source, R.id.controller_top_container, "field 'mControllerTopContainer'", RelativeLayout.class);
        target.mPlayStateImg = Utils.findRequiredViewAsType(source, R.id.play_state_img, "field 'mPlayStateImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.play_state_btn, "field 'mPlayStateBtn' and method 'onViewClicked'");
        target.mPlayStateBtn = Utils.castView(view, R.id.play_state_btn, "field 'mPlayStateBtn'", FrameLayout.class);
        playStateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mPlaySpeedText = Utils.findRequiredViewAsType(source, R.id.play_speed_text, "field 'mPlaySpeedText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_speed_btn, "field 'mPlaySpeedBtn' and method 'onViewClicked'");
        target.mPlaySpeedBtn = Utils.castView(view, R.id.play_speed_btn, "field 'mPlaySpeedBtn'", FrameLayout.class);
        playSpeedBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mBtnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'mBtnContainer'", RelativeLayout.class);
        target.mCurTime = Utils.findRequiredViewAsType(source, R.id.cur_time, "field 'mCurTime'", TextView.class);
        target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
        // No listener is set on the seek bar here; ControllerCover attaches its own in
        // onReceiverBind.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", DiscreteSeekBar.class);
        target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'mProgressContainer'", RelativeLayout.class);
        target.mControllerBottomContainer = Utils.findRequiredViewAsType(source, R.id.controller_bottom_container, "field 'mControllerBottomContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field first makes a repeated unbind throw rather than
        // touch cleared views.
        ControllerCover target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, ControllerCover code that reads these fields sees null, so its teardown
        // finishes all view work before it calls unbind.
        target.mBackArea = null;
        target.mTitle = null;
        target.mControllerTopContainer = null;
        target.mPlayStateImg = null;
        target.mPlayStateBtn = null;
        target.mPlaySpeedText = null;
        target.mPlaySpeedBtn = null;
        target.mBtnContainer = null;
        target.mCurTime = null;
        target.mEndTime = null;
        target.mSeekBar = null;
        target.mProgressContainer = null;
        target.mControllerBottomContainer = null;

        // Removing the listeners drops each view's reference to the cover through the anonymous
        // listener.
        backAreaView.setOnClickListener(null);
        backAreaView = null;
        playStateBtnView.setOnClickListener(null);
        playStateBtnView = null;
        playSpeedBtnView.setOnClickListener(null);
        playSpeedBtnView = null;
    }
}
