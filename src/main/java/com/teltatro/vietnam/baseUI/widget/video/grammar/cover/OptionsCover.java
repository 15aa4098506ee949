/*
 * Pops up a multiple-choice question over the video. When the receiver group's value store gets an
 * index under "interactive_question_show", the matching question's options become buttons, the
 * cover is shown, playback is paused and the timer is stopped. The buttons slide up one after
 * another, and each carries its IsAnswer flag as its tag. Picking the right one plays a Lottie
 * animation that sends receiver event -119 at its start. At its end, the animation runs the same
 * close-down that a wrong pick runs at once: hide the cover, send event -118, set "forrbiden_seek"
 * false and "covers_gone" true in the group values, and request the timer again. onReceiverBind
 * binds the views and registers the value listener, and onReceiverUnBind undoes both.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.content.model.TextItem;
import app.content.model.InteractiveQuestion;
import app.util.ListUtil;
import app.util.DisplayUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.teltatro.vietnam.R;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OptionsCover extends BaseCover {

    @BindView(R.id.option_container)
    LinearLayout mOptionContainer;
    @BindView(R.id.option_layout)
    RelativeLayout mOptionLayout;
    @BindView(R.id.right_animation)
    LottieAnimationView mRightAnimation;
    /**
     * Replaced by the constructor's list; indexes in "interactive_question_show" updates point
     * into it.
     */
    List<InteractiveQuestion> questions = new ArrayList<>();

    private Unbinder unbinder;

    Context context;

    public OptionsCover(Context context, List<InteractiveQuestion> questions) {
        super(context);
        this.questions = questions;
        this.context = context;
    }


    @Override
    public int getCoverLevel() {
        return levelHigh(20);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.cover_grammar_options, null);
    }


    private IReceiverGroup.OnGroupValueUpdateListener valueListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[] {"interactive_question_show"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("interactive_question_show")) {
                // The index must be an Integer within the range of questions, or get() in
                // showOptions throws.
                int index = (int) value;
                showOptions(index);
                setOptionsVisible(true);
                requestPause(null);
                requestStopTimer();
            }
        }
    };

    private void showOptions(int index) {
        List<TextItem> options = questions.get(index).Options;
        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> collection = new ArrayList<>();
        // Clears buttons from a previous question, so each showing holds only the current options.
        mOptionContainer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            TextItem item = options.get(i);
            Button button = new Button(context);
            // The tag carries the IsAnswer flag that the click listener reads back and unboxes as
            // a boolean.
            button.setTag(item.IsAnswer);
            button.setText(item.Text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.bg_btn_green_ripple);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.global_btn_height));
            layoutParams.weight = 1f;
            layoutParams.bottomMargin = DisplayUtil.dpToPx(30f);
            layoutParams.rightMargin = DisplayUtil.dpToPx(15f);
            layoutParams.leftMargin = DisplayUtil.dpToPx(15f);
            button.setLayoutParams(layoutParams);

            // INVISIBLE rather than GONE keeps each button's layout space reserved while it waits
            // for its slide, so the other buttons don't shift when it appears.
            button.setVisibility(View.INVISIBLE);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(button, "translationY", DisplayUtil.dpToPx(77f), 0f);
            translationY.setDuration(300);
            // Staggers the 300 ms slides: button i starts i*100 ms in, so with three options the
            // third (i=2) starts at 200 ms and ends at 500 ms, each rising from 77 dp below its
            // place to its resting position.
            translationY.setStartDelay(i * 100);
            translationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    button.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            collection.add(translationY);
            mOptionContainer.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set from IsAnswer above; true takes the animated path, and false
                    // closes the cover immediately.
                    boolean res = (boolean) v.getTag();
                    if (res) {
                        mRightAnimation.setVisibility(View.VISIBLE);
                        mRightAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                Bundle bundle = BundlePool.obtain();
                                bundle.putBoolean("bool_data", res);
                                notifyReceiverEvent(-119, bundle);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Removing this listener keeps it from firing again on a later
                                // playAnimation call, since a new listener is added on each
                                // correct click.
                                mRightAnimation.removeAnimatorListener(this);
                                setOptionsVisible(false);
                                mRightAnimation.setVisibility(View.GONE);
                                notifyReceiverEvent(-118, null);
                                getGroupValue().putBoolean("forrbiden_seek", false, true);
                                getGroupValue().putBoolean("covers_gone", true, true);
                                requestNotifyTimer();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mRightAnimation.playAnimation();

                    } else {
                        setOptionsVisible(false);
                        notifyReceiverEvent(-118, null);
                        getGroupValue().putBoolean("forrbiden_seek", false, true);
                        getGroupValue().putBoolean("covers_gone", true, true);
                        requestNotifyTimer();
                    }
                }
            });
        }
        // With no options, the set is never started and the container stays empty.
        if (ListUtil.isNotEmpty(collection)) {
            animatorSet.playTogether(collection);
            animatorSet.start();
        }

    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        // The listener is registered only after the views are bound, since showOptions, run on
        // each update, uses the bound views.
        getGroupValue().registerOnGroupValueUpdateListener(valueListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(valueListener);
        // Assumes onReceiverBind ran first; unbinding twice throws from the binding class.
        unbinder.unbind();
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    private void setOptionsVisible(boolean isShow) {
        if (isShow) {
            setCoverVisibility(View.VISIBLE);
        } else {
            setCoverVisibility(View.GONE);
        }
    }


    /**
     * Does nothing; the binding's click listeners make both views clickable, so taps on the option
     * area are consumed by them.
     */
    @OnClick({R.id.option_container, R.id.option_layout})
    public void onViewClicked() {
    }
}
