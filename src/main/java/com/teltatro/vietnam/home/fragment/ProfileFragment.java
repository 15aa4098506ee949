/*
 * Shows the signed-in user's profile header (nickname, avatar, experience, coins and VIP badge)
 * and a friends leaderboard built from locally stored social records; guests instead see a blurred
 * placeholder leaderboard with login and sign-up prompts. onCreateView binds the views, opens the
 * preference, user-data and social-info stores and fills the ranking list, and onResume re-reads
 * the guest and VIP state and switches between the guest and real layouts. Leaderboard loads start
 * from pull-to-refresh or when the fragment becomes visible. They report through two callbacks
 * that reload the list from the local store and share the isLoading flag, which blocks overlapping
 * loads and row taps. Tapping another user's row opens a UserInfoDialog whose follow button calls
 * FriendActions, and friendRequestCallback then updates the dialog's follow state, its progress
 * indicator and the list.
 */
package com.teltatro.vietnam.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.dialog.UserInfoDialog;
import app.content.model.UserProfile;
import app.content.model.UserStats;
import app.config2.AppPreferences;
import app.database.UserDataStore;
import app.database.UserSocialInfoDbManager;
import app.api.HttpRequest;
import app.util.ListUtil;
import app.util.BlurUtil;
import app.util.NetworkUtil;
import app.leaderboard.FriendActions;
import app.leaderboard.LeaderboardHelper;
import app.ranking.RankingAdapter2;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.VerticalSwipeRefreshLayout;
import com.teltatro.vietnam.baseUI.widget.AvatarView;
import com.teltatro.vietnam.baseUI.widget.HCProgressBar;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.login.activity.LoginActivity;
import com.teltatro.vietnam.login.activity.SignUpActivity;
import com.teltatro.vietnam.premium.activity.PremiumIntroActivity;
import com.teltatro.vietnam.profile.activity.ProfileActivity;
import com.teltatro.vietnam.profile.activity.UserSocialSearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment{

    Unbinder unbinder;
    @BindView(R.id.avatar)
    AvatarView mAvatar;
    @BindView(R.id.user_id)
    TextView mUserId;
    @BindView(R.id.exp_txt)
    TextView mExpTxt;
    @BindView(R.id.coin_txt)
    TextView mCoinTxt;
    @BindView(R.id.vip_label)
    TextView mVipLabel;
    @BindView(R.id.unlock)
    FrameLayout mUnlock;
    @BindView(R.id.glass_bg)
    ImageView mGlassBg;
    @BindView(R.id.no_wifi_icon)
    ImageView mNoWifiIcon;
    @BindView(R.id.no_wifi_text)
    TextView mNoWifiText;
    @BindView(R.id.leaderboard_progress)
    HCProgressBar mLeaderboardProgress;
    @BindView(R.id.scroll_holder)
    LinearLayout mScrollHolder;
    @BindView(R.id.ranking_list)
    RecyclerView mRankingList;
    @BindView(R.id.leaderboard_layout)
    LinearLayout mLeaderboardLayout;
    @BindView(R.id.user_layout)
    FrameLayout mUserLayout;
    @BindView(R.id.unknown_user_layout)
    LinearLayout mUnknownUserLayout;
    @BindView(R.id.create_account_btn)
    Button mCreateAccountBtn;

    @BindView(R.id.fake_layout)
    FrameLayout mFakeLayout;
    @BindView(R.id.login)
    TextView mLogin;
    @BindView(R.id.signup)
    TextView mSignup;
    @BindView(R.id.card_view)
    CardView mCardView;

    @BindView(R.id.real_layout)
    FrameLayout mRealLayout;
    @BindView(R.id.leaderboard_title)
    TextView mLeaderboardTitle;
    @BindView(R.id.swipe_layout)
    VerticalSwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.avatar_layout)
    LinearLayout mAvatarLayout;
    @BindView(R.id.real_add)
    TextView mRealAdd;
    @BindView(R.id.invite_add_nickname)
    TextView mInviteAddNickname;
    @BindView(R.id.real_leaderboard_layout)
    LinearLayout mRealLeaderboardLayout;
    @BindView(R.id.real_leaderboard_title)
    TextView mRealLeaderboardTitle;
    @BindView(R.id.main_scroll_view)
    NestedScrollView mMainScrollView;

    public final static int STATE_NONE = 0;
    public final static int STATE_PENDING = 1;
    @BindView(R.id.add_friends_info)
    TextView mAddFriendsInfo;

    /**
     * Starts as true until onResume reads the session, so before the first onResume a visible
     * fragment starts no leaderboard load and the avatar tap does nothing.
     */
    private boolean isGuest= true;
    private boolean isVip = false;
    /**
     * True only from the end of onCreateView until onDestroyView; setUserVisibleHint checks it
     * because the visibility hint can arrive while the views are not bound.
     */
    private boolean isViewReady = false;
    /**
     * Shared by both leaderboard callbacks, the refresh listener and the row-click listener:
     * onEmpty sets it, and onError and onSuccess clear it. While it is true, pull-to-refresh is
     * cancelled at once and row taps open no dialog.
     */
    private boolean isLoading = false;

    private AppPreferences userManager;
    private UserDataStore localDataHelper;
    private String sessionUserId;

    private RankingAdapter2 rankingAdapter;
    /**
     * Row clicks index into this list, so refreshRankingList replaces it in the same step as
     * setNewData to keep each position matched to the row the user sees.
     */
    private List<UserStats> socialUsers = new ArrayList<>();
    private UserSocialInfoDbManager socialInfoManager;
    private UserInfoDialog friendDialog;
    /**
     * Checks attachment and connectivity first; with no network it only shows a toast and sends
     * nothing. Otherwise the dialog's current follow state picks the action: followed goes to
     * cancelFriendRequest, not followed goes to sendFriendRequest.
     */
    private UserInfoDialog.OnFollowClickListener friendDialogListener = new UserInfoDialog.OnFollowClickListener() {
        @Override
        public void onFollowClick(UserInfoDialog dialog, UserStats mUserStats) {
            if (!isAdded()) {
                return;
            }
            Context ctx = getContext();
            if (!HttpRequest.isNetworkConnected(ctx)) {
                Toast.makeText(ctx, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (dialog.isFollowed()) {
                cancelFriendRequest(dialog, mUserStats);
            } else {
                sendFriendRequest(dialog, mUserStats);
            }
        }
    };

    /**
     * Used for pull-to-refresh loads, where the swipe spinner is the progress indicator, so the
     * result paths stop it and toggle the no-network icon and text. isLoading is cleared even when
     * the fragment is detached, so a later load is not blocked.
     */
    private LeaderboardHelper.LeaderboardCallback swipeRefreshCallback = new LeaderboardHelper.LeaderboardCallback() {
        @Override
        public void onEmpty() {
            isLoading = true;
        }

        @Override
        public void onError(int code) {
            if (isAdded()) {
                mSwipeLayout.setRefreshing(false);
                mNoWifiIcon.setVisibility(View.VISIBLE);
                mNoWifiText.setVisibility(View.VISIBLE);
            }
            isLoading = false;
        }

        @Override
        public void onSuccess() {
            if (isAdded()) {
                mSwipeLayout.setRefreshing(false);
                mNoWifiIcon.setVisibility(View.GONE);
                mNoWifiText.setVisibility(View.GONE);
            }
            // Called outside the isAdded guard because refreshRankingList makes its own attachment
            // check.
            refreshRankingList();
            isLoading = false;
        }
    };

    /**
     * Used for loads started by setUserVisibleHint; it behaves like swipeRefreshCallback but shows
     * mLeaderboardProgress from onEmpty and hides it on success or error instead of using the
     * swipe spinner.
     */
    private LeaderboardHelper.LeaderboardCallback leaderboardCallback = new LeaderboardHelper.LeaderboardCallback() {
        @Override
        public void onEmpty() {
            isLoading = true;
            mLeaderboardProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int code) {
            if (isAdded()) {
                mLeaderboardProgress.setVisibility(View.GONE);
                mNoWifiIcon.setVisibility(View.VISIBLE);
                mNoWifiText.setVisibility(View.VISIBLE);
            }
            isLoading = false;
        }

        @Override
        public void onSuccess() {
            if (isAdded()) {
                mLeaderboardProgress.setVisibility(View.GONE);
                mNoWifiIcon.setVisibility(View.GONE);
                mNoWifiText.setVisibility(View.GONE);
            }
            refreshRankingList();
            isLoading = false;
        }
    };

    /**
     * Receives FriendActions results for the dialog. The local store write in onFollowed happens
     * before the attachment check, so it persists even after the fragment is gone.
     */
    private FriendActions.FriendCallback friendRequestCallback = new FriendActions.FriendCallback() {
        @Override
        public void onFollowed(UserStats pStats) {
            // The followed user is stored only when it has a user id and the store already holds
            // at least one record; with an empty store nothing is added.
            if (isValidUser(pStats) && socialInfoManager != null && socialInfoManager.getInfoCount() > 0) {
                socialInfoManager.addUserSocialInfo(pStats);
            }
            if (!isAdded()) {
                return;
            }
            // A successful load marks the dialog as followed; onUnfollowed below marks it
            // unfollowed.
            if (friendDialog != null && friendDialog.isShowing()) {
                friendDialog.updateFollowState(true);
            }
            updateDialogProgress(false);
            refreshRankingList();
        }

        @Override
        public void onUnfollowed() {
            if (!isAdded()) {
                return;
            }
            if (friendDialog != null && friendDialog.isShowing()) {
                friendDialog.updateFollowState(false);
            }
            updateDialogProgress(false);
            refreshRankingList();
        }

        // onFollowStart and onUnfollowStart show the dialog's progress; every result or error path hides it
        // again.
        @Override
        public void onFollowStart() {
            updateDialogProgress(true);
        }

        @Override
        public void onUnfollowStart() {
            updateDialogProgress(true);
        }

        @Override
        public void onError(int code) {
            showFriendRequestError(code);
        }
    };

    /**
     * Reloads the whole list from socialInfoManager and passes it through
     * LeaderboardHelper.sortAndInsertSelf before handing it to the adapter. It does nothing before
     * onCreateView has created the adapter, and an empty store only hides the RecyclerView while
     * the adapter keeps its old rows.
     */
    private void refreshRankingList() {
        if (!isAdded()) {
            return;
        }
        if (rankingAdapter == null) {
            return;
        }
        socialUsers = socialInfoManager.getAllUserSocialInfo();
        if (ListUtil.isNotEmpty(socialUsers)) {
            mRankingList.setVisibility(View.VISIBLE);
            LeaderboardHelper.sortAndInsertSelf(socialUsers);
            rankingAdapter.setNewData(socialUsers);
            // The add-friends hint appears only when the store holds the session user and exactly
            // one record; for example, a count of 1 with the user's own id shows it, and a count
            // of 3 hides it.
            if (socialInfoManager.hasUserSocialInfo(userManager.getSessionUserId()) && socialInfoManager.getInfoCount() == 1) {
                mAddFriendsInfo.setVisibility(View.VISIBLE);
            } else {
                mAddFriendsInfo.setVisibility(View.GONE);
            }
        } else {
            mRankingList.setVisibility(View.GONE);
        }
    }

    /**
     * Reads experience, coins and profile for the session user from the local store. An empty
     * nickname hides the name and shows the invite-to-add-nickname text instead. The avatar is
     * only replaced when a picture is stored, so otherwise AvatarView keeps what it already shows.
     * Numbers print as plain integers, for example 1500 coins shows as "1500".
     */
    private void updateUserInfo() {
        int exp = localDataHelper.getUserExp(sessionUserId);
        int coin = localDataHelper.getUserCoin(sessionUserId);
        UserProfile userInfo = localDataHelper.getUserInfo(sessionUserId);
        if (TextUtils.isEmpty(userInfo.getNickName())) {
            mUserId.setVisibility(View.GONE);
            mInviteAddNickname.setVisibility(View.VISIBLE);
        } else {
            mInviteAddNickname.setVisibility(View.GONE);
            mUserId.setVisibility(View.VISIBLE);
            mUserId.setText(userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(userInfo.getUserPic())) {
            mAvatar.setAvatar(userInfo.getUserPic());
        }
        mCoinTxt.setText(String.valueOf(coin));
        mExpTxt.setText(String.valueOf(exp));
    }

    /**
     * Builds a new dialog on every call and stores it in friendDialog, which the friend callbacks
     * and onDestroy use. It is built with setFollowed(true) and the shared friendDialogListener.
     */
    private void showFriendDialog(UserStats pStats) {
        if (!isValidUser(pStats)) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        Context ctx = getContext();
        friendDialog = new UserInfoDialog.Builder(ctx, pStats)
                .setCancelable(true)
                .setFollowed(true)
                .setFollowListener(friendDialogListener)
                .build();
        friendDialog.show();
    }

    /**
     * Acts only while the dialog is still on screen and the user has an id, so a tap that races
     * with dismissal sends no request.
     */
    private void cancelFriendRequest(UserInfoDialog dialog, UserStats s) {
        if (dialog != null && dialog.isShowing() && isValidUser(s)) {
            FriendActions.deleteFriend(s.getUserid(), friendRequestCallback);
        }
    }

    /**
     * Same guards as cancelFriendRequest; it calls loadUserInfo with friendRequestCallback, and
     * onFollowed in that callback handles the result.
     */
    private void sendFriendRequest(UserInfoDialog dialog, UserStats s) {
        if (dialog != null && dialog.isShowing() && isValidUser(s)) {
            FriendActions.loadUserInfo(s.getUserid(), friendRequestCallback);
        }
    }

    /**
     * Hides the dialog progress first, so every error path ends the spinner started by
     * onFollowStart or onUnfollowStart. Each listed code maps to its own toast message, and any
     * other code gets the generic retry message.
     */
    private void showFriendRequestError(int code) {
        if (!isAdded()) {
            return;
        }
        Context ctx = getContext();
        updateDialogProgress(false);
        switch (code) {
            case 995:
                Toast.makeText(getContext(), R.string.common_network_error, Toast.LENGTH_SHORT).show();
                break;
            case 888:
                Toast.makeText(ctx, R.string.info_friends_exceeded, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(ctx, R.string.err_and_try, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Enables the drawing cache and waits for the next global layout, because the cached bitmap
     * exists only after layout has run. The listener removes itself on its first call. If the view
     * cannot cache or gives no bitmap, the leaderboard is hidden. On API 23 and later the bitmap
     * is blurred with radius 20 into mGlassBg at 30% alpha, and the leaderboard becomes INVISIBLE
     * so it keeps its space in the layout. Below API 23 nothing changes.
     */
    private void blurLeaderboardBackground() {
        mLeaderboardLayout.setDrawingCacheEnabled(true);
        mLeaderboardLayout.buildDrawingCache();
        ViewTreeObserver vto = mLeaderboardLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded()) {
                    return;
                }
                if (mLeaderboardLayout != null) {
                    mLeaderboardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mLeaderboardLayout.willNotCacheDrawing()) {
                        mLeaderboardLayout.setVisibility(View.GONE);
                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            Bitmap bitmap = mLeaderboardLayout.getDrawingCache();
                            if (bitmap == null) {
                                mLeaderboardLayout.setVisibility(View.GONE);
                                return;
                            }
                            BlurUtil blurUtil = new BlurUtil(getContext());
                            mGlassBg.setImageBitmap(blurUtil.blur(20, bitmap));
                            mGlassBg.setAlpha(0.3f);
                            mLeaderboardLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * For guests it hides the VIP icon and shows the unknown-user layout, the create-account
     * button and the unlock banner. For signed-in users it shows the VIP icon according to isVip,
     * and hides the unlock banner only for VIP users.
     */
    private void updateAccountView() {
        if (isGuest) {
            mAvatar.hideVipIcon();
            mUserLayout.setVisibility(View.GONE);
            mUnknownUserLayout.setVisibility(View.VISIBLE);
            mUnlock.setVisibility(View.VISIBLE);
            mCreateAccountBtn.setVisibility(View.VISIBLE);
        } else {
            mAvatar.setVipIcon(isVip);
            mUserLayout.setVisibility(View.VISIBLE);
            mUnknownUserLayout.setVisibility(View.GONE);
            mCreateAccountBtn.setVisibility(View.GONE);
            if (isVip) {
                mUnlock.setVisibility(View.GONE);
            } else {
                mUnlock.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rejects a null user or one with an empty id; every dialog and friend-request path checks
     * users through this method.
     */
    private boolean isValidUser(UserStats s) {
        return  s != null && !TextUtils.isEmpty(s.getUserid());
    }

    /**
     * Changes the progress only while the fragment is attached and the dialog is showing, so late
     * callbacks after dismissal are ignored.
     */
    private void updateDialogProgress(boolean enabled) {
        if (!isAdded()) {
            return;
        }
        Dialog dialog = friendDialog;
        if (dialog != null && dialog.isShowing()) {
            friendDialog.setProgressVisible(enabled);
        }
    }


    /**
     * Views must be bound before anything touches them, and the stores must exist before the list
     * is filled. isViewReady is set last, so setUserVisibleHint acts only on a fully set-up view.
     * The stores are created with the application context, not the fragment's context.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        userManager = AppPreferences.getInstance(BaseApplication.getContext());
        localDataHelper = new UserDataStore(BaseApplication.getContext());
        socialInfoManager = new UserSocialInfoDbManager(BaseApplication.getContext());
        sessionUserId = userManager.getSessionUserId();

        socialUsers = socialInfoManager.getAllUserSocialInfo();
        LeaderboardHelper.sortAndInsertSelf(socialUsers);

        rankingAdapter = new RankingAdapter2(R.layout.item_ranking_list, socialUsers, getContext());
        rankingAdapter.setType(0);
        // Taps are ignored for out-of-range positions, invalid users, the session user's own row
        // and any time a leaderboard load is running.
        rankingAdapter.setOnItemClickListener(new c.c.a.c.a.c_2.k() {
            @Override
            public void a(c.c.a.c.a.c_2 adapter, View view, int position) {
                if (position < 0 || position >= socialUsers.size()) {
                    return;
                }
                UserStats user = socialUsers.get(position);
                if (!isValidUser(user)) {
                    return;
                }
                if (user.getUserid().equals(sessionUserId)) {
                    return;
                }
                if (isLoading) {
                    return;
                }
                showFriendDialog(user);
            }
        });
        mRankingList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankingList.setAdapter(rankingAdapter);
        // An empty list hides the RecyclerView until refreshRankingList finds data.
        if (!ListUtil.isNotEmpty(socialUsers)) {
            mRankingList.setVisibility(View.GONE);
        }

        mSwipeLayout.setColorSchemeResources(R.color.color_green);
        // Starts a load with page argument 1 through swipeRefreshCallback. If a load is already
        // running, the spinner is stopped at once and no new load starts.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    LeaderboardHelper.loadLeaderboard(1, swipeRefreshCallback);
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });

        isViewReady = true;
        return view;
    }

    /**
     * Dismisses any dialog still held, so it does not outlive the fragment's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = friendDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * isViewReady is cleared before unbinding, so later visibility hints skip the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        unbinder.unbind();
    }

    /**
     * Re-reads the guest flag and VIP state on every resume, since the login, sign-up, profile and
     * premium screens started from here can change them. If hasUserType throws IOException, isVip
     * keeps its previous value. Guests get refresh disabled and the blurred placeholder layout;
     * signed-in users get the real layout and a list reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        isGuest = userManager.getSessionIsGuest();
        try {
            isVip = NetworkUtil.hasUserType(BaseApplication.getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateAccountView();
        if (isGuest) {
            mSwipeLayout.setEnabled(false);
            mFakeLayout.setVisibility(View.VISIBLE);
            mRealLayout.setVisibility(View.GONE);
            blurLeaderboardBackground();
        } else {
            mSwipeLayout.setEnabled(true);
            mRealLayout.setVisibility(View.VISIBLE);
            mFakeLayout.setVisibility(View.GONE);
            refreshRankingList();
        }
        updateUserInfo();
        refreshVipStatus();
    }

    /**
     * Queries the VIP state again and keeps the current value on any exception. Views are touched
     * only when the value changes; for example, going from false to true shows the VIP icon and
     * hides the unlock banner.
     */
    private void refreshVipStatus() {
        boolean isVip;
        try {
            isVip = NetworkUtil.hasUserType(BaseApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            isVip = this.isVip;
        }
        if (isVip == this.isVip) {
            return;
        }
        this.isVip = isVip;
        mAvatar.setVipIcon(isVip);
        if (this.isVip) {
            mUnlock.setVisibility(View.GONE);
        } else {
            mUnlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each bound view starts its matching screen; the avatar opens the profile only for signed-in
     * users, and guests' taps on it do nothing.
     */
    @OnClick({R.id.avatar_layout, R.id.unlock, R.id.create_account_btn, R.id.login, R.id.signup, R.id.add_friends_info, R.id.real_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.real_add:
            case R.id.add_friends_info:
                this.startActivity(new Intent(this.getContext(), UserSocialSearchActivity.class));
                break;
            case R.id.avatar_layout:
                if (!isGuest) {
                    this.startActivity(new Intent(this.getContext(), ProfileActivity.class));
                }
                break;
            case R.id.create_account_btn:
            case R.id.signup:
                this.startActivity(new Intent(this.getContext(), SignUpActivity.class));
                break;
            case R.id.login:
                this.startActivity(new Intent(this.getContext(), LoginActivity.class));
                break;
            case R.id.unlock:
                this.startActivity(new Intent(getContext(), PremiumIntroActivity.class));
                break;
        }
    }

    // 设置显示这个Fragment
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment is shown with its views ready, it clears the no-network indicators.
        // For signed-in users it then loads page 1 through leaderboardCallback, but only when
        // LeaderboardHelper.isUpdateDue() returns true.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isViewReady) {
                mNoWifiText.setVisibility(View.GONE);
                mNoWifiIcon.setVisibility(View.GONE);
                if (!isGuest) {
                    if (LeaderboardHelper.isUpdateDue()) {
                        LeaderboardHelper.loadLeaderboard(1, leaderboardCallback);
                    }
                }
            }
        }
    }
}
