/*
 * Connects the activity's @BindView fields to the views in its layout. The constructor looks up
 * each id in the given view, checks its type and assigns the matching field. unbind sets those
 * fields back to null and drops the activity reference, so a second call throws.
 */
package com.teltatro.vietnam.profile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.HCProgressBar;
import com.teltatro.vietnam.baseUI.widget.SearchBar;

public class UserSocialSearchActivity_ViewBinding implements Unbinder {
    private UserSocialSearchActivity target;

    @UiThread
    public UserSocialSearchActivity_ViewBinding(UserSocialSearchActivity userSocialSearchActivity) {
        // Uses the window's decor view as the root, so every id is searched across the activity's
        // whole content.
        this(userSocialSearchActivity, userSocialSearchActivity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSocialSearchActivity userSocialSearchActivity = this.target;
        // target is null after the first unbind, which is how a repeated call is detected.
        if (userSocialSearchActivity != null) {
            this.target = null;
            userSocialSearchActivity.mSearchBar = null;
            userSocialSearchActivity.mResultList = null;
            userSocialSearchActivity.mSearchTip = null;
            userSocialSearchActivity.mNoResultLayout = null;
            userSocialSearchActivity.mInviteBtn = null;
            userSocialSearchActivity.mInviteLayout = null;
            userSocialSearchActivity.mNoResultIcon = null;
            userSocialSearchActivity.mProgressBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public UserSocialSearchActivity_ViewBinding(UserSocialSearchActivity userSocialSearchActivity, View view) {
        this.target = userSocialSearchActivity;
        // Each lookup is required: a missing id or a view of the wrong type fails here, and the
        // field-name string identifies which binding failed.
        userSocialSearchActivity.mSearchBar = Utils.findRequiredViewAsType(view, R.id.search_bar, "field 'mSearchBar'", SearchBar.class);
        userSocialSearchActivity.mResultList = Utils.findRequiredViewAsType(view, R.id.result_list, "field 'mResultList'", RecyclerView.class);
        userSocialSearchActivity.mSearchTip = Utils.findRequiredViewAsType(view, R.id.search_tip, "field 'mSearchTip'", TextView.class);
        userSocialSearchActivity.mNoResultLayout = Utils.findRequiredViewAsType(view, R.id.no_result_layout, "field 'mNoResultLayout'", LinearLayout.class);
        userSocialSearchActivity.mInviteBtn = Utils.findRequiredViewAsType(view, R.id.invite_btn, "field 'mInviteBtn'", CardView.class);
        userSocialSearchActivity.mInviteLayout = Utils.findRequiredViewAsType(view, R.id.invite_layout, "field 'mInviteLayout'", LinearLayout.class);
        userSocialSearchActivity.mNoResultIcon = Utils.findRequiredViewAsType(view, R.id.no_result_icon, "field 'mNoResultIcon'", ImageView.class);
        userSocialSearchActivity.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", HCProgressBar.class);
    }
}
