/*
 * Binds Q201WordCardFragment's view fields to an inflated layout and routes clicks on forget_btn
 * and remeber_btn to the fragment's onViewClicked. The constructor looks up every field by id and
 * casts it to its declared type. The two buttons are also kept in fields of their own, so unbind
 * can remove their listeners after the fragment's view fields are nulled. After unbind, the
 * fragment's view fields are null and any later access to them fails.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

public class Q201WordCardFragment_ViewBinding implements Unbinder {
    /**
     * Non-null exactly while the bindings are live; unbind uses it to refuse a second call.
     */
    private Q201WordCardFragment target;
    /**
     * Held apart from the fragment's mForgetBtn, so the listener can still be removed after that
     * field is nulled.
     */
    private View forgetView;
    private View rememberView;

    @UiThread
    public Q201WordCardFragment_ViewBinding(final Q201WordCardFragment target, View source) {
        this.target = target;

        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mTitlePinyin = Utils.findRequiredViewAsType(source, R.id.title_pinyin, "field 'mTitlePinyin'", TextView.class);
        target.mTitleSpeaker = Utils.findRequiredViewAsType(source, R.id.title_speaker, "field 'mTitleSpeaker'", RelativeLayout.class);
        target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", RelativeLayout.class);
        target.mSenSpeaker = Utils.findRequiredViewAsType(source, R.id.sen_speaker, "field 'mSenSpeaker'", RelativeLayout.class);
        target.mSenPinyin = Utils.findRequiredViewAsType(source, R.id.sen_pinyin, "field 'mSenPinyin'", TextView.class);
        target.mSenHanzi = Utils.findRequiredViewAsType(source, R.id.sen_hanzi, "field 'mSenHanzi'", TextView.class);
        target.mSenTrans = Utils.findRequiredViewAsType(source, R.id.sen_trans, "field 'mSenTrans'", TextView.class);
        target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", RelativeLayout.class);
        target.mTrans = Utils.findRequiredViewAsType(source, R.id.trans, "field 'mTrans'", TextView.class);
        target.mContainer3 = Utils.findRequiredViewAsType(source, R.id.container3, "field 'mContainer3'", RelativeLayout.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", ScrollView.class);
        // The button is first looked up as a plain View because it serves both the field and the
        // click listener, then cast to CardView. The description string names both uses, so a
        // missing id reports each of them.
        View forget = Utils.findRequiredView(source, R.id.forget_btn, "field 'mForgetBtn' and method 'onViewClicked'");
        target.mForgetBtn = Utils.castView(forget, R.id.forget_btn, "field 'mForgetBtn'", CardView.class);
        forgetView = forget;
        // DebouncingOnClickListener drops a click that arrives before an earlier debounced click
        // has been handled. It then calls doClick, which passes the view on so that onViewClicked
        // can switch on its id.
        forgetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View remember = Utils.findRequiredView(source, R.id.remeber_btn, "field 'mRemeberBtn' and method 'onViewClicked'");
        target.mRemeberBtn = Utils.castView(remember, R.id.remeber_btn, "field 'mRemeberBtn'", CardView.class);
        rememberView = remember;
        rememberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mBottomGradient is declared as a plain View, so no cast is needed.
        target.mBottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient, "field 'mBottomGradient'");
        target.mBottomBtnContainer = Utils.findRequiredViewAsType(source, R.id.bottom_btn_container, "field 'mBottomBtnContainer'", LinearLayout.class);
        target.mFontPinyin = Utils.findRequiredViewAsType(source, R.id.font_pinyin, "field 'mFontPinyin'", TextView.class);
        target.mFontHanzi = Utils.findRequiredViewAsType(source, R.id.font_hanzi, "field 'mFontHanzi'", TextView.class);
        target.mFontSpeaker = Utils.findRequiredViewAsType(source, R.id.font_speaker, "field 'mFontSpeaker'", CustomButton.class);
        target.mFontLayout = Utils.findRequiredViewAsType(source, R.id.font_layout, "field 'mFontLayout'", FrameLayout.class);
        target.mScrollviewLayout = Utils.findRequiredViewAsType(source, R.id.scrollview_layout, "field 'mScrollviewLayout'", LinearLayout.class);
        target.mFontContent = Utils.findRequiredViewAsType(source, R.id.font_content, "field 'mFontContent'", LinearLayout.class);
        target.mTitleSpeakerIcon = Utils.findRequiredViewAsType(source, R.id.title_speaker_icon, "field 'mTitleSpeakerIcon'", ImageView.class);
        target.mSenSpeakerIcon = Utils.findRequiredViewAsType(source, R.id.sen_speaker_icon, "field 'mSenSpeakerIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q201WordCardFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference first makes any later unbind call throw at the check above.
        this.target = null;

        target.mTitleTxt = null;
        target.mTitlePinyin = null;
        target.mTitleSpeaker = null;
        target.mContainer1 = null;
        target.mSenSpeaker = null;
        target.mSenPinyin = null;
        target.mSenHanzi = null;
        target.mSenTrans = null;
        target.mContainer2 = null;
        target.mTrans = null;
        target.mContainer3 = null;
        target.mMain = null;
        target.mForgetBtn = null;
        target.mRemeberBtn = null;
        target.mBottomGradient = null;
        target.mBottomBtnContainer = null;
        target.mFontPinyin = null;
        target.mFontHanzi = null;
        target.mFontSpeaker = null;
        target.mFontLayout = null;
        target.mScrollviewLayout = null;
        target.mFontContent = null;
        target.mTitleSpeakerIcon = null;
        target.mSenSpeakerIcon = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the
        // released views no longer reach it.
        forgetView.setOnClickListener(null);
        forgetView = null;
        rememberView.setOnClickListener(null);
        rememberView = null;
    }
}
