/*
 * Runs a sentence-choice exercise: the title shows the sentence's Trans text, a RecyclerView lists
 * option sentences, and a speaker button plays the sentence audio. onCreateView binds the views,
 * then setupView lays out the speaker and calls setupSentenceView, which stores the adapter,
 * sentence and displayed answer that later calls read. Tapping an option records selectedPosition
 * and enables the buttons. getResultStatus then grades that option against the question model and
 * fills the content text. Speaker animation follows AudioStateEvents from EventBus, received
 * between onStart and onStop, gated by audioState.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.exercise.question.SentenceChoiceQuestion;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.SentenceItemAdapter;
import app.lesson.state.AudioStateEvent;
import app.model.TextFlag;
import app.question.contract.AnswerChecker;
import app.lesson.wordview.WordListBuilder;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q18SenSelectFragment extends BaseLessonFragment{

    /**
     * Sentinel for no selected option; getResultStatus and getCurrentAnswer test for it before
     * indexing the adapter.
     */
    private static final int NO_POSITION = -1;

    Unbinder unbinder;
    @BindView(R.id.speaker) CustomButton mSpeaker;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.main) LinearLayout mMain;
    @BindView(R.id.title_container) RelativeLayout mTitleContainer;
    @BindView(R.id.scroll_view) NestedScrollView mScrollView;

    private SentenceItemAdapter optionAdapter;
    private Sentence sentence;
    private int selectedPosition = NO_POSITION;
    /**
     * setupSentenceView replaces this with the model's displayed answer, and getResultStatus
     * checks for null before reading it.
     */
    private LocalizedText displayedAnswer = new LocalizedText();

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means audio events reach the speaker only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = this.createView(inflater, R.layout.fragment_q18, container);
        // Binding must come before setupView, which reads the bound views; the Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, v);
        this.setupView();
        return v;
    }

    /**
     * Returns 0 once the list, title and click handling are set up. Returns -1 when isAdded() is false
     * or the model is not a SentenceChoiceQuestion. initViews passes this result through.
     */
    private int setupSentenceView(AnswerChecker model) {
        if (!this.isAdded()) {
            return -1;
        }
        if (model instanceof SentenceChoiceQuestion) {
            this.optionAdapter = new SentenceItemAdapter(this.getContext());
            SentenceChoiceQuestion q = (SentenceChoiceQuestion)model;
            this.optionAdapter.setDatas(q.getOptions());
            this.mRv.setLayoutManager(new LinearLayoutManager(this.getContext()));
            this.mRv.setAdapter(this.optionAdapter);
            this.sentence = q.Sentence;
            this.displayedAnswer = model.getDisplayedAnswer();
            this.mTitle.setText(this.sentence.Trans);
            this.optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v, ItemViewHolder holder) {
                    // The position is stored rather than the item; getResultStatus and
                    // getCurrentAnswer look the item up again through the adapter.
                    Q18SenSelectFragment.this.selectedPosition = position;
                    Q18SenSelectFragment.this.setButtonsEnabled(true);
                }
            });
            return 0;
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    protected int setupView() {
        // With no question nothing is set up and -1 is returned, so sentence and optionAdapter
        // stay unset.
        if (this.question == null) {
            return -1;
        }
        this.initBaseViews();
        // The speaker's size is known only after layout, so its margin and the title height are
        // applied on the first global layout pass.
        this.mSpeaker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q18SenSelectFragment.this.isAdded()) {
                    return;
                }
                // Removing the listener first makes this run once; setLayoutParams below requests
                // another layout that would otherwise call it again.
                Q18SenSelectFragment.this.mSpeaker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) Q18SenSelectFragment.this.mSpeaker.getLayoutParams();
                l.topMargin = Q18SenSelectFragment.this.getOffsetPx(false);
                Q18SenSelectFragment.this.mSpeaker.setLayoutParams(l);
                // Keeps the title at least as tall as the speaker button beside it.
                Q18SenSelectFragment.this.mTitle.setMinimumHeight(Q18SenSelectFragment.this.mSpeaker.getMeasuredHeight());
            }
        });
        // Minimum height is screen height minus header bar height, e.g. 1920 - 168 = 1752 px.
        this.mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        this.mSpeaker.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks playback as started by a tap, so the next state-0 audio event starts the
                // speaker animation.
                Q18SenSelectFragment.this.audioState = 0;
                Q18SenSelectFragment.this.playFile(Q18SenSelectFragment.this.sentence.AudioFileName, true, false);
            }
        });
        return this.setupSentenceView(this.question.Model);
    }

    @Override
    protected int getResultStatus() {
        if (!this.isShortcut()) {
            this.playFile(this.sentence.AudioFileName, true, false);
        }
        this.resetFragmentState();
        // state reported when no option has been selected
        int result = 2;
        // With a selection, checkState grades the chosen Sentence, and the adapter receives the
        // same result.
        if (this.selectedPosition != NO_POSITION) {
            result = this.question.Model.checkState(this.optionAdapter.getItem(this.selectedPosition));
            this.optionAdapter.onAnswerResult(result);
        }
        // When displayedAnswer is null, an empty ContentText is still set.
        ContentText c = new ContentText();
        if(this.displayedAnswer != null) {
            c.setPinyin(this.displayedAnswer.Pinyin);
            c.setText(this.displayedAnswer.getChineseContent(this.getActivity()));
            c.setTrans(this.displayedAnswer.Trans);
        }
        this.setContentText(c);
        return result;
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus a) {
        List<TextFlag> answerItems = new ArrayList<>();
        Observable.fromIterable(this.question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint k) throws Exception {
                TextFlag t = new TextFlag();
                t.checked = a.isRight();
                t.text = k.Id;
                answerItems.add(t);
            }
        });
        return answerItems;
    }

    @Override
    public String getCurrentAnswer() {
        // Both no selection and a null item at the selected position yield an empty string.
        if (this.selectedPosition == NO_POSITION) {
            return "";
        }
        Sentence sentence = this.optionAdapter.getItem(this.selectedPosition);
        if (sentence != null) {
            return WordListBuilder.getDisplayText(sentence);
        }
        return "";
    }

    @Override
    public void refresh() {
        super.refresh();
        // optionAdapter exists only after setupSentenceView succeeded.
        this.optionAdapter.refresh();
    }

    // -1: idle, 0: speaker clicked and waiting for playback, 1: speaker animating
    private int audioState = -1;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent event) {
        // State 0 starts the animation only when audioState is 0, so audio started by
        // getResultStatus or onStartAnswer while audioState is not 0 leaves the speaker still.
        // States 1 to 3 always stop the animation and reset audioState to -1 unless it is 0, so a
        // stop arriving before the start event keeps a pending tap.
        switch (event.state) {
            case 0:
                if (this.audioState == 0) {
                    this.mSpeaker.startSpeaking();
                    this.audioState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                if (this.audioState != 0) {
                    this.audioState = -1;
                }
                this.mSpeaker.stopSpeaking();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartAnswer() {
        // Plays only when a sentence was set up and it names an audio file.
        if (this.sentence != null && !TextUtils.isEmpty(this.sentence.AudioFileName)) {
            this.playFile(this.sentence.AudioFileName, true, false);
        }
    }

}
