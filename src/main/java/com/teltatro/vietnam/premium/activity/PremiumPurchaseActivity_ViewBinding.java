/*
 * Looks up each of PremiumPurchaseActivity's views by id under a source view, casts it and stores
 * it in the matching activity field. unbind later sets each of those fields back to null and drops
 * the link to the activity. The binding holds the activity in target, which also marks whether
 * unbind has already run. The one-argument constructor needs the activity's content in place,
 * because it searches the window's decor view.
 */
package com.teltatro.vietnam.premium.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CountDownTextView;
import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;
import com.teltatro.vietnam.baseUI.widget.ViewPagerForScrollView;

/**
 * Binds PremiumPurchaseActivity's views to its fields; the activity sets its click listeners
 * itself. unbind clears the fields.
 */
public class PremiumPurchaseActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind.
     */
    private PremiumPurchaseActivity target;

    @UiThread
    public PremiumPurchaseActivity_ViewBinding(PremiumPurchaseActivity target) {
        // Uses the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PremiumPurchaseActivity_ViewBinding(PremiumPurchaseActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType looks up the id under source and casts the view to the given
        // class. The quoted field name goes into the error when the view is missing or of another
        // type, so a layout without one of these ids fails here rather than later.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerForScrollView.class);
        target.mRemainDays = Utils.findRequiredViewAsType(source, R.id.remain_days, "field 'mRemainDays'", AppCompatTextView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoading'", FrameLayout.class);
        target.mViewPagerMask = Utils.findRequiredViewAsType(source, R.id.view_pager_mask, "field 'mViewPagerMask'", FrameLayout.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", FrameLayout.class);
        target.mInfoArrowImg = Utils.findRequiredViewAsType(source, R.id.info_arrow_img, "field 'mInfoArrowImg'", ImageView.class);
        target.mInfoArrowBtn = Utils.findRequiredViewAsType(source, R.id.info_arrow_btn, "field 'mInfoArrowBtn'", FrameLayout.class);
        target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.info_txt, "field 'mInfoTxt'", TextView.class);
        // mInfoStep is looked up without a cast, so any view type under that id is accepted.
        target.mInfoStep = Utils.findRequiredView(source, R.id.info_step, "field 'mInfoStep'");
        target.mInfoWindowContainer = Utils.findRequiredViewAsType(source, R.id.info_window_container, "field 'mInfoWindowContainer'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mHeaderImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'mHeaderImg'", ImageView.class);
        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", LinearLayout.class);
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", AppCompatTextView.class);
        target.mHeaderPriceoffTitle = Utils.findRequiredViewAsType(source, R.id.header_priceoff_title, "field 'mHeaderPriceoffTitle'", AppCompatTextView.class);
        target.mHeaderRemainsIntro = Utils.findRequiredViewAsType(source, R.id.header_remains_intro, "field 'mHeaderRemainsIntro'", AppCompatTextView.class);
        target.mFlashSaleLayout = Utils.findRequiredViewAsType(source, R.id.flash_sale_layout, "field 'mFlashSaleLayout'", RCRelativeLayout.class);
        target.mCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDown'", CountDownTextView.class);
        target.mRestoreLayout = Utils.findRequiredViewAsType(source, R.id.restore_layout, "field 'mRestoreLayout'", RCRelativeLayout.class);
        target.mRestoreBtn = Utils.findRequiredViewAsType(source, R.id.restore_btn, "field 'mRestoreBtn'", RCRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PremiumPurchaseActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above catches any later call.
        this.target = null;

        // Each field set in the constructor is nulled here, so the activity no longer holds these
        // views.
        target.mViewPager = null;
        target.mRemainDays = null;
        target.mLoading = null;
        target.mViewPagerMask = null;
        target.mIvClose = null;
        target.mInfoArrowImg = null;
        target.mInfoArrowBtn = null;
        target.mInfoTxt = null;
        target.mInfoStep = null;
        target.mInfoWindowContainer = null;
        target.mScrollView = null;
        target.mHeaderImg = null;
        target.mHeaderLayout = null;
        target.mHeaderTitle = null;
        target.mHeaderPriceoffTitle = null;
        target.mHeaderRemainsIntro = null;
        target.mFlashSaleLayout = null;
        target.mCountDown = null;
        target.mRestoreLayout = null;
        target.mRestoreBtn = null;
    }
}
