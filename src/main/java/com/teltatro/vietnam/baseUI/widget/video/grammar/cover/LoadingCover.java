/*
 * Shows or hides a loading cover over the video player and prints a download percentage in it.
 * Visibility follows player events: one event code shows it, several others and any error event
 * hide it, and it is re-synced from the player's buffering flag when the cover is attached to the
 * window. The percentage comes from the receiver group's shared value store under the
 * "download_progress" key, through a listener registered in onReceiverBind and removed in
 * onReceiverUnBind, which also releases the ButterKnife view binding.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltatro.vietnam.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

public class LoadingCover extends BaseCover {

    /**
     * Bound in onReceiverBind and set to null by unbind, so it is only usable between those two
     * calls.
     */
    @BindView(R.id.progress)
    TextView mProgress;
    private Unbinder unbinder;


    public LoadingCover(Context context) {
        super(context);
    }

    public int getCoverLevel() {
        return levelMedium(1);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        setLoadingVisible(false);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // When no state getter is available, the cover keeps its current visibility.
        PlayerStateGetter playerStateGetter = getPlayerStateGetter();
        if (playerStateGetter == null) return;
        // In any of the states excluded by isActiveState, visibility is not touched here;
        // otherwise it mirrors the buffering flag.
        if (isActiveState(playerStateGetter)) {
            boolean isBuffering = playerStateGetter.isBuffering();
            setLoadingVisible(isBuffering);
        }
    }

    private boolean isActiveState(PlayerStateGetter playerStateGetter) {
        int state = playerStateGetter.getState();
        // Returns false for exactly five state codes (-2, -1, 0, 1, 5) and true for every other
        // value.
        return state != -2 && state != -1 && state != 0 && state != 1
            && state != 5;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
                setLoadingVisible(false);
                break;
            case -99031:
                // hide the loading view when the player enters the error state
                if (bundle.getInt("int_data") == -1) {
                    setLoadingVisible(false);
                }
                break;
            case -99010:
                // only show the loading view when buffering starts
                setLoadingVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_loading_cover, null);
    }

    private void setLoadingVisible(boolean isLoading) {
        setCoverVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private IReceiverGroup.OnGroupValueUpdateListener valueListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[] {"download_progress"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("download_progress")) {
                // The stored value must be an Integer for this unboxing cast; for example, 42 is
                // shown as "42%".
                int progress = (int) value;
                showProgress(progress);
            }
        }
    };

    private void showProgress(int progress) {
        mProgress.setText(progress + "%");
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Binding must happen before mProgress is used and before onReceiverUnBind, which calls
        // unbind on the stored Unbinder.
        unbinder = ButterKnife.bind(this, getView());

        getGroupValue().registerOnGroupValueUpdateListener(valueListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(valueListener);
        unbinder.unbind();
    }
}
