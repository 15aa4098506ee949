/*
 * Binds OptionsCover's views with ButterKnife. The constructor finds the three required views in
 * the root view, casts them into the cover's fields, and gives the option container and option
 * layout debounced click listeners that call onViewClicked. Those two views are kept here so that
 * unbind can detach their listeners after clearing the cover's fields.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.teltatro.vietnam.R;

public class OptionsCover_ViewBinding implements Unbinder {
    private OptionsCover target;

    private View optionContainerView;

    private View optionLayoutView;

    @UiThread
    public OptionsCover_ViewBinding(OptionsCover target, View source) {
        this.target = target;

        View view;
        // The view is found once and used both for the typed field and for the click listener,
        // then remembered in optionContainerView.
        view = Utils.findRequiredView(source, R.id.option_container, "field 'mOptionContainer' and method 'onViewClicked'");
        target.mOptionContainer = Utils.castView(view, R.id.option_container, "field 'mOptionContainer'", LinearLayout.class);
        optionContainerView = view;
        // DebouncingOnClickListener drops a click that comes while an earlier click is still being
        // processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.option_layout, "field 'mOptionLayout' and method 'onViewClicked'");
        target.mOptionLayout = Utils.castView(view, R.id.option_layout, "field 'mOptionLayout'", RelativeLayout.class);
        optionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.mRightAnimation = Utils.findRequiredViewAsType(source, R.id.right_animation, "field 'mRightAnimation'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionsCover target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOptionContainer = null;
        target.mOptionLayout = null;
        target.mRightAnimation = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the cleared cover.
        optionContainerView.setOnClickListener(null);
        optionContainerView = null;
        optionLayoutView.setOnClickListener(null);
        optionLayoutView = null;
    }
}
