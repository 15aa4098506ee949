/*
 * Large round button that inflates a Button and a mic image into itself and clips the Button to a
 * rounded outline. Click, long-click and touch listeners go to that inner Button, not to this
 * layout.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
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

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

public class BigCustomButton extends RelativeLayout {

    @BindView(R.id.main)
    Button mMain;
    @BindView(R.id.mic)
    ImageView mMic;

    public BigCustomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = layoutInflater.inflate(R.layout.layout_big_custom_button, this, true);
        ButterKnife.bind(this, mainView);
        // The radius is 50 dp converted to pixels. Clipping to the outline is what makes the
        // Button's background and content follow the rounded shape.
        mMain.setOutlineProvider(new RoundOutlineProvider(DisplayUtil.dpToPx(50f)));
        mMain.setClipToOutline(true);
    }

    /**
     * Each setter replaces any listener of the same kind already set on the inner Button.
     */
    public void setOnCustomButtonClickListener(View.OnClickListener onClickListener) {
        mMain.setOnClickListener(onClickListener);
    }

    public void setOnCustomButtonLongClickListener(View.OnLongClickListener onLongClickListener) {
        mMain.setOnLongClickListener(onLongClickListener);
    }

    public void setOnCustomButtonTouchListener(View.OnTouchListener onTouchListener) {
        mMain.setOnTouchListener(onTouchListener);
    }
}
