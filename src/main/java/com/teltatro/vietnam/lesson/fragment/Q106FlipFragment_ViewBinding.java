/*
 * Connects each field of the fragment to the view with its id in the inflated layout, checking the
 * type, and sends taps on front_container to onViewClicked. unbind sets all those fields to null
 * and removes the tap listener. Calling unbind a second time throws IllegalStateException.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q106FlipFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private Q106FlipFragment target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View frontContainerView;

    @UiThread
    public Q106FlipFragment_ViewBinding(final Q106FlipFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type, naming the field in the
        // message.
        target.mSlipTipText = Utils.findRequiredViewAsType(source, R.id.slip_tip_text, "field 'mSlipTipText'", TextView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view_106, "field 'mVideoView'", TextureVideoView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", FrameLayout.class);
        target.mVideoViewHolder = Utils.findRequiredViewAsType(source, R.id.video_view_holder, "field 'mVideoViewHolder'", SqureFrameLayout.class);
        target.mFontLayoutHolder = Utils.findRequiredViewAsType(source, R.id.font_layout_holder, "field 'mFontLayoutHolder'", LinearLayout.class);

        // The front container is looked up once and used for both the field and the click handler.
        View view = Utils.findRequiredView(source, R.id.front_container, "field 'mFrontContainer' and method 'onViewClicked'");
        target.mFrontContainer = Utils.castView(view, R.id.front_container, "field 'mFrontContainer'", RelativeLayout.class);

        this.frontContainerView = view;

        // The debouncing listener drops clicks that arrive in quick succession before passing them
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        target.mItemList = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'mItemList'", RecyclerView.class);
        target.mBackContainer = Utils.findRequiredViewAsType(source, R.id.back_container, "field 'mBackContainer'", CardView.class);
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", ToolTipRelativeLayout.class);
    }

    @CallSuper
    public void unbind() {
        Q106FlipFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSlipTipText = null;
            target.mVideoView = null;
            target.mLoadingLayout = null;
            target.mVideoViewHolder = null;
            target.mFontLayoutHolder = null;
            target.mFrontContainer = null;
            target.mItemList = null;
            target.mBackContainer = null;
            target.mMainContainer = null;
            // Removing the listener stops a later tap from calling onViewClicked on a fragment
            // whose fields are null.
            this.frontContainerView.setOnClickListener(null);
            this.frontContainerView = null;
        }
    }
}
