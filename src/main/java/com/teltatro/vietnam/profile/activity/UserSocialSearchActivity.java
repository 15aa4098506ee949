/*
 * Runs a text search for users, pages the results into a RankingAdapter and lets the user follow
 * or unfollow each row. A search resets mPage to 1 and clears the list, LeaderboardFetcher reports
 * through mSearchListener, and onSearchResult either replaces the list (page 1) or appends to it.
 * Each loaded page advances mPage, and scrolling to the last row asks for the next page while the
 * adapter allows loading more. mLoading blocks overlapping requests. The signed-in user is dropped
 * from every page, but still counts toward a full page when deciding whether more pages exist.
 * Empty or failed first pages swap the list for the no-result and invite views.
 */
package com.teltatro.vietnam.profile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.database.UserSocialInfoDbManager;
import app.billing.payload.ShareMessage;
import app.content.model.UserStats;
import app.api.HttpRequest;
import app.leaderboard.FriendActions;
import app.leaderboard.LeaderboardFetcher;
import app.leaderboard.LeaderboardHelper;
import app.util.DisplayUtil;
import app.util.KeyboardWatcher;
import app.util.ListUtil;
import app.util.ShareUtil;
import app.ranking.RankingAdapter;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.HCProgressBar;
import com.teltatro.vietnam.baseUI.widget.SearchBar;
import com.teltatro.vietnam.frameworks.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserSocialSearchActivity extends BaseActivity {
    @BindView(R.id.search_bar)
    SearchBar mSearchBar;
    @BindView(R.id.result_list)
    RecyclerView mResultList;
    @BindView(R.id.search_tip)
    TextView mSearchTip;
    @BindView(R.id.no_result_layout)
    LinearLayout mNoResultLayout;
    @BindView(R.id.invite_btn)
    CardView mInviteBtn;
    @BindView(R.id.invite_layout)
    LinearLayout mInviteLayout;
    @BindView(R.id.no_result_icon)
    ImageView mNoResultIcon;
    @BindView(R.id.progress_bar)
    HCProgressBar mProgressBar;

    private String mInviteTitle;
    private String mInviteBody;
    /**
     * Space above the result area, subtracted from the screen height when centring the no-result
     * block.
     */
    private final int mTopOffset = DisplayUtil.dpToPx(74.0F);
    /**
     * Stays 0 until adjustNoResultIconMargin has run, so showNoResult measures only while it is
     * still 0.
     */
    private int mNoResultTopMargin;
    /**
     * Next page to request, starting at 1; only onLoaded advances it, so a failed page is asked
     * for again.
     */
    private int mPage = 1;
    /**
     * Set by onEmpty and cleared by onLoaded or onError; onSearch and the scroll listener start no
     * fetch while it is true.
     */
    private boolean mLoading = false;
    /**
     * Set by onScrolled; -1 until the list has scrolled at least once.
     */
    private int mLastVisiblePosition = -1;
    /**
     * A page that comes back with fewer than this many entries (counting a removed signed-in user)
     * ends paging.
     */
    private int mPageSize = 20;
    private View mLoadMoreFooter;
    /**
     * Backs the adapter and is indexed by the row click handler; page 1 replaces it with the
     * fetched list.
     */
    private List<UserStats> mUsers = new ArrayList<>();
    private RankingAdapter mAdapter;
    private UserSocialInfoDbManager mFriendInfoStore;

    /**
     * Shows the progress bar while a follow or unfollow call runs, hides it on any outcome and
     * redraws the rows on success.
     */
    private FriendActions.FriendCallback mFriendActionCallback = new FriendActions.FriendCallback() {

        @Override
        public void onUnfollowStart() {
            UserSocialSearchActivity.this.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFollowed(UserStats user) {
            UserSocialSearchActivity.this.mProgressBar.setVisibility(View.GONE);
            if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                // The new friend is written to the local store only when the store exists and
                // already holds at least one entry.
                if (!(UserSocialSearchActivity.this.mFriendInfoStore == null || UserSocialSearchActivity.this.mFriendInfoStore.getInfoCount() <= 0)) {
                    UserSocialSearchActivity.this.mFriendInfoStore.addUserSocialInfo(user);
                }
                if (UserSocialSearchActivity.this.mAdapter != null) {
                    UserSocialSearchActivity.this.mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFollowStart() {
            UserSocialSearchActivity.this.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUnfollowed() {
            UserSocialSearchActivity.this.mProgressBar.setVisibility(View.GONE);
            if (UserSocialSearchActivity.this.mAdapter != null) {
                UserSocialSearchActivity.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int errorCode) {
            UserSocialSearchActivity.this.mProgressBar.setVisibility(View.GONE);
            // Error code 888 shows the friends-exceeded message, 995 the network error, and any
            // other code the generic retry message.
            if (errorCode != 888) {
                if (errorCode != 995) {
                    Toast.makeText(UserSocialSearchActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserSocialSearchActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UserSocialSearchActivity.this, R.string.info_friends_exceeded, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private LeaderboardFetcher.FetchCallback mSearchListener = new LeaderboardFetcher.FetchCallback() {

        @Override
        public void onLoaded(List<UserStats> list) {
            // mPage is incremented after onSearchResult, so onSearchResult still sees the number
            // of the page that just arrived.
            UserSocialSearchActivity.this.mLoading = false;
            UserSocialSearchActivity.this.mProgressBar.setVisibility(View.GONE);
            UserSocialSearchActivity.this.onSearchResult(list);
            UserSocialSearchActivity.this.mPage++;
        }

        @Override
        public void onEmpty() {
            // Marks a fetch as in flight; page 1 shows the full-screen progress bar, and later
            // pages show the loading footer instead.
            UserSocialSearchActivity.this.mLoading = true;
            if (UserSocialSearchActivity.this.mPage == 1) {
                UserSocialSearchActivity.this.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                UserSocialSearchActivity.this.mAdapter.setFooterState(RankingAdapter.STATE_LOADING);
            }
        }

        @Override
        public void onError(int errorCode) {
            UserSocialSearchActivity.this.mLoading = false;
            UserSocialSearchActivity.this.mProgressBar.setVisibility(View.GONE);
            // For a later page the footer shows the failure and load-more stays on, so the next
            // scroll to the end retries the same page.
            if (!(UserSocialSearchActivity.this.mPage == 1 || UserSocialSearchActivity.this.mAdapter == null)) {
                UserSocialSearchActivity.this.mAdapter.setFooterState(RankingAdapter.STATE_FAILED);
                UserSocialSearchActivity.this.mAdapter.setLoadMore(true);
            }
            // A failed first page is handled like a search with no results.
            if (UserSocialSearchActivity.this.mPage == 1 && UserSocialSearchActivity.this.mAdapter != null) {
                UserSocialSearchActivity.this.mResultList.setVisibility(View.GONE);
                UserSocialSearchActivity.this.showNoResult(true);
                UserSocialSearchActivity.this.showSearchTip(false);
                UserSocialSearchActivity.this.showInviteLayout(true);
            }
            Toast.makeText(UserSocialSearchActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Page 1 replaces the list and later pages append to it. currentUserRemoved records whether the signed-in user
     * was removed, because that entry still counts toward a full page.
     */
    private void onSearchResult(List<UserStats> list) {
        // Stays true when the signed-in user was found and removed, and is passed on to the
        // page-size check.
        boolean currentUserRemoved = true;
        if (this.mPage == 1) {
            if (ListUtil.isNotEmpty(list)) {
                int indexOfCurrentUser = LeaderboardHelper.indexOfCurrentUser(list);
                if (indexOfCurrentUser != -1) {
                    list.remove(indexOfCurrentUser);
                    // If the signed-in user was the only match, the search counts as having no
                    // results and paging stops.
                    if (!ListUtil.isNotEmpty(list)) {
                        this.mResultList.setVisibility(View.GONE);
                        this.mAdapter.setLoadMore(false);
                        showNoResult(true);
                        showSearchTip(false);
                        showInviteLayout(true);
                        return;
                    }
                } else {
                    currentUserRemoved = false;
                }
                this.mUsers = list;
                showFirstPage(currentUserRemoved);
                showNoResult(false);
                showInviteLayout(false);
                showSearchTip(false);
                return;
            }
            // A null or empty first page shows the no-result and invite views.
            this.mResultList.setVisibility(View.GONE);
            showNoResult(true);
            showSearchTip(false);
            showInviteLayout(true);
            return;
        }
        // Pages after the first are appended; empty pages are handled in appendResults.
        appendResults(list);
        showNoResult(false);
        showInviteLayout(false);
        showSearchTip(false);
    }

    private void appendResults(List<UserStats> list) {
        this.mResultList.setVisibility(View.VISIBLE);
        // An empty later page means the list is complete.
        if (!ListUtil.isNotEmpty(list)) {
            this.mAdapter.setFooterState(RankingAdapter.STATE_END);
            this.mAdapter.setLoadMore(false);
            return;
        }
        int indexOfCurrentUser = LeaderboardHelper.indexOfCurrentUser(list);
        // The removed entry still counts toward the page size.
        int removedCount = 0;
        if (indexOfCurrentUser != -1) {
            list.remove(indexOfCurrentUser);
            removedCount = 1;
        }
        this.mAdapter.appendData(list);
        // A page that returns 20 entries including the signed-in user keeps 19, and 19 + 1 is not
        // below 20, so paging continues; 15 entries end it.
        if (list.size() + removedCount < this.mPageSize) {
            this.mAdapter.setFooterState(RankingAdapter.STATE_END);
            this.mAdapter.setLoadMore(false);
            return;
        }
        this.mAdapter.setFooterState(RankingAdapter.STATE_IDLE);
        this.mAdapter.setLoadMore(true);
    }

    private void showFirstPage(boolean currentUserRemoved) {
        this.mResultList.setVisibility(View.VISIBLE);
        this.mAdapter.setNewData(this.mUsers);
        // Twelve results with the signed-in user removed give 12 + 1 = 13 < 20, so no next page is
        // requested.
        if (this.mUsers.size() + (currentUserRemoved ? 1 : 0) < this.mPageSize) {
            this.mAdapter.setLoadMore(false);
            RecyclerView recyclerView = this.mResultList;
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                // Posted so the check runs after the new rows are laid out. The end footer is shown
                // when every row fits on screen, and the idle one otherwise.
                this.mResultList.post(new Runnable() {

                    public void run() {
                        if (UserSocialSearchActivity.this.mAdapter != null) {
                            if (!UserSocialSearchActivity.this.mAdapter.shouldLoadMore((LinearLayoutManager) UserSocialSearchActivity.this.mResultList.getLayoutManager())) {
                                UserSocialSearchActivity.this.mAdapter.setFooterState(RankingAdapter.STATE_END);
                            } else {
                                UserSocialSearchActivity.this.mAdapter.setFooterState(RankingAdapter.STATE_IDLE);
                            }
                        }
                    }
                });
                return;
            }
            // Without a layout manager the footer state is left as it was.
            return;
        }
        // A full first page means another page may exist.
        this.mAdapter.setLoadMore(true);
        this.mAdapter.setFooterState(RankingAdapter.STATE_IDLE);
    }

    private void showSearchTip(boolean visible) {
        if (visible) {
            this.mSearchTip.setVisibility(View.VISIBLE);
        } else {
            this.mSearchTip.setVisibility(View.GONE);
        }
    }

    private void showInviteLayout(boolean visible) {
        if (visible) {
            this.mInviteLayout.setVisibility(View.VISIBLE);
        } else {
            this.mInviteLayout.setVisibility(View.GONE);
        }
    }

    private void showNoResult(boolean visible) {
        if (visible) {
            this.mNoResultLayout.setVisibility(View.VISIBLE);
            // The centring margin is computed once, the first time the block is shown.
            if (this.mNoResultTopMargin == 0) {
                adjustNoResultIconMargin();
                return;
            }
            return;
        }
        this.mNoResultLayout.setVisibility(View.GONE);
    }

    // Centres the no-result block vertically in the space left below the top offset.
    private void adjustNoResultIconMargin() {
        this.mNoResultLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the margin is computed from the first layout
                // only.
                UserSocialSearchActivity.this.mNoResultLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredHeight = UserSocialSearchActivity.this.mInviteLayout.getMeasuredHeight();
                int measuredHeight2 = UserSocialSearchActivity.this.mNoResultLayout.getMeasuredHeight();
                // Half of the leftover height, rounded half-up by adding 0.5 before truncation:
                // with a 2000 px screen, an offset of 222, an invite layout of 400 and a block of
                // 300, (2000 − 222 − 400 − 300) × 0.5 + 0.5 = 539.5, giving 539.
                UserSocialSearchActivity.this.mNoResultTopMargin = (int) ((DisplayUtil.getScreenHeight(true) - UserSocialSearchActivity.this.mTopOffset - measuredHeight - measuredHeight2) * 0.5f + 0.5f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) UserSocialSearchActivity.this.mNoResultIcon.getLayoutParams();
                layoutParams.topMargin = UserSocialSearchActivity.this.mNoResultTopMargin;
                UserSocialSearchActivity.this.mNoResultIcon.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * With isFriend true the user goes to deleteFriend, otherwise to loadUserInfo. A user without an id
     * does nothing.
     */
    private void toggleFriend(UserStats user, boolean isFriend) {
        if (user != null && !TextUtils.isEmpty(user.getUserid())) {
            if (isFriend) {
                FriendActions.deleteFriend(user.getUserid(), this.mFriendActionCallback);
            } else {
                FriendActions.loadUserInfo(user.getUserid(), this.mFriendActionCallback);
            }
        }
    }

    /**
     * Empties mUsers in place, shows an empty adapter with load-more enabled and hides the list;
     * callers reset mPage afterwards.
     */
    private void clearResults() {
        this.mUsers.clear();
        this.mAdapter.setNewData(this.mUsers);
        this.mAdapter.setFooterState(RankingAdapter.STATE_IDLE);
        this.mAdapter.setLoadMore(true);
        this.mResultList.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ranking_search);
        ButterKnife.bind(this);
        // Paired with KeyboardWatcher.uninstall in onDestroy.
        KeyboardWatcher.install(this);
        this.mInviteTitle = getResources().getString(R.string.info_invite_title);
        this.mInviteBody = getResources().getString(R.string.info_invite_body);
        // An empty click listener makes the progress bar clickable, so taps on it are consumed
        // while it is shown.
        this.mProgressBar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
            }
        });
        this.mFriendInfoStore = new UserSocialInfoDbManager(this);
        this.mAdapter = new RankingAdapter(this, this.mUsers);
        this.mAdapter.setHasStableIds(true);
        this.mAdapter.setOnRightClickListener(new RankingAdapter.OnRightClickListener() {

            @Override
            public void onRightClick(int position) {
                // The position is checked against mUsers before indexing; friend state is read
                // before the network check, which only decides between acting and showing a toast.
                if (position >= 0 && position < UserSocialSearchActivity.this.mUsers.size()) {
                    UserStats user = UserSocialSearchActivity.this.mUsers.get(position);
                    boolean isFriend = FriendActions.isFriend(user.getUserid());
                    if (HttpRequest.isNetworkAvailable(UserSocialSearchActivity.this)) {
                        UserSocialSearchActivity.this.toggleFriend(user, isFriend);
                    } else {
                        Toast.makeText(UserSocialSearchActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        this.mResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new page is fetched when scrolling has stopped (state 0, idle), the last
                // visible position is the adapter's final item and the adapter still allows
                // loading more; the query is the search bar's current text.
                if (!UserSocialSearchActivity.this.mLoading) {
                    if (newState == 0 && UserSocialSearchActivity.this.mLastVisiblePosition + 1 == UserSocialSearchActivity.this.mAdapter.getItemCount() && UserSocialSearchActivity.this.mAdapter.isLoadMore()) {
                        KeyboardWatcher.hideKeyboard(UserSocialSearchActivity.this);
                        LeaderboardFetcher.fetchLeaderboardPage(UserSocialSearchActivity.this.mSearchBar.getInput(), UserSocialSearchActivity.this.mPage, UserSocialSearchActivity.this.mPageSize, UserSocialSearchActivity.this.mSearchListener);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast depends on the LinearLayoutManager installed below.
                UserSocialSearchActivity.this.mLastVisiblePosition = ((LinearLayoutManager) UserSocialSearchActivity.this.mResultList.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
        this.mResultList.setLayoutManager(new LinearLayoutManager(this));
        this.mResultList.setAdapter(this.mAdapter);
        this.mLoadMoreFooter = LayoutInflater.from(this).inflate(R.layout.layout_loadmore_footer, this.mResultList, false);
        // Removing the outline provider removes the search bar's elevation shadow.
        this.mSearchBar.setOutlineProvider(null);
        this.mSearchBar.setOnCancelListener(new View.OnClickListener() {

            public void onClick(View view) {
                UserSocialSearchActivity.this.finish();
            }
        });
        this.mSearchBar.setOnSearchBarInvokeListener(new SearchBar.OnSearchBarInvokeListener() {

            @Override
            public void onSearch(String str) {
                // Empty queries, and searches typed while a fetch is in flight, are ignored.
                if (!TextUtils.isEmpty(str) && !UserSocialSearchActivity.this.mLoading) {
                    if (!HttpRequest.isNetworkAvailable(UserSocialSearchActivity.this)) {
                        Toast.makeText(UserSocialSearchActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    KeyboardWatcher.hideKeyboard(UserSocialSearchActivity.this);
                    // The list is cleared and mPage reset before the fetch, so the result is
                    // handled as a fresh first page.
                    UserSocialSearchActivity.this.clearResults();
                    UserSocialSearchActivity.this.mPage = 1;
                    LeaderboardFetcher.fetchLeaderboardPage(str, UserSocialSearchActivity.this.mPage, UserSocialSearchActivity.this.mPageSize, UserSocialSearchActivity.this.mSearchListener);
                }
            }

            @Override
            public void onTextChanged(String str) {
                // Clearing the text returns the screen to its starting state: search tip and
                // invite layout visible, no list.
                if (TextUtils.isEmpty(str)) {
                    UserSocialSearchActivity.this.clearResults();
                    UserSocialSearchActivity.this.mPage = 1;
                    UserSocialSearchActivity.this.showSearchTip(true);
                    UserSocialSearchActivity.this.showNoResult(false);
                    UserSocialSearchActivity.this.showInviteLayout(true);
                }
            }

            @Override
            public void onFocus(View view) {
                KeyboardWatcher.showKeyboard(view);
            }
        });
        this.mInviteBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Opens the platform share flow with the invite title and body read in onCreate.
                ShareUtil.shareText(UserSocialSearchActivity.this, new ShareMessage(UserSocialSearchActivity.this.mInviteTitle, UserSocialSearchActivity.this.mInviteBody, ""));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardWatcher.uninstall();
    }
}
