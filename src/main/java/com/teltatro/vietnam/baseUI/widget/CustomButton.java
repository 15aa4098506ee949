/*
 * Composite speaker button that inflates a layout holding a main button and an icon and binds them
 * with ButterKnife. It switches background and icon between enabled, disabled and speaking states.
 * The public enabled and isSpeaking flags hold that state. startSpeaking and stopSpeaking act only
 * while enabled, and both disable and enable reset the icon to the idle one.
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

public class CustomButton extends RelativeLayout {
    public boolean enabled =true;
    public boolean isSpeaking = false;

    /**
     * Drawable ids read from attributes in initView; -1 is held only until then.
     */
    private int iconResId = -1;
    private int  speakingIconResId = -1;
    private int enabledBgResId = -1;
    private int disabledBgResId = -1;

    @BindView(R.id.main)
    public Button mMain;

    @BindView(R.id.img)
    ImageView mImg;

    public CustomButton(@NonNull Context context) {
        super(context);
        initView(context,null);
    }

    public CustomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CustomButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View button =mInflater.inflate(R.layout.layout_custom_btn,this,true);
        // ButterKnife fills mMain and mImg from the inflated layout, and they stay null until this
        // call.
        ButterKnife.bind(this,button);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CustomButton);
        // Each attribute falls back to a bundled drawable when absent.
        enabledBgResId = typedArray.getResourceId(0,R.drawable.bg_lesson_speaker_enable);
        disabledBgResId = typedArray.getResourceId(1,R.drawable.bg_lesson_speaker_disable);
        iconResId = typedArray.getResourceId(3,R.drawable.icon_speaker_white_2);
        speakingIconResId = typedArray.getResourceId(2,R.drawable.bg_speaker_white);
        typedArray.recycle();

        mMain.setBackground(getResources().getDrawable(enabledBgResId));
        mImg.setImageDrawable(getResources().getDrawable(iconResId));
        // Clips the main button to the outline RoundOutlineProvider gives for 32 dp, while this
        // layout leaves its children unclipped.
        mMain.setOutlineProvider(new RoundOutlineProvider(DisplayUtil.dpToPx(32)));
        mMain.setClipToOutline(true);
        setClipChildren(false);
    }

    public void stopSpeaking(){
        if(enabled) {
            isSpeaking = false;
            mImg.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }

    public void disable(){
        enabled = false;
        mImg.setImageDrawable(getResources().getDrawable(iconResId));
        mMain.setBackground(getResources().getDrawable(disabledBgResId));
    }

    public void enable(){
        enabled = true;
        mImg.setImageDrawable(getResources().getDrawable(iconResId));
        mMain.setBackground(getResources().getDrawable(enabledBgResId));
    }

    public void startSpeaking(){
        if(enabled) {
            // When already speaking, the icon is reset first and the animated drawable is then set
            // again, which restarts its animation.
            if (isSpeaking) {
                stopSpeaking();
            }
            isSpeaking = true;
            mMain.setBackground(getResources().getDrawable(enabledBgResId));
            // The speaking drawable must be an AnimationDrawable, because the next line casts it
            // to one; any other type throws ClassCastException.
            mImg.setImageDrawable(getResources().getDrawable(speakingIconResId));
            ((AnimationDrawable) mImg.getDrawable()).start();
        }
    }

    /**
     * Clicks are received by the inner button, not by this layout.
     */
    public void setOnCustomButtonClickListener(View.OnClickListener onClick){
       mMain.setOnClickListener(onClick);
    }
}
