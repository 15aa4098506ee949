package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.shared.main.data.lesson.model.AnswerInfo;
import app.shared.main.data.lesson.model.CheckResult;
import app.shared.main.data.lesson.model.DisplayedAnswer;
import app.content.model.KnowledgePoint;
import app.content.model.Word;
import app.shared.main.data.lesson.question.Q48Model;
import app.shared.main.data.result.KpResult;
import app.shared.main.ui.adapter.BaseRecyclerAdapter;
import app.shared.main.ui.adapter.BaseViewHolder;
import app.shared.main.ui.adapter.WordOptionAdapter;
import app.shared.main.util.common.ScreenUtils;
import app.shared.main.util.lesson.PronUtils;

import com.teltatro.vietnam.R;

import d.a.b0;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice word question. Options sit in a two-column grid; tapping one plays its
 * pronunciation and enables check.
 */
public class Q48WordSelectFragment extends BaseQuestionFragment {
    /**
     * Marks that no option has been picked.
     */
    private static final int NO_SELECT = -1;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    Unbinder mUnbinder;
    private int mSelectedPosition = NO_SELECT;
    private WordOptionAdapter mAdapter; // 适配器
    private String mAudioName;
    private DisplayedAnswer mDisplayedAnswer = new DisplayedAnswer();

    /**
     * Returns -1 when k0() fails or the model is not a Q48Model, and 0 once the options are set
     * up. setupView passes this value through.
     */
    private int initOptions() {
        if (!k0()) {
            return -1;
        }

        if (!(mQuestion.Model instanceof Q48Model)) {
            return -1;
        }

        initBaseViews();

        mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q48WordSelectFragment.this.k0()) {
                    return;
                }
                mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                lp.topMargin = getTitleTopMargin(true);
                mTitleContainer.setLayoutParams(lp);
            }
        });

        mAdapter = new WordOptionAdapter(getContext());
        mAdapter.init();
        mAdapter.setDatas(((Q48Model) mQuestion.Model).getOptions());
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder viewHolder) {
                // The pick stays until another option is tapped; there is no way to deselect, so
                // check stays enabled.
                mSelectedPosition = position;
                //发音
                Q48WordSelectFragment.this.playAudio(PronUtils.getAudioFileName(mAdapter.getItem(position).Pron), true, true);
                setCheckEnabled(true);
            }
        });
        mTitle.setText(((Q48Model) mQuestion.Model).Word.Trans);
        mDisplayedAnswer = mQuestion.Model.getDisplayedAnswer();
        mAudioName = PronUtils.getAudioFileName(((Q48Model) mQuestion.Model).Word.Pron);
        return 0;
    }

    /**
     * Every knowledge point of the question gets the same right or wrong value from checkResult.
     */
    @Override
    protected List<KpResult> getKpResults(CheckResult checkResult) {
        final List<KpResult> results = new ArrayList<>();
        b0.N2(mQuestion.getKp()).C5(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint object) throws Exception {
                KpResult s = new KpResult();
                s.right = checkResult.isRight();
                s.id = object.Id;
                results.add(s);
            }
        });
        return results;
    }

    @Override
    protected int checkAnswer() {
        int result;
        prepareCheck();
        // Checking with nothing picked counts as wrong (2) and shows no option state.
        if (mSelectedPosition != NO_SELECT) {
            result = mQuestion.Model.checkState(mAdapter.getItem(mSelectedPosition));
            mAdapter.showCheckState(result);
        } else {
            result = 2;
        }

        AnswerInfo info = new AnswerInfo();
        if (mDisplayedAnswer != null) {
            info.setPinyin(mDisplayedAnswer.Pinyin);
            info.setText(mDisplayedAnswer.getChineseContent(getActivity()));
            info.setTrans(mDisplayedAnswer.Trans);
        }

        setAnswerInfo(info);
        return result;
    }

    @Override
    public String getCurrentAnswer() {
        // Returns an empty string when nothing is picked or the item is null.
        if (mSelectedPosition == NO_SELECT) {
            return "";
        }
        Word word = mAdapter.getItem(mSelectedPosition);
        if (word != null) {
            return PronUtils.getAnswerText(word);
        }
        return "";
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected int setupView() {
        // Returns -1 when there is no root view; otherwise it returns the result of initOptions.
        if (mRootView == null) {
            return -1;
        }
        initBaseViews();

        // Minimum height is the screen height minus the header bar, so the content fills the space
        // below the header.
        mScrollView.setMinimumHeight(ScreenUtils.getScreenHeight(true) - ScreenUtils.getHeaderBarHeight());
        return initOptions();
    }

    @Override
    public void playQuestionAudio() { // 发音
        if (TextUtils.isEmpty(mAudioName)) {
            return;
        }
        playAudio(mAudioName, true, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(inflater, R.layout.fragment_q48, container);
        mUnbinder = ButterKnife.bind(this, rootView);
        setupView();
        return rootView;
    }

    @Override
    public void K0() {
        super.K0();
        this.mUnbinder.unbind();
    }
}
