/*
 * Runs a single-choice word exercise: the WordArrangeQuestion's options appear in a two-column
 * grid, and tapping one records its position, plays its audio and enables the buttons.
 * getResultStatus checks the recorded option with the model, lets the adapter show the outcome and
 * fills the answer panel. createScoreItems then gives every knowledge point of the question the
 * same right-or-wrong flag, taken from the check result.
 */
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

import app.content.model.ContentText;
import app.content.model.AnswerStatus;
import app.content.model.LocalizedText;
import app.content.model.KnowledgePoint;
import app.content.model.Word;
import app.exercise.question.WordArrangeQuestion;
import app.model.TextFlag;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.WordItemAdapter;
import app.util.DisplayUtil;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Q48WordSelectFragment extends BaseLessonFragment {
    /**
     * Marks that no option has been tapped; in that state getResultStatus returns 2 and
     * getCurrentAnswer returns an empty string.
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
    /**
     * Adapter position of the last tapped option; a later tap replaces it.
     */
    private int mSelectedPosition = NO_SELECT;
    private WordItemAdapter mAdapter; // 适配器
    /**
     * Audio file name of the question's word, set only by a successful initOptions; onStartAnswer
     * skips playback while it is null or empty.
     */
    private String mAudioName;
    private LocalizedText mDisplayedAnswer = new LocalizedText();

    /**
     * Returns -1 when isAdded() fails or the model is not a WordArrangeQuestion, and 0 once the options are set
     * up. setupView passes this value through.
     */
    private int initOptions() {
        if (!isAdded()) {
            return -1;
        }

        if (!(question.Model instanceof WordArrangeQuestion)) {
            return -1;
        }

        initBaseViews();

        mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q48WordSelectFragment.this.isAdded()) {
                    return;
                }
                mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                lp.topMargin = getOffsetPx(true);
                mTitleContainer.setLayoutParams(lp);
            }
        });

        mAdapter = new WordItemAdapter(getContext());
        mAdapter.setDatas(((WordArrangeQuestion) question.Model).getOptions());
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder viewHolder) {
                mSelectedPosition = position;
                //发音
                Q48WordSelectFragment.this.playFile(WordTextHelper.buildAudioFileName(mAdapter.getItem(position).Pron), true, true);
                setButtonsEnabled(true);
            }
        });
        mTitle.setText(((WordArrangeQuestion) question.Model).Word.Trans);
        mDisplayedAnswer = question.Model.getDisplayedAnswer();
        mAudioName = WordTextHelper.buildAudioFileName(((WordArrangeQuestion) question.Model).Word.Pron);
        return 0;
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus checkResult) {
        final List<TextFlag> results = new ArrayList<>();
        // With no scheduler given, fromIterable emits synchronously on subscribe, so results is
        // fully filled before it is returned. For example, two knowledge points and a right answer
        // give two flags, both checked.
        Observable.fromIterable(question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint object) throws Exception {
                TextFlag s = new TextFlag();
                s.checked = checkResult.isRight();
                s.text = object.Id;
                results.add(s);
            }
        });
        return results;
    }

    @Override
    protected int getResultStatus() {
        int result;
        resetFragmentState();
        // Without a selection the answer counts as 2 and the adapter is given no result; the
        // answer panel is filled in either case.
        if (mSelectedPosition != NO_SELECT) {
            result = question.Model.checkState(mAdapter.getItem(mSelectedPosition));
            mAdapter.onAnswerResult(result);
        } else {
            result = 2;
        }

        ContentText info = new ContentText();
        if (mDisplayedAnswer != null) {
            info.setPinyin(mDisplayedAnswer.Pinyin);
            info.setText(mDisplayedAnswer.getChineseContent(getActivity()));
            info.setTrans(mDisplayedAnswer.Trans);
        }

        setContentText(info);
        return result;
    }

    @Override
    public String getCurrentAnswer() {
        if (mSelectedPosition == NO_SELECT) {
            return "";
        }
        // Returns the text from WordTextHelper.getHanziText for the selected option, or an empty
        // string when the adapter has no item at that position.
        Word word = mAdapter.getItem(mSelectedPosition);
        if (word != null) {
            return WordTextHelper.getHanziText(word);
        }
        return "";
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected int setupView() {
        if (rootView == null) {
            return -1;
        }
        initBaseViews();

        // Keeps the scroll view at least as tall as the screen minus the header bar; for example,
        // a 1920 px screen with a 168 px header gives a minimum height of 1752 px.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        return initOptions();
    }

    @Override
    public void onStartAnswer() { // 发音
        if (TextUtils.isEmpty(mAudioName)) {
            return;
        }
        playFile(mAudioName, true, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, R.layout.fragment_q48, container);
        // Binding happens before setupView because initOptions uses the bound title container,
        // list and scroll view.
        mUnbinder = ButterKnife.bind(this, rootView);
        setupView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mUnbinder.unbind();
    }
}
