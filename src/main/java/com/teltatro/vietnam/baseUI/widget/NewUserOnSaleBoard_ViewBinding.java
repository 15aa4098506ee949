/*
 * Connects a NewUserOnSaleBoard to its inflated layout. ButterKnife.bind finds this class by the
 * board's class name, the constructor fills the fourteen view fields by id, and unbind clears
 * them. No click handlers are set here; the board attaches its own listeners in initViews after
 * binding, so those fields must already be filled by then.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;

public class NewUserOnSaleBoard_ViewBinding implements Unbinder {
    private NewUserOnSaleBoard target;

    @UiThread
    public NewUserOnSaleBoard_ViewBinding(NewUserOnSaleBoard target) {
        this(target, target);
    }

    @UiThread
    public NewUserOnSaleBoard_ViewBinding(NewUserOnSaleBoard target, View source) {
        // Held so unbind can tell whether the bindings are still live.
        this.target = target;

        target.mExpandLayoutBg = Utils.findRequiredViewAsType(source, R.id.expand_layout_bg, "field 'mExpandLayoutBg'", ImageView.class);
        target.mExpandLayoutBgRp = Utils.findRequiredViewAsType(source, R.id.expand_layout_bg_rp, "field 'mExpandLayoutBgRp'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", AppCompatTextView.class);
        // The row is looked up as PowerFlowLayout, so the layout must declare that type or a
        // subtype at this id; every lookup here applies the same type check.
        target.mCountDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'mCountDownLayout'", PowerFlowLayout.class);
        target.mUpgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgrade_btn, "field 'mUpgradeBtn'", Button.class);
        target.mExpandLayoutContainer = Utils.findRequiredViewAsType(source, R.id.expand_layout_container, "field 'mExpandLayoutContainer'", LinearLayout.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", FrameLayout.class);
        target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'mExpandLayout'", ConstraintLayout.class);
        target.mBackgroundInCollapse = Utils.findRequiredViewAsType(source, R.id.background_in_collapse, "field 'mBackgroundInCollapse'", FrameLayout.class);
        // The id spelling must match the layout's id exactly for this lookup to succeed.
        target.mBoxInCollapsse = Utils.findRequiredViewAsType(source, R.id.box_in_collapsse, "field 'mBoxInCollapsse'", ImageView.class);
        target.mUpgradeBtnInCollapse = Utils.findRequiredViewAsType(source, R.id.upgrade_btn_in_collapse, "field 'mUpgradeBtnInCollapse'", Button.class);
        // A missing id throws here with a message naming the field, so layout changes surface when
        // the board is created.
        target.mCountdownInCollapse = Utils.findRequiredViewAsType(source, R.id.countdown_in_collapse, "field 'mCountdownInCollapse'", CountDownTextView.class);
        target.mCollapseLayout = Utils.findRequiredViewAsType(source, R.id.collapse_layout, "field 'mCollapseLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUserOnSaleBoard target = this.target;
        // Calling unbind twice throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these are cleared, board methods that use the views, such as collapse and
        // refreshState, must not run.
        target.mExpandLayoutBg = null;
        target.mExpandLayoutBgRp = null;
        target.mTitle = null;
        target.mSubtitle = null;
        target.mCountDownLayout = null;
        target.mUpgradeBtn = null;
        target.mExpandLayoutContainer = null;
        target.mIvClose = null;
        target.mExpandLayout = null;
        target.mBackgroundInCollapse = null;
        target.mBoxInCollapsse = null;
        target.mUpgradeBtnInCollapse = null;
        target.mCountdownInCollapse = null;
        target.mCollapseLayout = null;
    }
}
