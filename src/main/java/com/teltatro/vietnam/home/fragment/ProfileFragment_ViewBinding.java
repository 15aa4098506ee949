/*
 * Binds the profile screen's views into the fields of a ProfileFragment and sends clicks on seven
 * of them to the fragment's single onViewClicked method. The constructor looks up each view by id
 * in the inflated source view and assigns it to the matching field. For the clickable views it
 * also keeps a reference and attaches a debouncing click listener. unbind must be called at most
 * once after the constructor: it nulls every field it filled, detaches the listeners and drops its
 * own references, and a second call throws.
 */
package com.teltatro.vietnam.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.VerticalSwipeRefreshLayout;
import com.teltatro.vietnam.baseUI.widget.AvatarView;
import com.teltatro.vietnam.baseUI.widget.HCProgressBar;

/**
 * The unbind method releases the fragment and its views, so the fragment can drop them when its
 * view is destroyed.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets it to null, and that null is how a repeated
     * unbind call is detected.
     */
    private ProfileFragment target;
    /**
     * These view fields are kept only so unbind can remove the click listeners later; the fragment
     * fields point at the same views.
     */
    private View loginView;
    private View signupView;
    private View avatarLayoutView;
    private View unlockView;
    private View createAccountBtnView;
    private View realAddView;
    private View addFriendsInfoView;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        // The target is stored before any lookup so it is set even if a lookup below throws
        // partway through.
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is of another
        // type; the quoted text names the field in that error message.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AvatarView.class);
        // One local is reused for each clickable view, because it is needed twice: once to cast
        // into the field and once to attach the listener.
        View view;
        // For clickable views the lookup and the cast are split, so the raw View can be kept and
        // given a listener as well as being assigned to the typed field.
        view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
        target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", TextView.class);
        loginView = view;
        // The debouncing listener suppresses rapid repeat clicks before calling doClick; every
        // clickable view forwards to the same onViewClicked, which has to tell them apart by the
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.signup, "field 'mSignup' and method 'onViewClicked'");
        target.mSignup = Utils.castView(view, R.id.signup, "field 'mSignup'", TextView.class);
        signupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler need only one combined find-and-cast call.
        target.mUnknownUserLayout = Utils.findRequiredViewAsType(source, R.id.unknown_user_layout, "field 'mUnknownUserLayout'", LinearLayout.class);
        target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
        target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'mUserLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.avatar_layout, "field 'mAvatarLayout' and method 'onViewClicked'");
        target.mAvatarLayout = Utils.castView(view, R.id.avatar_layout, "field 'mAvatarLayout'", LinearLayout.class);
        avatarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mExpTxt = Utils.findRequiredViewAsType(source, R.id.exp_txt, "field 'mExpTxt'", TextView.class);
        target.mCoinTxt = Utils.findRequiredViewAsType(source, R.id.coin_txt, "field 'mCoinTxt'", TextView.class);
        target.mVipLabel = Utils.findRequiredViewAsType(source, R.id.vip_label, "field 'mVipLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.unlock, "field 'mUnlock' and method 'onViewClicked'");
        target.mUnlock = Utils.castView(view, R.id.unlock, "field 'mUnlock'", FrameLayout.class);
        unlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mScrollHolder = Utils.findRequiredViewAsType(source, R.id.scroll_holder, "field 'mScrollHolder'", LinearLayout.class);
        target.mGlassBg = Utils.findRequiredViewAsType(source, R.id.glass_bg, "field 'mGlassBg'", ImageView.class);
        target.mFakeLayout = Utils.findRequiredViewAsType(source, R.id.fake_layout, "field 'mFakeLayout'", FrameLayout.class);
        target.mLeaderboardLayout = Utils.findRequiredViewAsType(source, R.id.leaderboard_layout, "field 'mLeaderboardLayout'", LinearLayout.class);
        target.mInviteAddNickname = Utils.findRequiredViewAsType(source, R.id.invite_add_nickname, "field 'mInviteAddNickname'", TextView.class);
        // The create-account view is cast to Button, so the layout must declare a Button or a
        // subclass under this id, or the cast throws.
        view = Utils.findRequiredView(source, R.id.create_account_btn, "field 'mCreateAccountBtn' and method 'onViewClicked'");
        target.mCreateAccountBtn = Utils.castView(view, R.id.create_account_btn, "field 'mCreateAccountBtn'", Button.class);
        createAccountBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRealLeaderboardTitle = Utils.findRequiredViewAsType(source, R.id.real_leaderboard_title, "field 'mRealLeaderboardTitle'", TextView.class);
        target.mRankingList = Utils.findRequiredViewAsType(source, R.id.ranking_list, "field 'mRankingList'", RecyclerView.class);
        target.mRealLeaderboardLayout = Utils.findRequiredViewAsType(source, R.id.real_leaderboard_layout, "field 'mRealLeaderboardLayout'", LinearLayout.class);
        target.mRealLayout = Utils.findRequiredViewAsType(source, R.id.real_layout, "field 'mRealLayout'", FrameLayout.class);
        target.mNoWifiIcon = Utils.findRequiredViewAsType(source, R.id.no_wifi_icon, "field 'mNoWifiIcon'", ImageView.class);
        target.mNoWifiText = Utils.findRequiredViewAsType(source, R.id.no_wifi_text, "field 'mNoWifiText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.real_add, "field 'mRealAdd' and method 'onViewClicked'");
        target.mRealAdd = Utils.castView(view, R.id.real_add, "field 'mRealAdd'", TextView.class);
        realAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLeaderboardTitle = Utils.findRequiredViewAsType(source, R.id.leaderboard_title, "field 'mLeaderboardTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_friends_info, "field 'mAddFriendsInfo' and method 'onViewClicked'");
        target.mAddFriendsInfo = Utils.castView(view, R.id.add_friends_info, "field 'mAddFriendsInfo'", TextView.class);
        addFriendsInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last three lookups cover the scroll container, the progress bar and the
        // swipe-refresh layout; all are required, like the others.
        target.mMainScrollView = Utils.findRequiredViewAsType(source, R.id.main_scroll_view, "field 'mMainScrollView'", NestedScrollView.class);
        target.mLeaderboardProgress = Utils.findRequiredViewAsType(source, R.id.leaderboard_progress, "field 'mLeaderboardProgress'", HCProgressBar.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", VerticalSwipeRefreshLayout.class);
    }

    /**
     * Must run on the main thread after the fragment's view is gone; CallSuper obliges any
     * override to call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // The target is copied to a local and checked before anything is cleared, so a second call
        // fails at once instead of hitting nulls below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target first marks the binding as cleared even if a later step
        // throws.
        this.target = null;

        // Clearing each bound field lets the detached view tree be collected while the fragment
        // itself lives on.
        target.mAvatar = null;
        target.mLogin = null;
        target.mSignup = null;
        target.mUnknownUserLayout = null;
        target.mUserId = null;
        target.mUserLayout = null;
        target.mAvatarLayout = null;
        target.mExpTxt = null;
        target.mCoinTxt = null;
        target.mVipLabel = null;
        target.mUnlock = null;
        target.mCardView = null;
        target.mScrollHolder = null;
        target.mGlassBg = null;
        target.mFakeLayout = null;
        target.mLeaderboardLayout = null;
        target.mInviteAddNickname = null;
        target.mCreateAccountBtn = null;
        target.mRealLeaderboardTitle = null;
        target.mRankingList = null;
        target.mRealLeaderboardLayout = null;
        target.mRealLayout = null;
        target.mNoWifiIcon = null;
        target.mNoWifiText = null;
        target.mRealAdd = null;
        target.mLeaderboardTitle = null;
        target.mAddFriendsInfo = null;
        target.mMainScrollView = null;
        target.mLeaderboardProgress = null;
        target.mSwipeLayout = null;

        // Each anonymous listener captures the target fragment, so removing the listeners breaks
        // the link from the old views back to the fragment before the kept views are released.
        loginView.setOnClickListener(null);
        loginView = null;
        signupView.setOnClickListener(null);
        signupView = null;
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView = null;
        unlockView.setOnClickListener(null);
        unlockView = null;
        createAccountBtnView.setOnClickListener(null);
        createAccountBtnView = null;
        realAddView.setOnClickListener(null);
        realAddView = null;
        addFriendsInfoView.setOnClickListener(null);
        addFriendsInfoView = null;
    }
}
