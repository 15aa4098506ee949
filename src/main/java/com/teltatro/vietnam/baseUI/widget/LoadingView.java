/*
 * Shows a randomly chosen tip, an optional review hint and a close button, and reports each show
 * or hide to a registered listener. The constructor inflates the layout, binds the views through
 * ButterKnife, then shows a tip. The close button hides the view through setLoadingViewVisible, so
 * the listener's onHide runs unless setCloseAction replaces that click handler.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AssetUtil;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.MathUtils;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.R;

import java.util.List;

public class LoadingView extends PercentFrameLayout {
    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.review_tip)
    TextView mReviewTip;
    @BindView(R.id.main_container)
    PercentFrameLayout mMainContainer;

    Context context;
    /**
     * Stays null until a load succeeds, so a failed read or parse is tried again on the next
     * showRandomTip call.
     */
    List<String> tips = null;
    LifeCircleChangeListener lifeCircleListener;

    // Tips are loaded once from a JSON file named after the app language.
    private void loadTips() {
        if(tips == null) {
            // For example, a resolved language of en gives the tip root path followed by en.json.
            String path = MediaPathUtil.getTipRootPath() + LocaleUtils.resolveAppLanguage(context) + ".json";
            try {
                String raw = AssetUtil.readAssetText(path, context);
                tips = JsonUtils.fromJsonList(raw, String.class);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showRandomTip() {
        loadTips();
        // A tip is chosen only when ListUtil reports a non-empty list; otherwise the text view
        // keeps its current text.
        if(ListUtil.isNotEmpty(tips)) {
            // The bounds passed are the first and last valid index, 0 and size minus 1.
            int index = MathUtils.randomInRange(0, tips.size() - 1);
            mTips.setText(tips.get(index));
        }
    }

    @OnClick(R.id.main_container)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_container:
                break;
        }
    }

    /**
     * Replaces the close handler set in the constructor, so closing no longer hides the view or
     * calls onHide unless the new action does so.
     */
    public void setCloseAction(OnClickListener action) {
        mCloseBtn.setOnClickListener(action);
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        FrameLayout.inflate(context, R.layout.layout_loading, this);
        ButterKnife.bind(this);
        // Must be set before showRandomTip, because loadTips reads it to resolve the language and
        // read the asset.
        this.context = context;
        showRandomTip();
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setLoadingViewVisible(false);
            }
        });
    }

    public void setLifeCircleChangeListener(LifeCircleChangeListener listener) {
        this.lifeCircleListener = listener;
    }

    /**
     * Visibility changes first, then the listener, if set, is notified; it hears of every call,
     * even when the visibility was already the requested one.
     */
    public void setLoadingViewVisible(boolean param) {
        if (param) {
            setVisibility(VISIBLE);
            if(lifeCircleListener != null) {
                lifeCircleListener.onShow();
            }
        } else {
            setVisibility(GONE);
            if(lifeCircleListener != null) {
                lifeCircleListener.onHide();
            }
        }
    }

    public void setReviewTipVisible(boolean param) {
        if(param) {
            mReviewTip.setVisibility(VISIBLE);
        } else {
            mReviewTip.setVisibility(GONE);
        }
    }

    /**
     * Receives onShow and onHide from setLoadingViewVisible.
     */
    public interface LifeCircleChangeListener {
        void onHide();
        void onShow();
    }
}
