/*
 * Draws the playback controls over the video. A top bar holds the title and back area; a bottom
 * bar holds play/pause, a speed toggle, the times and a seek bar. Single taps, player events and
 * values that other covers put in the shared group decide when the bars show. A message on a
 * main-thread Handler hides them five seconds after they are shown. Timer updates feed the seek
 * bar and time labels unless the user is dragging. When a drag ends, it becomes a debounced seek
 * request, or the bar reverts if seeking is forbidden. Views, listeners and the group subscription
 * are attached in onReceiverBind and released in onReceiverUnBind.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltatro.vietnam.R;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

    private Unbinder unbinder;

    @BindView(R.id.back_area)
    FrameLayout mBackArea;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.controller_top_container)
    RelativeLayout mControllerTopContainer;
    @BindView(R.id.play_state_img)
    ImageView mPlayStateImg;
    @BindView(R.id.play_state_btn)
    FrameLayout mPlayStateBtn;
    @BindView(R.id.play_speed_text)
    TextView mPlaySpeedText;
    @BindView(R.id.play_speed_btn)
    FrameLayout mPlaySpeedBtn;
    @BindView(R.id.btn_container)
    RelativeLayout mBtnContainer;
    @BindView(R.id.cur_time)
    TextView mCurTime;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.seek_bar)
    DiscreteSeekBar mSeekBar;
    @BindView(R.id.progress_container)
    RelativeLayout mProgressContainer;
    @BindView(R.id.controller_bottom_container)
    RelativeLayout mControllerBottomContainer;

    /**
     * Message code for the delayed auto-hide. Every post and cancel uses it, so removing it
     * cancels any pending hide.
     */
    private final int hideMessageWhat = 101;
    /**
     * Chosen from the first duration that onTimerUpdate sees, and reset to null for each new
     * source so the next duration chooses again.
     */
    private String totalTimeFormat;
    /**
     * True while the user drags the seek bar; timer updates then leave the bar alone so the thumb
     * doesn't jump under the finger.
     */
    private boolean tracking = false;
    private ObjectAnimator topAnimator;
    private ObjectAnimator bottomAnimator;
    /**
     * Position sent when seekRunnable fires; a negative value means there is nothing to seek.
     */
    private int pendingSeekProgress = -1;
    /**
     * False means 1.0x and true means 1.2x; only the speed button toggles it.
     */
    private boolean fastSpeed = false;
    /**
     * Mirrors the "forrbiden_seek" group value. While it is true, a finished drag snaps back
     * instead of seeking.
     */
    private boolean seekForbidden = false;
    /**
     * Bar progress at the start of a drag, used to restore the bar when seeking is forbidden.
     */
    private int seekStartProgress = -1;
    /**
     * Mirrors "hide_seek". While it is true, animateBottomVisibility keeps the bottom bar gone
     * whatever it is asked to do. It is reset to false by the player event that shows the
     * controller after 2000 ms.
     */
    private boolean bottomHidden = false;

    /**
     * Keeps the current title when the source is null or its title is empty.
     */
    private void updateTitle(DataSource dataSource) {
        if (dataSource != null) {
            String title = dataSource.getTitle();
            if (!TextUtils.isEmpty(title))
                mTitle.setText(title);
        }
    }

    /**
     * Bound to the main looper, so the hide message and seekRunnable run on the UI thread that
     * owns the views.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == hideMessageWhat) {
                PLog.d(getTag().toString(), "msg_delay_hidden...");
                setControllerVisible(false);
            }
        }
    };

    private DiscreteSeekBar.OnProgressChangeListener seekBarListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags refresh the labels here; timer-driven changes already go through
            // updateProgress.
            if (fromUser){
                updateProgress(progress, seekBar.getMax());
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            // Reports the drag start to other receivers (-120 with bool_data true), remembers the
            // start position and stops the auto-hide so the bar stays visible while dragging.
            tracking = true;
            Bundle bundle = BundlePool.obtain();
            bundle.putBoolean("bool_data", true);
            notifyReceiverEvent(-120, bundle);
            seekStartProgress = seekBar.getProgress();
            cancelHideDelayed();
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            // Restarts the auto-hide and reports the end of the drag with the same event code
            // carrying false.
            tracking = false;
            postHideDelayed();
            Bundle bundle = BundlePool.obtain();
            bundle.putBoolean("bool_data", false);
            notifyReceiverEvent(-120, bundle);
            // When seeking is forbidden, snap the bar back to where dragging started
            if (seekForbidden){
                updateProgress(seekStartProgress, seekBar.getMax());
                return;
            }
            scheduleSeek(seekBar.getProgress());
        }
    };

    /**
     * The group only calls onValueUpdate for the keys returned by filterKeys.
     */
    private IReceiverGroup.OnGroupValueUpdateListener groupValueListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "data_source",
                    "covers_gone",
                    "forrbiden_seek",
                    "start_download",
                    "hide_seek",
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                boolean show = (boolean) value;
                // A completion panel that appears hides the controls; a panel that hides does not
                // bring them back.
                if (show) {
                    setControllerVisible(false);
                }
            } else if (key.equals("data_source")) {
                DataSource ds = (DataSource) value;
                updateTitle(ds);
            } else if (key.equals("covers_gone")) {
                cancelHideDelayed();
                setControllerVisible(false);
            } else if (key.equals("forrbiden_seek")) {
                seekForbidden = (boolean) value;
            } else if (key.equals("start_download")) {
                // Here the value is a title string. The top bar fades in with that title and the
                // bottom bar fades out.
                animateTopVisibility(true);
                animateBottomVisibility(false);
                String title = (String) value;
                mTitle.setText(title);
            } else if (key.equals("hide_seek")){
                // The flag is stored before animating, so true takes the immediate GONE path in
                // animateBottomVisibility and false fades the bar in.
                bottomHidden = (boolean) value;
                animateBottomVisibility(!bottomHidden);
            }
        }
    };

    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the seek when no position has been scheduled.
            if (pendingSeekProgress < 0)
                return;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", pendingSeekProgress);
            requestSeek(bundle);
        }
    };

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    public int getCoverLevel() {
        // Low level 1 keeps the controls beneath medium-level covers such as CompleteCover.
        return levelLow(1);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    private void updateSeekBar(int curr, int mas){
        // The max is set before the progress so the new progress isn't clamped to the old max. For
        // example, after a new source the max is 0, so setting progress 5000 first would clamp it
        // to 0.
        mSeekBar.setMax(mas);
        mSeekBar.setProgress(curr);
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        // Lets another receiver push a position and max (int_arg1, int_arg2) into the bar and
        // labels. No result bundle is returned.
        switch (eventCode) {
            case -201:
                if (bundle != null) {
                    int curr = bundle.getInt("int_arg1");
                    int mas = bundle.getInt("int_arg2");
                    updateProgress(curr, mas);
                }
                break;
        }
        return null;
    }


    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
                // For a new source, the time format is cleared so the next timer update derives it
                // from the new duration. The bar is zeroed, the source is shared with other covers
                // and its title is shown.
                totalTimeFormat = null;
                updateProgress(0, 0);
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", dataSource);
                updateTitle(dataSource);
                break;
            case -99004:
                // Clears any earlier hide_seek state, shows both bars now and queues the hide
                // after 2000 ms instead of the usual 5000.
                bottomHidden = false;
                showControllerDelayed(2000);
                break;
            case -99031:
                int status = bundle.getInt("int_data");
                // Statuses 3 and -1 select the image, 4 unselects it, and any other value leaves
                // it as it is. The play-state button reads selected as playing, so its next tap
                // pauses.
                if (status == 4) {
                    mPlayStateImg.setSelected(false);
                } else if (status == 3) {
                    mPlayStateImg.setSelected(true);
                } else if (status == -1){
                    mPlayStateImg.setSelected(true);
                }
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Restores the title from the shared source when the view is attached again, then fades
        // the top bar out so the controls start hidden.
        DataSource dataSource = (DataSource) getGroupValue().get("data_source");
        updateTitle(dataSource);
        animateTopVisibility(false);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Hides both bars at once without animation and drops the pending hide so that no message
        // fires while detached.
        mControllerTopContainer.setVisibility(View.GONE);
        mControllerBottomContainer.setVisibility(View.GONE);
        cancelHideDelayed();
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.cover_grammar_controller, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        // The seek bar and group listeners are set only after the fields are bound, because they
        // use mSeekBar and the other views.
        mSeekBar.setOnProgressChangeListener(seekBarListener);
        getGroupValue().registerOnGroupValueUpdateListener(groupValueListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Animators and handler work are stopped before unbinding, because their callbacks touch
        // views that unbind sets to null.
        cancelTopAnimator();
        cancelBottomAnimator();
        getGroupValue().unregisterOnGroupValueUpdateListener(groupValueListener);
        cancelHideDelayed();
        handler.removeCallbacks(seekRunnable);
        unbinder.unbind();
    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        // The toggle reads only the bottom bar. While hide_seek keeps that bar gone, every tap
        // takes the show path, and only the timer hides the top bar.
        toggleController();
    }

    @Override
    public void onDoubleTap(MotionEvent event) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }


    @Override
    public void onEndGesture() {

    }

    @OnClick({R.id.back_area, R.id.play_state_btn, R.id.play_speed_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_area:
                notifyReceiverEvent(-100, null);
                break;
            case R.id.play_state_btn:
                // Holds off the auto-hide during the toggle, flips the image to match the request,
                // then restarts the 5000 ms countdown.
                cancelHideDelayed();
                boolean currSelected = mPlayStateImg.isSelected();
                if (currSelected) {
                    requestPause(null);
                } else {
                    requestResume(null);
                }
                mPlayStateImg.setSelected(!currSelected);
                postHideDelayed();
                break;
            case R.id.play_speed_btn:
                // The label shows the speed being switched to. The new speed goes to other
                // receivers as event -115 with float_data 1.2 or 1.0. For example, from 1X a tap
                // shows "1.2X" and sends 1.20.
                if (fastSpeed){
                    mPlaySpeedText.setText("1X");
                }else{
                    mPlaySpeedText.setText("1.2X");
                }
                fastSpeed = !fastSpeed;
                Bundle bundle = BundlePool.obtain();
                bundle.putFloat("float_data", fastSpeed ? 1.20f : 1.0f);
                notifyReceiverEvent(-115, bundle);
                break;
        }
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercent) {
        // The format is derived once per source from the first duration, and later updates reuse
        // it for both labels.
        if (totalTimeFormat == null){
            totalTimeFormat = TimeUtil.getFormat(duration);
        }
        if (!tracking){
            updateProgress(currentPosition, duration);
        }
    }

    private void updateEndTime(int duration){
        // Formats with the format that onTimerUpdate chose for the current source.
        mEndTime.setText(TimeUtil.getTime(totalTimeFormat, duration));
    }

    private void cancelBottomAnimator() {
        if (bottomAnimator != null) {
            // Cancelling fires onAnimationEnd, which for a hide animation sets GONE. The listeners
            // are removed afterwards so the old animator can't act on the view later.
            bottomAnimator.cancel();
            bottomAnimator.removeAllListeners();
            bottomAnimator.removeAllUpdateListeners();
        }
    }

    private void cancelTopAnimator() {
        if (topAnimator != null) {
            topAnimator.cancel();
            topAnimator.removeAllListeners();
            topAnimator.removeAllUpdateListeners();
        }
    }

    private void animateTopVisibility(boolean animateShow) {
        // Cancels any running fade so two never fight over the view, then fades alpha over 300 ms,
        // 0 to 1 to show or 1 to 0 to hide. A show sets VISIBLE at the start so the fade can be
        // seen; a hide sets GONE only at the end.
        mControllerTopContainer.clearAnimation();
        cancelTopAnimator();
        topAnimator = ObjectAnimator.ofFloat(mControllerTopContainer, "alpha", animateShow ? 0f : 1f, animateShow ? 1f : 0f).setDuration(300);
        topAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animateShow) {
                    mControllerTopContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animateShow) {
                    mControllerTopContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        topAnimator.start();
    }

    private void animateBottomVisibility(boolean animateShow) {
        // While hide_seek is on, the bottom bar goes GONE at once with no animation, whatever
        // animateShow asks.
        if (bottomHidden){
            mControllerBottomContainer.setVisibility(View.GONE);
            return;
        }
        mControllerBottomContainer.clearAnimation();
        cancelBottomAnimator();
        bottomAnimator = ObjectAnimator.ofFloat(mControllerBottomContainer, "alpha", animateShow ? 0f : 1f, animateShow ? 1f : 0f).setDuration(300);
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animateShow) {
                    mControllerBottomContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animateShow) {
                    mControllerBottomContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        bottomAnimator.start();
    }

    private void setControllerVisible(boolean visible){
        // Showing arms the 5000 ms auto-hide; hiding cancels it so no stale message fires later.
        if (visible) {
            postHideDelayed();
        } else {
            cancelHideDelayed();
        }
        animateTopVisibility(visible);
        animateBottomVisibility(visible);
    }

    private void toggleController(){
        if (isBottomVisible()){
            setControllerVisible(false);
        }else{
            setControllerVisible(true);
        }
    }

    private void cancelHideDelayed() {
        handler.removeMessages(hideMessageWhat);
    }

    private void showControllerDelayed(int delayMills) {
        // Unlike postHideDelayed, this takes a custom delay and also fades both bars in.
        cancelHideDelayed();
        handler.sendEmptyMessageDelayed(hideMessageWhat, delayMills);
        animateTopVisibility(true);
        animateBottomVisibility(true);
    }

    private void postHideDelayed() {
        // Cancelling first keeps only one hide pending, so each interaction restarts the full 5000
        // ms.
        cancelHideDelayed();
        handler.sendEmptyMessageDelayed(hideMessageWhat, 5000);
    }

    // Debounce seek requests so only the last position within 300 ms is applied
    private void scheduleSeek(int target) {
        // Replaces any waiting runnable. For example, drags ending at 10000 and then 12000 within
        // 300 ms produce one seek, to 12000.
        this.pendingSeekProgress = target;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 300);
    }

    private void updateProgress(int curr, int mas){
        updateSeekBar(curr, mas);
        updateCurTime(curr);
        updateEndTime(mas);
    }

    private void updateCurTime(int position){
        // Formats the position with the current source's format.
        mCurTime.setText(TimeUtil.getTime(totalTimeFormat, position));
    }

    private boolean isBottomVisible() {
        // Only the visibility flag counts, not alpha, so a bar that is fading in already reads as
        // visible.
        return mControllerBottomContainer.getVisibility() == View.VISIBLE;
    }
}
