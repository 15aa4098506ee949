/*
 * Plays a word and shows it as a title, then lets the learner pick one of the options shown in a
 * two-column grid. The picked position is only checked against the model when getResultStatus
 * runs. setupViews casts the model and wires the adapter, the title WordLayout and the speaker
 * button. onResume plays the word once automatically. Audio state events, received between onStart
 * and onStop, drive the speaker animation through audioState. Layout listeners align the title to
 * the top when its container grows taller than the speaker, and centre it vertically otherwise.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.exercise.question.WordChoiceQuestion3;
import app.model.TextFlag;
import app.lesson.state.AudioStateEvent;
import app.util.DisplayUtil;
import app.lesson.wordview.WordTextHelper;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.WordLessonAdapter;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class Q41WordSelectFragment extends BaseLessonFragment {
    /**
     * With no option picked, getResultStatus returns 2 and getCurrentAnswer returns an empty
     * string.
     */
    private static final int NO_SELECTION = -1;
    @BindView(R.id.speaker)
    CustomButton mSpeaker;
    @BindView(R.id.title)
    FlowLayout mTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.main)
    LinearLayout mMain;
    Unbinder unbinder;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.flow_layout_container)
    FrameLayout mFlowLayoutContainer;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;

    private WordLessonAdapter adapter;
    private WordChoiceQuestion3 model;
    private LocalizedText displayedAnswer;

    private int selectedIndex = NO_SELECTION;
    /**
     * Makes the first call of onResume play the word audio once; later calls do not.
     */
    private boolean autoPlayPending = true;
    /**
     * -1 means idle, 0 means playback was asked for by the speaker tap or onResume, and 1 means
     * the start event has begun the animation. Playback started by onStartAnswer leaves this value
     * unchanged, so it animates only if the value is already 0.
     */
    private int audioState = -1;

    private void setupViews() {
        try {
            this.model = (WordChoiceQuestion3) question.Model;
        } catch (ClassCastException e1) {
            e1.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        initBaseViews();

        // On first layout this sets the speaker's top margin from getOffsetPx(false) and makes the
        // speaker's measured height the container's minimum. It then aligns the title to the top
        // when the container measures taller than that minimum, and centres it vertically
        // otherwise.
        this.mSpeaker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q41WordSelectFragment.this.isAdded()) {
                    return;
                }
                Q41WordSelectFragment.this.mSpeaker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) Q41WordSelectFragment.this.mSpeaker.getLayoutParams();
                params.topMargin = Q41WordSelectFragment.this.getOffsetPx(false);
                Q41WordSelectFragment.this.mSpeaker.setLayoutParams(params);
                Q41WordSelectFragment.this.mFlowLayoutContainer.setMinimumHeight(mSpeaker.getMeasuredHeight());

                if (mFlowLayoutContainer.getMeasuredHeight() > mFlowLayoutContainer.getMinimumHeight()) {
                    FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
                    titleParams.gravity = Gravity.TOP | Gravity.LEFT;
                    mTitle.setLayoutParams(titleParams);
                } else {
                    FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
                    titleParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    mTitle.setLayoutParams(titleParams);
                }
            }
        });

        // Keeps the scroll view at least as tall as the screen height minus the header bar height.
        this.mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());

        this.adapter = new WordLessonAdapter(this.getContext());
        this.adapter.setDatas(this.model.getOptions());
        // A tap only records the position and enables the buttons; a later tap overwrites it, and
        // nothing is checked until getResultStatus.
        this.adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder itemViewHolder) {
                Q41WordSelectFragment.this.selectedIndex = position;
                Q41WordSelectFragment.this.setButtonsEnabled(true);
            }
        });
        this.mRv.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        this.mRv.setAdapter(adapter);

        // Read once at setup and reused for every result shown.
        this.displayedAnswer = this.model.getDisplayedAnswer();
        WordLayout mTitleText = new WordLayout(this.getContext());
        mTitleText.setFontSizeChangeFollowingThemeConfig(true);
        mTitleText.setUnderline(false);
        mTitleText.setDisplayCheck(true);
        mTitleText.setBold();
        mTitleText.setContent(this.model.Word);
        this.mTitle.addView(mTitleText);
        this.mSpeaker.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting audioState to 0 before playing lets the next start event begin the
                // speaker animation.
                audioState = 0;
                playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
            }
        });
    }

    /**
     * Repeats the setup listener's gravity rule on the next layout; refresh calls it after the
     * title WordLayout refreshes its visibility.
     */
    private void adjustTitleGravity() {
        mFlowLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!Q41WordSelectFragment.this.isAdded()) {
                            return;
                        }
                        mFlowLayoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if(mFlowLayoutContainer.getMeasuredHeight() > mFlowLayoutContainer.getMinimumHeight()) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mTitle.getLayoutParams();
                            params.gravity = Gravity.TOP | Gravity.LEFT;
                            mTitle.setLayoutParams(params);

                        } else {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mTitle.getLayoutParams();
                            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                            mTitle.setLayoutParams(params);
                        }
                    }
                }
        );
    }

                   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.createView(inflater, R.layout.fragment_q41, container);

        // Views are bound against the view from super.onCreateView, while the layout from
        // createView is what is returned. The method returns null when setupView reports a model
        // of the wrong type.
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, mView);
        int result = this.setupView();
        if (result == -1) {
            return null;
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    protected int setupView() {
        try {
            this.setupViews();
        } catch (ClassCastException e1) {
            e1.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoPlayPending) {
            autoPlayPending = false;
            audioState = 0;
            this.playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so audio events arrive
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        // The title's first child is the WordLayout added in setupViews.
        View mView = this.mTitle.getChildAt(0);
        if (mView != null) {
            if (mView instanceof WordLayout) {
                ((WordLayout) mView).refreshVisibility();
            }
        }

        this.adjustTitleGravity();
    }

    /**
     * With a selection, the adapter's word at selectedIndex is checked through the model and the
     * adapter is told the result. Without one, the result is 2. The reference text comes from
     * displayedAnswer and is empty if that is null.
     */
    @Override
    protected int getResultStatus() {
        this.resetFragmentState();
        int result;
        if (this.selectedIndex != NO_SELECTION) {
            Word w = this.adapter.getItem(this.selectedIndex);
            result = this.question.Model.checkState(w);
            this.adapter.onAnswerResult(result);
        } else {
            result = 2;
        }

        ContentText cText = new ContentText();
        LocalizedText word = this.displayedAnswer;
        if (word != null) {
            cText.setPinyin(word.Pinyin);
            cText.setText(word.getChineseContent(this.getActivity()));
            cText.setTrans(word.Trans);
        }
        this.setContentText(cText);

        return result;
    }

    /**
     * Returns the translation text of the picked word, or an empty string when nothing is picked
     * or the adapter returns null.
     */
    @Override
    public String getCurrentAnswer() {
        if (this.selectedIndex == NO_SELECTION) {
            return "";
        }
        Word target = this.adapter.getItem(this.selectedIndex);
        if (target != null) {
            return WordTextHelper.getTranslationText(target);
        } else {
            return "";
        }
    }

    /**
     * Produces one TextFlag per knowledge point, all checked with the same answer.isRight().
     */
    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus answer) {
        List<TextFlag> result = new ArrayList<>();
        Observable.fromIterable(this.question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint kp) throws Exception {
                TextFlag tf = new TextFlag();
                tf.checked = answer.isRight();
                tf.text = kp.Id;
                result.add(tf);
            }
        });
        return result;
    }

    /**
     * Replays the word's audio only when the model, its Word and a non-empty Pron are present.
     */
    @Override
    public void onStartAnswer() {
        if (this.model != null) {
            Word targetWord = this.model.Word;
            if (targetWord != null) {
                if (!TextUtils.isEmpty(targetWord.Pron)) {
                    this.playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
                }
            }
        }
    }

    /**
     * A start event (state 0) animates only when audioState is 0, then moves it to 1 so a repeated
     * start does nothing. States 1 to 3 always stop the animation and reset audioState to -1,
     * unless a playback request is still pending at 0. For example, a speaker tap sets 0, the
     * start event moves it to 1 and animates, and a following state 2 stops it and leaves -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayerStateChangeEvent(AudioStateEvent event) {
        // state 0 starts the speaker animation, states 1 to 3 stop it
        switch (event.state) {
            case 0:
                if (audioState == 0) {
                    mSpeaker.startSpeaking();
                    audioState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                if (audioState != 0) {
                    audioState = -1;
                }
                mSpeaker.stopSpeaking();
                break;
            default:
                break;
        }
    }
}
