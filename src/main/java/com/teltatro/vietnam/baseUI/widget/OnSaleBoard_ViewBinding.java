/*
 * Connects an OnSaleBoard to its inflated layout. ButterKnife.bind finds this class by the board's
 * class name, and the constructor fills the three view fields by id, throwing if any is missing or
 * of another type. unbind clears them again.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class OnSaleBoard_ViewBinding implements Unbinder {
    private OnSaleBoard target;

    @UiThread
    public OnSaleBoard_ViewBinding(OnSaleBoard target) {
        this(target, target);
    }

    @UiThread
    public OnSaleBoard_ViewBinding(OnSaleBoard target, View source) {
        // Kept so unbind can detect that the bindings were already cleared.
        this.target = target;

        target.mCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDown'", CountDownTextView.class);
        target.mRcLayout = Utils.findRequiredViewAsType(source, R.id.rc_layout, "field 'mRcLayout'", RCRelativeLayout.class);
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnSaleBoard target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCountDown = null;
        target.mRcLayout = null;
        target.mMainContainer = null;
    }
}
