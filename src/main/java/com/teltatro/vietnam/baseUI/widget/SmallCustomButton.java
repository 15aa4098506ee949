/*
 * A compound button that inflates a Button background and an ImageView icon into this
 * RelativeLayout and switches between enabled, disabled and speaking looks. The four drawables for
 * these looks are read from attributes. startSpeaking shows and starts an animated icon, while
 * stopSpeaking, setEnabledState and setDisabledState put the still icon back. Clicks are delivered
 * through the inner Button.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

import app.config.StyleableRes;
import app.util.DisplayUtil;

public class SmallCustomButton extends RelativeLayout {

    @BindView(R.id.main)
    Button mMain;

    @BindView(R.id.img)
    ImageView mImg;

    /**
     * enabled gates startSpeaking and stopSpeaking; playing is set by startSpeaking and cleared
     * only by stopSpeaking.
     */
    private boolean enabled = true;
    public boolean playing = false;
    private int normalIconRes = -1;
    private int speakingIconRes = -1;
    private int enabledBgRes = -1;
    private int disabledBgRes = -1;

    public SmallCustomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * Binding must run before the drawables are applied to mMain and mImg. Attribute indexes 0 to
     * 3 are the enabled background, disabled background, speaking icon and normal icon, each with
     * a default drawable.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_small_custom_button, this, true);
        ButterKnife.bind(this,v);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.AppStyleables.SmallCustomButton);
        enabledBgRes = a.getResourceId(0, R.drawable.bg_lesson_speaker_enable);
        disabledBgRes = a.getResourceId(1, R.drawable.bg_lesson_speaker_disable);
        speakingIconRes = a.getResourceId(2, R.drawable.bg_speaker_slow_white);
        normalIconRes = a.getResourceId(3, R.drawable.icon_speaker_slow_white_0);
        a.recycle();
        mMain.setBackground(getResources().getDrawable(enabledBgRes));
        mImg.setImageDrawable(getResources().getDrawable(normalIconRes));
        // Clips the Button to a rounded outline with a 22dp radius; child clipping is off so
        // content may draw past this layout's bounds.
        mMain.setOutlineProvider(new RoundOutlineProvider(DisplayUtil.dpToPx(22.0f)));
        mMain.setClipToOutline(true);
        this.setClipChildren(false);
    }

    /**
     * Does nothing while disabled, so playing keeps its value in that state.
     */
    public void stopSpeaking() {
        if(enabled) {
            playing = false;
            mImg.setImageDrawable(getResources().getDrawable(normalIconRes));
        }

    }

    /**
     * Swapping the icon replaces any running animation drawable; playing is left unchanged.
     */
    public void setDisabledState() {
        enabled = false;
        mImg.setImageDrawable(getResources().getDrawable(normalIconRes));
        mMain.setBackground(getResources().getDrawable(disabledBgRes));
    }

    public void setEnabledState() {
        enabled = true;
        mImg.setImageDrawable(getResources().getDrawable(normalIconRes));
        mMain.setBackground(getResources().getDrawable(enabledBgRes));
    }

    /**
     * speakingIconRes must resolve to an AnimationDrawable, or the cast throws ClassCastException.
     * A repeated call first resets through stopSpeaking and then starts a fresh drawable.
     */
    public void startSpeaking() {
        if(enabled) {
            if(playing) {
                stopSpeaking();
            }
            playing = true;
            mMain.setBackground(getResources().getDrawable(enabledBgRes));
            mImg.setImageDrawable(getResources().getDrawable(speakingIconRes));
            AnimationDrawable anim = (AnimationDrawable)mImg.getDrawable();
            anim.start();
        }
    }


    public void setImgDrawable(int resId) {
        mImg.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * The listener is attached to the inner Button, not to this layout.
     */
    public void setOnCustomButtonClickListener(OnClickListener l) {
        mMain.setOnClickListener(l);
    }
}
