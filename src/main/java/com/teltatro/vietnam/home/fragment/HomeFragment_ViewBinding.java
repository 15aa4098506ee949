/*
 * Attaches a HomeFragment to the views of its inflated layout, using Butter Knife's Utils helpers,
 * and later detaches it again. The constructor looks up each required id in the given root view,
 * casts it to the fragment field's type and stores it there. Eight of these views also get click
 * listeners, and every one of them forwards to the fragment's single onViewClicked handler. Those
 * eight views are also kept in private fields so that unbind can remove their listeners without
 * searching the layout again. unbind nulls every fragment field and listener and may run only once
 * per binding.
 */
package com.teltatro.vietnam.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.DailyGoalView;
import com.teltatro.vietnam.baseUI.widget.NewUserOnSaleBoard;
import com.teltatro.vietnam.baseUI.widget.OnSaleBoard;
import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null here means the bindings were already cleared,
   * which unbind checks first.
   */
  private HomeFragment fragment;

  /**
   * This and the following seven View fields each keep one clickable view so unbind can clear its
   * listener later.
   */
  private View outterCircleView;

  private View messageBtnView;

  private View editBtnView;

  private View extendLayoutView;

  private View messageContainerView;

  private View extendOutLayoutView;

  private View maskView;

  private View moreBtnView;

  /**
   * Must run on the UI thread with the fragment's root view as source; every listed id must be
   * present, or Butter Knife's lookup throws, using the quoted field text in its message.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // The view is found once as a plain View, then cast into the fragment's typed field; the raw
    // reference is kept for unbind, and the click listener is set on that same view.
    view = Utils.findRequiredView(source, R.id.outter_circle, "field 'mOutterCircle' and method 'onViewClicked'");
    fragment.mOutterCircle = Utils.castView(view, R.id.outter_circle, "field 'mOutterCircle'", RCRelativeLayout.class);
    outterCircleView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before a previous one has
    // been handled, so a fast double tap produces one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the fragment, and each of the eight views calls this same method,
        // so onViewClicked must tell them apart by the id of v.
        fragment.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step; a view of the wrong class
    // makes the cast throw rather than leave the field null.
    fragment.mBellImg = Utils.findRequiredViewAsType(source, R.id.bell_img, "field 'mBellImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn' and method 'onViewClicked'");
    fragment.mMessageBtn = Utils.castView(view, R.id.message_btn, "field 'mMessageBtn'", FrameLayout.class);
    messageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // Bound as a plain View, so no class check applies to this id.
    fragment.mHeaderBarShadowLine = Utils.findRequiredView(source, R.id.header_bar_shadow_line, "field 'mHeaderBarShadowLine'");
    fragment.mDisountText = Utils.findRequiredViewAsType(source, R.id.disount_text, "field 'mDisountText'", TextView.class);
    fragment.mGoStoreBtn = Utils.findRequiredViewAsType(source, R.id.go_store_btn, "field 'mGoStoreBtn'", CardView.class);
    fragment.mDiscountContainer = Utils.findRequiredViewAsType(source, R.id.discount_container, "field 'mDiscountContainer'", FrameLayout.class);
    fragment.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'mEditBtn' and method 'onViewClicked'");
    fragment.mEditBtn = Utils.castView(view, R.id.edit_btn, "field 'mEditBtn'", FrameLayout.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.mDayStreak = Utils.findRequiredViewAsType(source, R.id.day_streak, "field 'mDayStreak'", TextView.class);
    fragment.mDayStreakTitle = Utils.findRequiredViewAsType(source, R.id.day_streak_title, "field 'mDayStreakTitle'", TextView.class);
    fragment.mDayXp = Utils.findRequiredViewAsType(source, R.id.day_xp, "field 'mDayXp'", TextView.class);
    fragment.mDayXpTitle = Utils.findRequiredViewAsType(source, R.id.day_xp_title, "field 'mDayXpTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extend_layout, "field 'mExtendLayout' and method 'onViewClicked'");
    fragment.mExtendLayout = Utils.castView(view, R.id.extend_layout, "field 'mExtendLayout'", LinearLayout.class);
    extendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message_container, "field 'mMessageContainer' and method 'onViewClicked'");
    fragment.mMessageContainer = Utils.castView(view, R.id.message_container, "field 'mMessageContainer'", FrameLayout.class);
    messageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // The fragment gets this RecyclerView as it is; adapter and layout manager are not set here.
    fragment.mRvTopicList = Utils.findRequiredViewAsType(source, R.id.rv_topic_list, "field 'mRvTopicList'", RecyclerView.class);
    fragment.mMainDailygoal = Utils.findRequiredViewAsType(source, R.id.main_dailygoal, "field 'mMainDailygoal'", DailyGoalView.class);
    fragment.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.extend_out_layout, "field 'mExtendOutLayout' and method 'onViewClicked'");
    fragment.mExtendOutLayout = Utils.castView(view, R.id.extend_out_layout, "field 'mExtendOutLayout'", FrameLayout.class);
    extendOutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.mWeekDailygoalContainer = Utils.findRequiredViewAsType(source, R.id.week_dailygoal_container, "field 'mWeekDailygoalContainer'", LinearLayout.class);
    // A second DailyGoalView, bound from a different id than mMainDailygoal, so both fields point
    // at separate views.
    fragment.mProgressBarD = Utils.findRequiredViewAsType(source, R.id.progress_bar_d, "field 'mProgressBarD'", DailyGoalView.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'mMask' and method 'onViewClicked'");
    fragment.mMask = Utils.castView(view, R.id.mask, "field 'mMask'", FrameLayout.class);
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.mMoreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'mMoreImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn' and method 'onViewClicked'");
    fragment.mMoreBtn = Utils.castView(view, R.id.more_btn, "field 'mMoreBtn'", FrameLayout.class);
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // The two sale boards are bound last and have no listeners, so unbind only nulls their fields.
    fragment.mOnsaleBoard = Utils.findRequiredViewAsType(source, R.id.onsale_board, "field 'mOnsaleBoard'", OnSaleBoard.class);
    fragment.mNewUserSaleBoard = Utils.findRequiredViewAsType(source, R.id.new_user_sale_board, "field 'mNewUserSaleBoard'", NewUserOnSaleBoard.class);
  }

  /**
   * Subclasses that override this must call it, so that the fields and listeners below are
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = fragment;
    // A second call finds the reference already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so the binding records itself as unbound as soon
    // as the null check has passed.
    this.fragment = null;

    // After this point, fragment code that reads any of these fields gets null and must not run
    // until a new binding is made.
    target.mOutterCircle = null;
    target.mBellImg = null;
    target.mMessageBtn = null;
    target.mHeaderBarShadowLine = null;
    target.mDisountText = null;
    target.mGoStoreBtn = null;
    target.mDiscountContainer = null;
    target.mHeaderBar = null;
    target.mEditBtn = null;
    target.mDayStreak = null;
    target.mDayStreakTitle = null;
    target.mDayXp = null;
    target.mDayXpTitle = null;
    target.mExtendLayout = null;
    target.mArrow = null;
    target.mMessageContainer = null;
    target.mRvTopicList = null;
    target.mMainDailygoal = null;
    target.mMainContainer = null;
    target.mExtendOutLayout = null;
    target.mWeekDailygoalContainer = null;
    target.mProgressBarD = null;
    target.mMask = null;
    target.mMoreImg = null;
    target.mMoreBtn = null;
    target.mOnsaleBoard = null;
    target.mNewUserSaleBoard = null;

    // Removing each listener stops these views from keeping the anonymous listeners, and through
    // them the captured fragment, reachable after unbind.
    outterCircleView.setOnClickListener(null);
    outterCircleView = null;
    messageBtnView.setOnClickListener(null);
    messageBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    extendLayoutView.setOnClickListener(null);
    extendLayoutView = null;
    messageContainerView.setOnClickListener(null);
    messageContainerView = null;
    extendOutLayoutView.setOnClickListener(null);
    extendOutLayoutView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
  }
}
