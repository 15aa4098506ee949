/*
 * Compound control that inflates a speaking-controller layout into itself and exposes its three
 * bound buttons: a speaker button and an earpod button, both CustomButton, and a larger mic
 * button. Callers never touch the buttons directly. Each public method forwards a listener, an
 * enable flag, a visibility flag or a speaking-state change to one button, and resetControls
 * covers both small buttons. The fields are filled during construction, so every method can be
 * used once the constructor returns.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

public class AudioController extends RelativeLayout {

    /**
     * Package-private so the binding class in this package can assign it; it stays null until
     * initView binds the layout.
     */
    @BindView(R.id.speaker_btn)
    CustomButton mSpeakerBtn;
    @BindView(R.id.earpod_btn)
    CustomButton mEarpodBtn;
    @BindView(R.id.mic_btn)
    BigCustomButton mMicBtn;

    /**
     * This is the only constructor and it takes attributes, so the view is created by XML
     * inflation or with both arguments passed explicitly.
     */
    public AudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater =

                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the layout's root a child of this view, so the bound ids are
        // found under this view.
        View mainView = layoutInflater.inflate(R.layout.layout_speaking_controller, this, true);
        ButterKnife.bind(this, mainView);
    }

    /**
     * The reset methods put a button into its speaking state, and the clear methods take it out
     * again.
     */
    public void resetEarPod() {
        mEarpodBtn.startSpeaking();
    }

    public void resetSpeaker() {
        mSpeakerBtn.startSpeaking();
    }

    /**
     * Stops the speaking state of both small buttons through the clear methods.
     */
    public void resetControls() {
        clearEarPod();
        clearSpeaker();
    }

    public void clearEarPod() {
        mEarpodBtn.stopSpeaking();
    }

    public void clearSpeaker() {
        mSpeakerBtn.stopSpeaking();
    }

    public void setEarPodClickListener(View.OnClickListener onClickListener) {
        mEarpodBtn.setOnCustomButtonClickListener(onClickListener);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
     */
    public void setEarPodVisible(boolean isVisible) {
        if (isVisible) {
            mEarpodBtn.setVisibility(VISIBLE);
        } else {
            mEarpodBtn.setVisibility(GONE);
        }
    }

    public void setEarpodEnable(boolean isEnable){
        if(isEnable){
            mEarpodBtn.enable();
        }else{
            mEarpodBtn.disable();
        }
    }

    public void setMicClickListener(View.OnClickListener onClickListener) {
        mMicBtn.setOnCustomButtonClickListener(onClickListener);
    }

    public void setMicLongClickListener(View.OnLongClickListener onLongClickListener) {
        mMicBtn.setOnCustomButtonLongClickListener(onLongClickListener);
    }

    public void setMicTouchEventListener(View.OnTouchListener onTouchListener) {
        mMicBtn.setOnCustomButtonTouchListener(onTouchListener);
    }

    public void setSpeakerClickListener(View.OnClickListener onClickListener) {
        mSpeakerBtn.setOnCustomButtonClickListener(onClickListener);
    }

    public void setSpeakerEnable(boolean isEnable){
        if(isEnable){
            mSpeakerBtn.enable();
        }else{
            mSpeakerBtn.disable();
        }
    }

    public void setSpeakerVisible(boolean isVisible) {
        if (isVisible) {
            mSpeakerBtn.setVisibility(VISIBLE);
        } else {
            mSpeakerBtn.setVisibility(GONE);
        }
    }
}
