/*
 * A result badge that shows a tinted icon over a coloured background and, for correct and perfect
 * results, a text message. init inflates the layout into this RelativeLayout and sets default
 * params of 80% of the screen width by 60dp. Each show method rewrites the width in those params,
 * swaps the content and calls requestLayout so the new width is applied.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

import app.util.DisplayUtil;

public class SpeakingResultLabel extends RelativeLayout{

    public final static int STATE_CORRECT = 0;
    public final static int STATE_ERROR = 1;
    public final static int STATE_PERFECT = 2;

    @BindView(R.id.img_holder)
    ImageView mImgHolder;

    @BindView(R.id.text_content)
    TextView mTextContent;

    @BindView(R.id.container)
    RelativeLayout mContainer;

    Context context;

    public SpeakingResultLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_speaking_result, this, true);
        // Rounded to the nearest pixel: a 1080px screen gives 0.8 x 1080 = 864px wide.
        this.setLayoutParams(new ViewGroup.LayoutParams((int)(DisplayUtil.getScreenWidth()*0.8f +0.5f), DisplayUtil.dpToPx(60.0f)));
        ButterKnife.bind(this,v);
    }

    public void showCorrect() {
        this.getLayoutParams().width = (int)(DisplayUtil.getScreenWidth()*0.8f +0.5f);
        mTextContent.setVisibility(View.VISIBLE);
        mTextContent.setText(context.getResources().getString(R.string.check_result_correct));
        mContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_speaking_result_correct));
        // The tinted icon is set as the ImageView's background, not as its image.
        Drawable holderDrawable = context.getResources().getDrawable(R.drawable.icon_correct_white);
        holderDrawable.setTint(context.getResources().getColor(R.color.color_green));
        mImgHolder.setBackground(holderDrawable);
        this.requestLayout();

    }

    /**
     * Narrower, with the text hidden: on a 1080px screen 0.56 x 1080 = 604.8, which rounds to 605.
     */
    public void showError() {
        this.getLayoutParams().width = (int)(DisplayUtil.getScreenWidth()*0.56f +0.5f);
        mTextContent.setVisibility(View.GONE);
        mContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_speaking_result_error));
        Drawable holderDrawable = context.getResources().getDrawable(R.drawable.icon_error_white);
        holderDrawable.setTint(context.getResources().getColor(R.color.color_red));
        mImgHolder.setBackground(holderDrawable);
        this.requestLayout();
    }

    /**
     * Same look as showCorrect apart from the text string.
     */
    public void showPerfect() {
        this.getLayoutParams().width = (int)(DisplayUtil.getScreenWidth()*0.8f +0.5f);
        mTextContent.setVisibility(View.VISIBLE);
        mTextContent.setText(context.getResources().getString(R.string.check_result_perfect));
        mContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_speaking_result_correct));
        Drawable holderDrawable = context.getResources().getDrawable(R.drawable.icon_correct_white);
        holderDrawable.setTint(context.getResources().getColor(R.color.color_green));
        mImgHolder.setBackground(holderDrawable);
        this.requestLayout();
    }
}
