/*
 * Connects SpeakingResultLabel's three view fields to the views with ids img_holder, text_content
 * and container in the inflated layout; the label's init calls ButterKnife.bind, which uses this
 * binder. unbind nulls the fields once and throws IllegalStateException on a second call, because
 * target is cleared before the fields are.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class SpeakingResultLabel_ViewBinding implements Unbinder {
    private SpeakingResultLabel target;

    @UiThread
    public SpeakingResultLabel_ViewBinding(SpeakingResultLabel target) {
        this(target, target);
    }

    @UiThread
    public SpeakingResultLabel_ViewBinding(SpeakingResultLabel target, View source) {
        this.target = target;

        // Lookups run in field order. Each throws if its view is missing or of another type, and
        // the error names the field.
        target.mImgHolder = Utils.findRequiredViewAsType(source, R.id.img_holder, "field 'mImgHolder'", ImageView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeakingResultLabel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgHolder = null;
        target.mTextContent = null;
        target.mContainer = null;
    }
}
