/*
 * Connects Q101InputFragment's fields to its layout: the constructor looks up each view by id
 * through Utils, which fails when a required view is missing or has the wrong type, and assigns it
 * to the fragment. The disable mask gets a debouncing click listener that forwards to
 * onViewClicked. unbind clears every field and the listener, and may run only once.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;
import com.teltatro.vietnam.baseUI.widget.KeyboardlessEditText;

public class Q101InputFragment_ViewBinding implements Unbinder {
    private Q101InputFragment target;

    /**
     * Kept separately so unbind can remove the click listener after the fragment's field is
     * cleared.
     */
    private View disableMaskView;

    @UiThread
    public Q101InputFragment_ViewBinding(final Q101InputFragment target, View view) {
        this.target = target;

        target.mStep = Utils.findRequiredView(view, R.id.step, "field 'mStep'");
        target.mKeyboard = Utils.findRequiredViewAsType(view, R.id.keyboard, "field 'mKeyboard'", CustomKeyboardView.class);
        target.mAnswerArea = Utils.findRequiredViewAsType(view, R.id.answer_area, "field 'mAnswerArea'", KeyboardlessEditText.class);
        target.mDivider = Utils.findRequiredView(view, R.id.divider, "field 'mDivider'");
        target.mInputContainer = Utils.findRequiredViewAsType(view, R.id.input_container, "field 'mInputContainer'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(view, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mGlobalTipView = Utils.findRequiredViewAsType(view, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
        // The view variable is reused for the mask, which becomes both a fragment field and the
        // click target.
        view = Utils.findRequiredView(view, R.id.disable_mask, "field 'mDisableMask' and method 'onViewClicked'");
        target.mDisableMask = view;
        disableMaskView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View param1View) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Q101InputFragment target = this.target;

        // A second unbind call throws, because the target is set to null on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStep = null;
        target.mKeyboard = null;
        target.mAnswerArea = null;
        target.mDivider = null;
        target.mInputContainer = null;
        target.mTitle = null;
        target.mTitleContainer = null;
        target.mGlobalTipView = null;
        target.mDisableMask = null;
        disableMaskView.setOnClickListener(null);
        disableMaskView = null;
    }
}
