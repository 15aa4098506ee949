/*
 * Binds SmallCustomButton's mMain and mImg fields to the views with ids main and img in the source
 * view; ButterKnife.bind in the widget's init locates this binder by its class name. unbind nulls
 * both fields and throws IllegalStateException on a second call, because target is cleared on the
 * first.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class SmallCustomButton_ViewBinding implements Unbinder {
    private SmallCustomButton target;

    @UiThread
    public SmallCustomButton_ViewBinding(SmallCustomButton target) {
        this(target, target);
    }

    @UiThread
    public SmallCustomButton_ViewBinding(SmallCustomButton target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", Button.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmallCustomButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMain = null;
        target.mImg = null;
    }
}
