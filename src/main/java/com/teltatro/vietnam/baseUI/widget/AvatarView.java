/*
 * Circular avatar widget that inflates an image, a stroked container and a VIP crown icon. It
 * shows a default image read from an XML attribute and later accepts either a local drawable or a
 * remote URL. Once the container has been laid out, the crown is sized as a fraction of the
 * container width, so it scales with whatever size the avatar is given.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.StyleableRes;
import app.util.DisplayUtil;
import app.util.ImageUtils;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

public class AvatarView extends FrameLayout {

    @BindView(R.id.avatarImg)
    public ImageView mAvatar;
    @BindView(R.id.avatar_contanier)
    RCRelativeLayout mAvatarContanier;
    @BindView(R.id.vip_icon)
    ImageView mVipIcon;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater =

                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = layoutInflater.inflate(R.layout.layout_avatar, this, true);
        ButterKnife.bind(this, mainView);
        TypedArray att = context.obtainStyledAttributes(attrs,
                StyleableRes.AppStyleables.AvatarView);
        // Index 0 of the AvatarView styleable supplies the default image, and the placeholder
        // drawable is used when the attribute is absent. The array is recycled right after this
        // single read.
        int defaultImageId = att.getResourceId(0, R.drawable.icon_avatar_placeholder);
        att.recycle();
        mAvatarContanier.setStrokeColor(ContextCompat.getColor(context, R.color.color_gray));

        // Measured sizes are zero before layout, so the crown is sized in the first global layout
        // pass. The listener removes itself first, so later passes never resize the crown again.
        mAvatarContanier.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mAvatarContanier.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = mAvatarContanier.getMeasuredWidth();
                // Forty percent of the width, rounded to the nearest pixel: a 120 px container
                // gives 0.4*120+0.5 = 48.5, which truncates to a 48 px square crown.
                int crownWidth = (int) ((0.4f * width + 0.5f));

                mVipIcon.getLayoutParams().width = crownWidth;
                mVipIcon.getLayoutParams().height = crownWidth;
                mVipIcon.requestLayout();
            }
        });

        mAvatar.setImageResource(defaultImageId);
    }

    public void hideVipIcon() {
        mVipIcon.setVisibility(GONE);
    }

    public void resetAvatar() {
        mAvatar.setImageResource(R.drawable.icon_avatar_placeholder);
    }

    public void setAvatar(int localResId) {
        mAvatar.setImageResource(localResId);
    }

    public void setAvatar(String url) {
        // A null or empty URL leaves the current image unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Converts the given value to an avatar URL and loads it with the application context
        // rather than the view's context.
        String imgUrl = MediaPathUtil.getAvatarUrl(url);
        ImageUtils.loadImage(BaseApplication.getContext(), mAvatar, imgUrl);
    }

    public void setStrokeWidth(int dpSize) {
        mAvatarContanier.setStrokeWidth(DisplayUtil.dpToPx(dpSize));
    }

    public void setVipIcon(boolean isEnable) {
        // The icon is made visible first and a false flag then hides it again, so the premium
        // image is set and shown only for true.
        mVipIcon.setVisibility(VISIBLE);
        if (isEnable) {
            mVipIcon.setImageResource(R.drawable.icon_premium);
        } else {
            hideVipIcon();
        }
    }

}
