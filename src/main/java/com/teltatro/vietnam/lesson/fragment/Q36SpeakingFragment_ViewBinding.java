/*
 * Binds the fragment's twelve view fields to views found by id in the inflated layout, and clears
 * them again. ButterKnife.bind in Q36SpeakingFragment.onCreateView creates it, the fragment keeps
 * it as its unbinder, and onDestroyView calls unbind.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.AudioController;
import com.teltatro.vietnam.baseUI.widget.SpeakingResultLabel;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.baseUI.widget.WaveformView;

public class Q36SpeakingFragment_ViewBinding implements Unbinder {
    /**
     * Set between construction and unbind; null marks the bindings as cleared.
     */
    private Q36SpeakingFragment target;

    /**
     * Each lookup is required and type-checked. A layout that lacks one of these ids, or holds
     * another view class under it, fails here instead of leaving a null field.
     */
    @UiThread
    public Q36SpeakingFragment_ViewBinding(Q36SpeakingFragment target, View source) {
        this.target = target;

        target.mTrans = Utils.findRequiredViewAsType(source, R.id.trans, "field 'mTrans'", TextView.class);
        target.mSkipBtn = Utils.findRequiredViewAsType(source, R.id.skip_btn, "field 'mSkipBtn'", TextView.class);
        target.mRecordRemainder = Utils.findRequiredViewAsType(source, R.id.record_remainder, "field 'mRecordRemainder'", TextView.class);
        target.mAudionController = Utils.findRequiredViewAsType(source, R.id.audion_controller, "field 'mAudionController'", AudioController.class);
        target.mWave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'mWave'", WaveformView.class);
        target.mControlContainer = Utils.findRequiredViewAsType(source, R.id.control_container, "field 'mControlContainer'", FrameLayout.class);
        target.mResultLabel = Utils.findRequiredViewAsType(source, R.id.resutl_label, "field 'mResultLabel'", SpeakingResultLabel.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", ToolTipRelativeLayout.class);
        target.mRecordRemainderContainer = Utils.findRequiredViewAsType(source, R.id.record_remainder_container, "field 'mRecordRemainderContainer'", FrameLayout.class);
        target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PowerFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q36SpeakingFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view hierarchy, so
        // fragment code that runs later must check them for null.
        target.mTrans = null;
        target.mSkipBtn = null;
        target.mRecordRemainder = null;
        target.mAudionController = null;
        target.mWave = null;
        target.mControlContainer = null;
        target.mResultLabel = null;
        target.mTitleContainer = null;
        target.mMainContainer = null;
        target.mRecordRemainderContainer = null;
        target.mGlobalTipView = null;
        target.mTitle = null;
    }
}
