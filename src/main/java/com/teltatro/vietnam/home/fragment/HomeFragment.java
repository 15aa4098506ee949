/*
 * Drives the home screen: a topic list, a daily XP goal with streak and weekly chart, a message
 * bell, and one of two sale boards. onCreateView binds views, registers for EventBus and builds
 * the helpers and the adapter that the other methods use, so no refresh may run before it.
 * onResume and setUserVisibleHint re-read the goal, messages and sales, start a background sync,
 * and (onResume only) reload topics and upload device info. EventBus events rebuild the topic rows
 * or the bell. The goal-edit dialog reports its request through one shared listener that clears
 * the loading mask and refreshes the goal.
 */
package com.teltatro.vietnam.home.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.lesson.manager.TopicRepository;
import app.database.DailyGoalRepository;
import app.database.UserLessonProgressDao;
import app.content.model.DailyGoal;
import app.content.model.ShortcutTopic;
import app.content.model.Topic;
import app.config2.AppPreferences;
import app.ranking.TopicAdapter;
import common.core.app.home.event.CourseConfigurationEvent;
import app.goal.WeeklyGoalChart;
import app.dialog.DailyGoalDialog;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import common.core.app.util.net.task.UploadDeviceInfoTask;
import app.util.ClickGuard;
import app.util.ListUtil;
import app.util.DisplayUtil;
import app.util.NewUserSale;
import app.database.SyncManager;
import app.util.NetworkUtil;
import app.util.UploadQueue;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.DailyGoalView;
import com.teltatro.vietnam.baseUI.widget.MorePopupWindow;
import com.teltatro.vietnam.baseUI.widget.NewUserOnSaleBoard;
import com.teltatro.vietnam.baseUI.widget.OnSaleBoard;
import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.home.activity.LessonListActivity;
import com.teltatro.vietnam.message.MessageListActivity;
import com.teltatro.vietnam.message.state.MessageState;
import com.teltatro.vietnam.utils.pay.FlashSaleManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {
    @BindView(R.id.arrow)
    ImageView mArrow;
    @BindView(R.id.bell_img)
    ImageView mBellImg;
    @BindView(R.id.day_streak)
    TextView mDayStreak;
    @BindView(R.id.day_streak_title)
    TextView mDayStreakTitle;
    @BindView(R.id.discount_container)
    FrameLayout mDiscountContainer;
    @BindView(R.id.disount_text)
    TextView mDisountText;
    @BindView(R.id.edit_btn)
    FrameLayout mEditBtn;
    @BindView(R.id.extend_layout)
    LinearLayout mExtendLayout;
    @BindView(R.id.extend_out_layout)
    FrameLayout mExtendOutLayout;
    @BindView(R.id.go_store_btn)
    CardView mGoStoreBtn;
    @BindView(R.id.header_bar)
    FrameLayout mHeaderBar;
    @BindView(R.id.header_bar_shadow_line)
    View mHeaderBarShadowLine;
    @BindView(R.id.main_container)
    PercentRelativeLayout mMainContainer;
    @BindView(R.id.main_dailygoal)
    DailyGoalView mMainDailygoal;
    @BindView(R.id.mask)
    FrameLayout mMask;
    @BindView(R.id.message_btn)
    FrameLayout mMessageBtn;
    @BindView(R.id.message_container)
    FrameLayout mMessageContainer;
    @BindView(R.id.more_btn)
    FrameLayout mMoreBtn;
    @BindView(R.id.more_img)
    ImageView mMoreImg;
    @BindView(R.id.onsale_board)
    OnSaleBoard mOnsaleBoard;
    @BindView(R.id.outter_circle)
    RCRelativeLayout mOutterCircle;
    @BindView(R.id.progress_bar_d)
    DailyGoalView mProgressBarD;
    @BindView(R.id.rv_topic_list)
    RecyclerView mRvTopicList;
    @BindView(R.id.week_dailygoal_container)
    LinearLayout mWeekDailygoalContainer;
    @BindView(R.id.day_xp_title)
    TextView mDayXpTitle;
    @BindView(R.id.day_xp)
    TextView mDayXp;
    @BindView(R.id.new_user_sale_board)
    NewUserOnSaleBoard mNewUserSaleBoard;

    /**
     * Holds the ButterKnife binding so onDestroyView() can release the bound views.
     */
    Unbinder unbinder;

    /**
     * Created in onCreateView with the topic click handler, and refilled by onResume and by course
     * configuration events.
     */
    TopicAdapter topicAdapter;

    /**
     * Holds the open goal-edit dialog so the shared listener can hide its loading state.
     * onDestroyView dismisses it and sets it to null, and the listener's callbacks check for that
     * null.
     */
    private DailyGoalDialog editGoalDialog;

    /**
     * These two helpers are created in onCreateView and read by every goal refresh, so a goal
     * refresh before view creation would hit null.
     */
    private WeeklyGoalChart weekGoalHelper;
    private DailyGoalRepository dailyGoalManager;

    private AppPreferences userPreferences;
    private FlashSaleManager saleManager;
    private NewUserSale newUserSale;

    /**
     * True only when stored lesson progress has more than one entry. refreshMessageBell uses it to
     * decide whether unread messages get the highlighted bell.
     */
    private boolean hasMultiLessonProgress = false;

    /**
     * Builds a fresh DAO on each call and counts its entries: one entry gives false, two or more
     * give true.
     */
    private void updateLessonProgressFlag() {
        UserLessonProgressDao progressManager = new UserLessonProgressDao(BaseApplication.getContext());
        Map<String, Integer> progress = progressManager.getAllLessonProgress();
        // Reset first, so an empty progress map leaves the flag false instead of keeping an
        // earlier true.
        hasMultiLessonProgress = false;
        if (ListUtil.isMapNotEmpty(progress)) {
            if (progress.size() > 1) {
                hasMultiLessonProgress = true;
            }
        }
    }

    /**
     * Passes whether any message is unread, so the list screen knows whether unread messages
     * exist.
     */
    private void openMessages() {
        int unread = AppPreferences.getInstance(getContext().getApplicationContext()).getMessageUnreadCount();
        MessageListActivity.start(getContext(), unread > 0);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden container takes no space in the layout.
     */
    private void showMessageContainer(boolean enable) {
        if (enable) {
            mMessageContainer.setVisibility(View.VISIBLE);
        } else {
            mMessageContainer.setVisibility(View.GONE);
        }
    }

    private void hideOnSaleBoard() {
        mOnsaleBoard.setVisibility(View.GONE);
    }

    private void hideNewUserSaleBoard() {
        mNewUserSaleBoard.setVisibility(View.GONE);
    }

    /**
     * Runs once while the view is created. Unlike refreshDailyGoal it neither updates today's
     * chart bar nor sets the compact progress bar.
     */
    private void initDailyGoal() {
        weekGoalHelper.render(mWeekDailygoalContainer);
        DailyGoal goal = dailyGoalManager.getCurrentDailyGoal();
        // The streak counts as complete once XP reaches the goal: a goal of 20 with 20 XP is
        // complete, and 19 XP is not.
        updateStreak(goal.getGoal() <= goal.getXp());
        updateXp(goal.getXp(), goal.getGoal());
    }

    /**
     * Gets the popup from its builder and anchors it next to the three-dot image, not the larger
     * button frame.
     */
    private void showMorePopup() {
        MorePopupWindow tooltip = MorePopupWindow.MorePopupWindowBuilder.getInstance(getContext()).getPopupWindow();
        tooltip.showNearView(mMoreImg);
    }

    /**
     * Returns at once without a network connection, so nothing is synced or flushed offline.
     */
    private void syncInBackground() {
        if (!HttpRequest.isNetworkConnected(BaseApplication.getContext())) {
            return;
        }
        // Each call starts a new plain thread, keeping the sync and upload calls off the main
        // thread. Overlapping calls can run at the same time.
        Thread thread = new Thread() {
            @Override
            public void run() {
                SyncManager.sync(BaseApplication.getContext());
                // Session and XP uploads that failed earlier are sent again.
                UploadQueue.flushPendingUploads(BaseApplication.getContext());
            }
        };
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    /**
     * Sends device info at most once per two-hour window, and only when authentication is valid
     * and a device GUID is stored.
     */
    private void uploadDeviceInfo() {
        // Stays false if the auth check throws, so an I/O error skips the upload.
        boolean isLoggedIn = false;
        try {
            isLoggedIn = !NetworkUtil.isAuthInvalid(BaseApplication.getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isLoggedIn) {
            // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
            long diff = 2 * 60 * 60 * 1000;
            long lastRecording = AppPreferences.getInstance(BaseApplication.getContext())
                    .getUploadUserDeviceInfoMillis();
            long interval = System.currentTimeMillis() - lastRecording;
            String guid = AppPreferences.getInstance(BaseApplication.getContext())
                    .getUserDeviceGuid();

            // No stored GUID means nothing to send, so the upload is skipped.
            if (TextUtils.isEmpty(guid)) {
                return;
            }

            // A last upload one hour ago gives 3,600,000 ms, below the limit, so the call returns.
            // A stored time later than now gives a negative interval, which falls through and
            // uploads again.
            if (interval < diff && interval >= 0) {
                return;
            }
            // The GUID goes in as the task argument. Only a result code of "0" moves the stored
            // timestamp forward, so a failed upload is retried on the next resume.
            ApiTask apiTask = new UploadDeviceInfoTask(BaseApplication.getContext());
            apiTask.setTaskListener(new ApiTask.TaskListener() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskCancel() {

                }

                @Override
                public void onTaskFinish(ApiTask.TaskResult data) {
                    if (data != null && data.code.equals("0")) {
                        AppPreferences.getInstance(BaseApplication.getContext())
                                .setUploadUserDeviceInfoMillis(System.currentTimeMillis());
                    }
                }

                @Override
                public void onFail() {

                }
            });
            apiTask.execute(guid);

        }
    }

    /**
     * Shows the largest discount type and counts down the time left. With a deadline 90,000 ms
     * away, the countdown starts at 90,000.
     */
    private void showOnSaleBoard() {
        mOnsaleBoard.showWithDiscount(saleManager.getBiggestSaleDiscountType());
        // The time left is computed here from the wall clock, so each refresh restarts the
        // countdown from the current remaining time.
        mOnsaleBoard.startCountdown(saleManager.getDeadlineInMills() - System.currentTimeMillis());

    }

    /**
     * Refreshes the board's own state before starting its countdown to the new-user deadline.
     */
    private void showNewUserSaleBoard() {
        mNewUserSaleBoard.refreshState();
        mNewUserSaleBoard.startCountdown(newUserSale.getDeadlineInMills() - System.currentTimeMillis());
    }

    /**
     * Re-reads the current goal and pushes XP and goal into the streak text, the XP text, the
     * weekly chart and both progress views.
     */
    private void refreshDailyGoal() {
        DailyGoal goal = dailyGoalManager.getCurrentDailyGoal();
        updateStreak(goal.getGoal() <= goal.getXp());
        updateXp(goal.getXp(), goal.getGoal());
        weekGoalHelper.render(mWeekDailygoalContainer);
        weekGoalHelper.updateToday(goal.getXp(), goal.getGoal());
        // Both DailyGoalView instances get the same XP and goal, so the compact and expanded views
        // stay in step.
        mProgressBarD.setProgress(goal.getXp(), goal.getGoal(), true);
        mMainDailygoal.setProgress(goal.getXp(), goal.getGoal(), true);
    }

    /**
     * The flag is recomputed before the isAdded() check. The highlighted yellow bell and the message
     * container show only when there are unread messages and more than one lesson has progress.
     * Every other case gets the plain bell with the container hidden.
     */
    private void refreshMessageBell() {
        updateLessonProgressFlag();
        if (!isAdded()) {
            return;
        }
        int unread = AppPreferences.getInstance(BaseApplication.getContext()).getMessageUnreadCount();
        if (unread > 0) {
            if (hasMultiLessonProgress) {
                mBellImg.setImageResource(R.drawable.icon_bell_message);
                mBellImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
                mBellImg.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                showMessageContainer(true);
            } else {
                mBellImg.setImageResource(R.drawable.icon_bell);
                mBellImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
                mBellImg.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
                showMessageContainer(false);
            }
        } else {
            mBellImg.setImageResource(R.drawable.icon_bell);
            mBellImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
            mBellImg.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
            showMessageContainer(false);
        }

    }

    /**
     * Reloads sale data first so the checks below see current deadlines.
     */
    private void refreshSaleBoards() {
        saleManager.reload();
        // The new-user sale wins over the general flash sale, and each branch hides the other
        // board, so at most one board is visible.
        if (newUserSale.isSaleValid()) {
            hideOnSaleBoard();
            showNewUserSaleBoard();
        } else if (saleManager.hasValidSale()) {
            hideNewUserSaleBoard();
            showOnSaleBoard();
        } else {
            hideNewUserSaleBoard();
            hideOnSaleBoard();
        }
    }

    /**
     * The streak count comes from the repository. The complete flag only changes how the compact
     * bar draws it.
     */
    private void updateStreak(boolean complete) {
        int streak = dailyGoalManager.getStreakDayCount();
        mDayStreak.setText(String.valueOf(streak));
        mProgressBarD.setStreakDays(streak, complete);
    }

    /**
     * Builds text such as "15/50" with XP drawn larger. Here xpLen is 2, so characters 0–2 get
     * 30dp and 2–5 (the slash and the goal) get 24dp.
     */
    private void updateXp(int xp, int goal) {
        mMainDailygoal.setProgress(xp,goal,true);

        String xpStr = String.valueOf(xp);
        String goalStr = String.valueOf(goal);

        // The split point between the two text sizes is the XP digit count.
        int xpLen = xpStr.length();

        String fullTxt = xpStr + "/" + goalStr;
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullTxt);
        // dpToPx converts to pixels because AbsoluteSizeSpan with one argument takes a pixel size.
        ssb.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(30)), 0, xpLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(24)), xpLen, fullTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDayXp.setText( ssb);
    }

    /**
     * Set-up order matters: views are bound first because every later step touches them, and
     * helpers must exist before initDailyGoal runs at the end.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Registered once per view creation and unregistered in onDestroyView(). EventBus throws if the same
        // subscriber registers twice without unregistering in between.
        EventBus.getDefault().register(this);

        weekGoalHelper = new WeeklyGoalChart(this.getContext());
        dailyGoalManager = new DailyGoalRepository(this.getContext());
        saleManager = new FlashSaleManager();
        newUserSale = new NewUserSale();
        userPreferences = AppPreferences.getInstance(this.getContext());

        {
            // A null outline provider gives these views no outline, so they cast no elevation
            // shadow.
            mHeaderBarShadowLine.setOutlineProvider(null);
            mDiscountContainer.setOutlineProvider(null);
            mOutterCircle.setOutlineProvider(null);
            mHeaderBar.setOutlineProvider(null);
        }
        mOutterCircle.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_gray));
        // Each inner list is one row of topics, with shortcut topics mixed in by the repository.
        List<List<Topic>> data = TopicRepository.getTopicRowsWithShortcuts(getContext());

        mRvTopicList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvTopicList.setHasFixedSize(false);
        // The click handler checks for a fast click first, then that the fragment is still
        // attached, before using its context.
        topicAdapter = new TopicAdapter(getContext(), new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(Topic item) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // Shortcut topics send their own index field, while normal topics have their index
                // looked up by id. Both use the same extra keys and differ by the type value.
                if (item instanceof ShortcutTopic) {
                    // With no network the toast is shown but the lesson list still opens.
                    if (!HttpRequest.isNetworkConnected(getContext())) {
                        Toast.makeText(getContext(), R.string.common_network_error, Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(getContext(), LessonListActivity.class);
                    intent.putExtra("intent_t_t", Topic.TYPE_SHORTCUT);
                    intent.putExtra("intent_t_i", ((ShortcutTopic) item).index);
                    startActivity(intent);
                } else {
                    // A topic whose topicState is 0 only gets the lock tip and no screen opens.
                    if (item.topicState == 0) {
                        Toast.makeText(getContext(), R.string.lock_topic_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getContext(), LessonListActivity.class);
                    intent.putExtra("intent_t_t", Topic.TYPE_NORMAL);
                    intent.putExtra("intent_t_i", TopicRepository.getTopicIndex(item.id, getContext()));
                    startActivity(intent);
                }
            }
        });
        topicAdapter.setData(data);
        mRvTopicList.setAdapter(topicAdapter);
        // Goal views are filled only after the adapter is attached, as the last set-up step.
        initDailyGoal();
        // Set last so setUserVisibleHint refreshes only once every view and helper here exists.
        viewReady = true;
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True between the end of onCreateView and onDestroyView, while bound views are usable.
     */
    private boolean viewReady = false;

    /**
     * Clears viewReady and unregisters before unbinding, so neither a visibility hint nor an event
     * reaches unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Paired with the register call in onCreateView. A new view creation can register again
        // only after this has run.
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed and dropped so the shared task listener's null checks stop late
        // callbacks.
        if (editGoalDialog != null) {
            editGoalDialog.dismiss();
            editGoalDialog = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads the repository before reading rows, so topics unlocked elsewhere show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This must come before getTopicRowsWithShortcuts, which reads the reloaded data.
        TopicRepository.reload(getContext());
        List<List<Topic>> data = TopicRepository.getTopicRowsWithShortcuts(getContext());
        topicAdapter.setData(data);
        topicAdapter.notifyDataSetChanged();
        refreshDailyGoal();
        uploadDeviceInfo();
        syncInBackground();
        refreshMessageBell();
        refreshSaleBoards();
    }

    /**
     * One listener is shared by every goal dialog this fragment builds. It ties the dialog's
     * loading state to the full-screen mask and refreshes the goal after a successful change.
     */
    private ApiTask.TaskListener taskListener = new ApiTask.TaskListener() {
        @Override
        public void onTaskStart() {
            // Only reached after the edit button set editGoalDialog, because the listener is
            // passed to that dialog's builder.
            editGoalDialog.setLoadingVisible(true);
            mMask.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTaskCancel() {
            // A detached fragment or a dialog already cleared by onDestroyView means no views to
            // update, so the callback does nothing.
            if (!isAdded() || editGoalDialog == null) {
                return;
            }
            mMask.setVisibility(View.GONE);
            editGoalDialog.setLoadingVisible(false);
            if (editGoalDialog != null) {
                editGoalDialog.dismiss();
            }
        }

        @Override
        public void onTaskFinish(ApiTask.TaskResult data) {
            if (!isAdded() || editGoalDialog == null) {
                return;
            }
            editGoalDialog.setLoadingVisible(false);
            mMask.setVisibility(View.GONE);
            if (editGoalDialog != null) {
                editGoalDialog.dismiss();
            }
            // Result code "0" counts as success and redraws the goal views with the new target.
            // Any other code shows a retry message.
            if (data != null && data.code.equals("0")) {
                refreshDailyGoal();
            } else {
                Toast.makeText(getContext(), R.string.err_and_try, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail() {
            if (!isAdded() || editGoalDialog == null) {
                return;
            }
            mMask.setVisibility(View.GONE);
            editGoalDialog.setLoadingVisible(false);

            if (editGoalDialog != null) {
                editGoalDialog.dismiss();
            }
            Toast.makeText(getContext(), R.string.common_network_error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Every listed view routes here, and the switch picks the action by view id. Ids without a
     * case reach the default and do nothing.
     */
    @OnClick({2131296563, 2131296892, 2131296830, 2131296829, 2131296562, 2131296532, 2131296819, 2131296840})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The outer circle and the extend-out layout switch between the expanded panel and the
            // compact progress bar, with a fade on the main container.
            case R.id.outter_circle:
                mExtendLayout.setVisibility(View.VISIBLE);
                mProgressBarD.setVisibility(View.INVISIBLE);
                TransitionManager.beginDelayedTransition(mMainContainer, new Fade());
                break;
            case R.id.extend_out_layout:
                mExtendLayout.setVisibility(View.GONE);
                mProgressBarD.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(mMainContainer, new Fade());
                break;
            // Each click builds a new dialog wired to the shared listener and replaces the stored
            // reference.
            case R.id.edit_btn:
                if (!isAdded()) {
                    return;
                }
                DailyGoalDialog.DailyGoalDialogBuilder dBuilder = new DailyGoalDialog.DailyGoalDialogBuilder(getContext());
                dBuilder.setTaskListener(taskListener);
                editGoalDialog = dBuilder.build();
                editGoalDialog.show();
                break;
            case R.id.more_btn:
                showMorePopup();
                break;
            case R.id.message_btn:
            case R.id.message_container:
                openMessages();
                break;
            default:
                break;
        }
    }

    /**
     * Used when the fragment is paged in and out. Unlike onResume it does not reload topics or
     * upload device info.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, when bound views and helpers are still null, so
        // viewReady guards the refresh.
        if (isVisibleToUser && viewReady) {
            // Fragment is visible to the user
            refreshDailyGoal();
            syncInBackground();
            refreshMessageBell();
            refreshSaleBoards();
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseConfigrationEvent(CourseConfigurationEvent state) {
        // Removing the sticky copy stops the same event from being delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(state);
        if (isAdded()) {
            List<List<Topic>> data = TopicRepository.getTopicRowsWithShortcuts(getContext());
            topicAdapter.setData(data);
            topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a state value of 0 triggers a bell refresh. Other states are consumed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLoadEvent(MessageState state) {
        EventBus.getDefault().removeStickyEvent(state);
        // The null check guards the state before it is read.
        if (state != null && state.getState() == 0) {
            refreshMessageBell();
        }
    }

}
