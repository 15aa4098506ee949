/*
 * Connects each bound field of a TopicIcon to its view by id, and clears those fields again on
 * unbind. findRequiredViewAsType throws when an id is missing or has the wrong type, naming the
 * field in the message.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class TopicIcon_ViewBinding implements Unbinder {
  private TopicIcon target;

  @UiThread
  public TopicIcon_ViewBinding(TopicIcon target) {
    // TopicIcon inflates its layout into itself, so the view itself is the source searched for
    // each id.
    this(target, target);
  }

  @UiThread
  public TopicIcon_ViewBinding(TopicIcon target, View source) {
    this.target = target;

    target.mTopicProgress = Utils.findRequiredViewAsType(source, R.id.topic_progress, "field 'mTopicProgress'", ColorArcProgressBar.class);
    target.mBgCardview = Utils.findRequiredViewAsType(source, R.id.bg_cardview, "field 'mBgCardview'", CardView.class);
    target.mTopicIconContainer = Utils.findRequiredViewAsType(source, R.id.topic_icon_container, "field 'mTopicIconContainer'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTopicIcon = Utils.findRequiredViewAsType(source, R.id.topic_icon, "field 'mTopicIcon'", ImageView.class);
    target.mTopicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTopicTitle'", TextView.class);
    target.mTopicMainContainer = Utils.findRequiredViewAsType(source, R.id.topic_main_container, "field 'mTopicMainContainer'", RelativeLayout.class);
    target.mRcLayout = Utils.findRequiredViewAsType(source, R.id.rc_layout, "field 'mRcLayout'", RCRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicIcon target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopicProgress = null;
    target.mBgCardview = null;
    target.mTopicIconContainer = null;
    target.mIcon = null;
    target.mTopicIcon = null;
    target.mTopicTitle = null;
    target.mTopicMainContainer = null;
    target.mRcLayout = null;
  }
}
