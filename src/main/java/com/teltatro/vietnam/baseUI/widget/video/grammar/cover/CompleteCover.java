/*
 * Shows an end-of-playback panel over the video with a title, a back area, and replay and quiz
 * buttons. Player events drive its visibility. When a bundle carries a new DataSource, the panel
 * stores it in the shared group values, copies its title and hides; two other event codes show or
 * hide it. Each visibility change is written to the group value "complete_show". Showing also sets
 * "covers_gone", which ControllerCover's group listener reacts to by hiding its bars. View fields
 * hold values only between onReceiverBind and onReceiverUnBind.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltatro.vietnam.R;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class CompleteCover extends BaseCover {

    /**
     * Set in onReceiverBind and used in onReceiverUnBind, so unbind relies on bind having run
     * first.
     */
    private Unbinder unbinder;

    @BindView(R.id.back_area)
    FrameLayout mBackArea;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.complete_top_container)
    RelativeLayout mCompleteTopContainer;
    @BindView(R.id.replay_btn)
    Button mReplayBtn;
    @BindView(R.id.quiz_btn)
    Button mQuizBtn;

    public CompleteCover(Context context) {
        super(context);
    }

    /**
     * Keeps the cover's own visibility and the "complete_show" group value in step, so listeners
     * such as ControllerCover see the same state the user sees.
     */
    private void setCompleteVisible(boolean visible) {
        setCoverVisibility(visible ? View.VISIBLE : View.GONE);
        getGroupValue().putBoolean("complete_show", visible);
        if (visible) getGroupValue().putBoolean("covers_gone", true, true);
    }

    @Override
    public int getCoverLevel() {
        // Medium level 20 puts this panel above low-level covers such as ControllerCover, whose
        // level is levelLow(1).
        return levelMedium(20);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.cover_grammar_complete, null);
        // Swallow clicks so they don't reach the covers below
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
                // Storing the source under "data_source" lets ControllerCover read the same title
                // from its group listener and when it is attached.
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", dataSource);
                mTitle.setText(dataSource.getTitle());
                // A new source always starts with the panel hidden.
                setCompleteVisible(false);
                break;
            case -99016:
                setCompleteVisible(true);
                break;
            case -99015:
                setCompleteVisible(false);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Binding after super fills the annotated view fields and routes their clicks to
        // onViewClicked.
        unbinder = ButterKnife.bind(this, getView());
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        unbinder.unbind();
    }

    @OnClick({R.id.back_area, R.id.replay_btn, R.id.quiz_btn})
    public void onViewClicked(View view) {
        // Back and quiz only notify other receivers, with codes -100 and -117 and no bundle.
        // Replay asks the player itself through requestReplay.
        switch (view.getId()) {
            case R.id.back_area:
                notifyReceiverEvent(-100, null);
                break;
            case R.id.replay_btn:
                requestReplay(null);
                break;
            case R.id.quiz_btn:
                notifyReceiverEvent(-117, null);
                break;
        }
    }

    /**
     * Null or empty titles are ignored, so the current title is kept.
     */
    public void setTitle(String title){
        if (TextUtils.isEmpty(title)){
            return;
        }
        mTitle.setText(title);
    }
}
