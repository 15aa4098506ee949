/*
 * Runs a sentence-ordering exercise. The question's segments are shuffled into the pick area as
 * tappable labels, and the learner taps them into the answer area in order; PickClickListener and
 * AnswerClickListener move labels between the two areas. setupView, called from onCreateView after
 * view binding, builds the pick labels, sets the default answer row height and renders the
 * sentence title. getResultStatus reads the answer area's tags in child order and passes their
 * getNoStr values to the model's checkState. Sentence audio plays on the first onResume and from
 * the speaker button. audioPlayState, together with AudioStateEvent posts received between onStart
 * and onStop, drives the speaker's speaking animation.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.LocalizedText;
import app.content.model.PlainText;
import app.content.model.KnowledgePoint;
import app.content.model.Sentence;
import app.content.model.Word;
import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.question.contract.AnswerChecker;
import app.exercise.question.SegmentOrderQuestion;
import app.config2.AppPreferences;
import app.model.TextFlag;
import app.lesson.state.AudioStateEvent;
import app.util.DisplayUtil;
import app.lesson.wordview.WordListBuilder;
import app.util.MathUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.LabelButton;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class Q19LabelFragment extends BaseLessonFragment implements WordListBuilder.WordClickListener {
    @BindView(R.id.main)
    ToolTipRelativeLayout mMain;
    @BindView(R.id.label_container)
    RelativeLayout mLabelContainer;
    @BindView(R.id.speaker)
    CustomButton mSpeaker;
    @BindView(R.id.answer_area)
    PowerFlowLayout mAnswerArea;
    @BindView(R.id.pick_area)
    PowerFlowLayout mPickArea;
    @BindView(R.id.title)
    FlowLayout mTitle;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    @BindView(R.id.flow_layout_container)
    FrameLayout mFlowLayoutContainer;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.scroll_holder)
    LinearLayout mScrollHolder;


    /**
     * Set only by renderSentence. onResume and the speaker button read AudioFileName from it, so a
     * SegmentOrderQuestion must have been rendered by then.
     */
    private Sentence currentSentence;
    /**
     * Overwritten by renderSentence with the question's displayed answer. getResultStatus copies
     * it into the result text when it is not null.
     */
    private LocalizedText displayedAnswer = new LocalizedText();
    /**
     * One instance is shared by every pick label; it holds no per-tap state.
     */
    private View.OnClickListener pickClickListener = new PickClickListener(this);
    /**
     * Package-visible because PickClickListener attaches it to each answer label it creates.
     */
    View.OnClickListener answerClickListener = new AnswerClickListener(this);
    Unbinder unbinder;
    /**
     * True until the first onResume call, so the sentence audio plays automatically only once per
     * fragment instance.
     */
    private boolean autoPlayPending = true;
    /**
     * -1 means idle, 0 means this fragment asked for sentence audio, and 1 means that audio was
     * reported started. onAudioStateChangeEvent moves between them: a request sets 0, event state
     * 0 then sets 1, and event states 1 to 3 reset to -1.
     */
    private int audioPlayState = -1;


    /**
     * Adds one LabelButton per segment to container. Nothing is added once isAdded() returns false.
     */
    private void addLabelButtons(final Context context, final List<PlainText> segments, final ViewGroup container) {
        // Subscribing on the main-thread scheduler can post the work instead of running it inline.
        // Buttons may therefore be added after this method returns, which is why each emission
        // checks isAdded. The filter drops null segments and those with empty Txt.
        Observable.fromIterable(segments)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<PlainText>() {
                    @Override
                    public boolean test(PlainText s) throws Exception {
                        return s != null && !TextUtils.isEmpty(s.Txt);
                    }
                })
                .subscribe(new Consumer<PlainText>() {
                    @Override
                    public void accept(PlainText s) throws Exception {
                        if (!isAdded()) {
                            return;
                        }
                        LabelButton button = new LabelButton(context);
                        button.setType(0)
                                .setLabelState(1)
                                .setNativeString(s);
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = DisplayUtil.dpToPx(5.0F);
                        button.setLayoutParams(layoutParams);
                        // The tag is the button's own native string, set on both the button and
                        // its mContainer. Taps on the container and findViewWithTag lookups in the
                        // listeners then resolve to the same PlainText.
                        button.setTag(button.getNativeString());
                        button.mContainer.setTag(button.getNativeString());
                        button.mContainer.setOnClickListener(pickClickListener);
                        container.addView(button);
                    }
                });
    }


    /**
     * Returns 0 after filling the title from a SegmentOrderQuestion. Returns -1 when isAdded() is false
     * or the model is any other type, leaving the fields unchanged.
     */
    private int renderSentence(AnswerChecker answer) {
        if (!isAdded()) {
            return -1;
        }
        // Any model other than SegmentOrderQuestion leaves currentSentence as it was, which may
        // still be null.
        if (answer instanceof SegmentOrderQuestion) {
            SegmentOrderQuestion question = (SegmentOrderQuestion) answer;
            currentSentence = question.getSentence();
            displayedAnswer = question.getDisplayedAnswer();

            WordListBuilder.WordClickConfig clickConfig = new WordListBuilder.WordClickConfig();
            clickConfig.wordClickListener = this;

            // The two fillWordViews calls differ only in the pair of numeric arguments, 3 and 3 or
            // 4 and 4, chosen by getLayoutMode.
            if (getLayoutMode() != 0) {
                WordListBuilder.fillWordViews(currentSentence, mTitle, R.color.color_black_text, -1
                        , 3, 3,
                        clickConfig, null,
                        true, false, true, true, getContext());
            } else {
                WordListBuilder.fillWordViews(currentSentence, mTitle, R.color.color_black_text, -1
                        , 4, 4,
                        clickConfig, null,
                        true, false, true, true, getContext());
            }

            // point the new-knowledge tip at the first new word or grammar item
            if (!AppPreferences.getInstance(BaseApplication.getContext()).getDisplayedNewKnowledge()) {
                Sentence sentence = currentSentence;
                // Word i is paired with mTitle child i as the tooltip anchor. The first word
                // marked new word or new grammar wins.
                for (int i = 0; i < sentence.Words.size(); i++) {
                    Word item = sentence.Words.get(i);
                    if (item.IsNewWord || item.IsNewGrammar) {
                        // Unlike the tip shown in onResume, this path never sets the preference, so it
                        // repeats on every render until onResume sets it.
                        showRootTooltip(getContext().getResources().getString(R.string.tip_new_knowledge), mTitle.getChildAt(i), true, 2);
                        break;
                    }
                }
            }
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Runs once after the next layout. A container taller than its minimum (the speaker height set
     * in setupView) pins the title to the top; otherwise the title is centred vertically.
     */
    private void alignTitleByHeight() {
        // Queued on each refresh and removed on first use, so each call adjusts the title gravity
        // once after the next layout.
        mFlowLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded()) {
                    return;
                }
                mFlowLayoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mFlowLayoutContainer.getMeasuredHeight() > mFlowLayoutContainer.getMinimumHeight()) {
                    FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mTitle.getLayoutParams());
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    mTitle.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mTitle.getLayoutParams());
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    mTitle.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Sets the answer area's default item height from a sample label built like the answer labels
     * PickClickListener adds. measure(0, 0) passes unspecified specs, and 15 dp is added for the
     * top margin. For example, a measured 90 px at 3x density gives 90 + 45 = 135 px.
     */
    private void measureAnswerItemHeight() {
        LabelButton sample = new LabelButton(getContext());
        PlainText sampleString = LabelButton.getForeignSegmentForHeightMeasurement();
        sample.setType(0)
                .setLabelState(1)
                .setNativeString(sampleString);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtil.dpToPx(15.0F);
        sample.setWordLayoutMarginBotton(2);
        sample.setLayoutParams(layoutParams);
        sample.measure(0, 0);
        int sampleHeight = sample.getMeasuredHeight() + DisplayUtil.dpToPx(15.0F);
        if (mAnswerArea != null) {
            mAnswerArea.setDefaultItemHeight(sampleHeight);
        }
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus as) {
        // Builds one TextFlag per knowledge point, with text set to its Id and every item marked
        // with the same as.isRight(). No scheduler is set, so the list is filled before it is
        // returned.
        List<TextFlag> items = new ArrayList<>();
        Observable.fromIterable(question.getKp())
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint s) throws Exception {
                        TextFlag item = new TextFlag();
                        item.checked = as.isRight();
                        item.text = s.Id;
                        items.add(item);
                    }
                });
        return items;
    }

    @Override
    protected int getResultStatus() {
        // Labels are read in answer-area child order, which is the order the learner placed them.
        // Children with a null tag are skipped.
        resetFragmentState();
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < mAnswerArea.getChildCount(); i += 1) {
            View child = mAnswerArea.getChildAt(i);
            if (child != null) {
                Object tag = child.getTag();
                if (tag != null) {
                    orders.add(((PlainText) tag).getNoStr());
                }
            }
        }
        // State comes from the model's own check, and the answer text is attached even if
        // displayedAnswer is null, in which case an empty ContentText is set.
        int state = question.Model.checkState(orders);
        ContentText text = new ContentText();
        if (displayedAnswer != null) {
            text.setPinyin(displayedAnswer.Pinyin);
            text.setText(displayedAnswer.getChineseContent(getActivity()));
            text.setTrans(displayedAnswer.Trans);
        }
        setContentText(text);
        return state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = createView(inflater, R.layout.fragment_q19, container);
        // Binding must come before setupView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView. After this the bound view fields are no
        // longer usable, which is why the delayed tooltip code checks mTitle.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback also sets audioPlayState to 0, so the AudioStateEvent reporting the start
        // animates the speaker.
        if (autoPlayPending) {
            audioPlayState = 0;
            autoPlayPending = false;
            playFile(currentSentence.AudioFileName, true, false);
            if (!AppPreferences.getInstance(BaseApplication.getContext()).getDisplayedNewKnowledge()) {
                // Waits for the next layout of mTitle and then 300 ms more, so the word views used
                // as tooltip anchors exist. The preference is set only when a new word or grammar
                // item is found, so sentences without one leave the flag unset.
                mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!isAdded()) {
                            return;
                        }
                        mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Observable.just(1)
                                .delay(300, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer s) throws Exception {
                                        // The delayed emission can arrive after the view is gone,
                                        // so it re-checks attachment and the bound title.
                                        if (!isAdded() || mTitle == null) {
                                            return;
                                        }
                                        for (int i = 0; i < currentSentence.Words.size(); i++) {
                                            Word item = currentSentence.Words.get(i);
                                            if (item.IsNewWord || item.IsNewGrammar) {
                                                AppPreferences.getInstance(BaseApplication.getContext()).setDisplayedNewKnowledge(true);
                                                showRootTooltip(getContext().getResources().getString(R.string.tip_new_knowledge),
                                                        mTitle.getChildAt(i), true, 1);
                                                break;
                                            }
                                        }
                                    }
                                });
                    }
                });
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so audio events while the fragment is
        // stopped do not touch the speaker.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getCurrentAnswer() {
        // Joins each answer label's Txt with single spaces and trims the trailing one. An empty
        // answer area gives an empty string. Every child is cast to LabelButton.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mAnswerArea.getChildCount(); i += 1) {
            LabelButton b = (LabelButton) mAnswerArea.getChildAt(i);
            sb.append(b.getNativeString().Txt);
            sb.append(" ");
        }
        return sb.toString().trim();
    }

    @Override
    public void refresh() {
        super.refresh();
        dismissTooltips();
        // Re-renders the title and realigns it, but leaves the pick and answer labels as they are.
        // The return value of renderSentence is ignored.
        renderSentence(question.Model);
        alignTitleByHeight();
    }


    @Override
    public void onWordClick(Word word, View container, FinishCallback callback) {
        // The callback runs before the shortcut check, so the caller is always notified even when
        // no word audio plays.
        if (callback != null) {
            callback.onFinish();
        }

        if (isShortcut()) {
            return;
        }
        playWord(word, container);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent event) {
        // State 0 starts the speaker only when this fragment requested the sentence audio, so
        // other playback does not animate it. States 1 to 3 always stop the speaker. They reset
        // audioPlayState to -1 unless a request is still pending at 0, so a later state 0 for that
        // request still starts the animation.
        switch (event.state) {
            case 0:
                if (audioPlayState == 0) {
                    mSpeaker.startSpeaking();
                    audioPlayState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                if (audioPlayState != 0) {
                    audioPlayState = -1;
                }
                mSpeaker.stopSpeaking();
                break;
            default:
                break;
        }
    }

    @Override
    protected int setupView() {
        // Without a question nothing is built, and the caller receives -1.
        if (question == null) {
            return -1;
        }
        initBaseViews();

        // Runs once after the first layout. It offsets the speaker by getOffsetPx(false) and makes
        // the speaker's height the container's minimum height, the threshold alignTitleByHeight
        // also compares against. It then applies the same top-or-centre title rule.
        mSpeaker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded()) {
                    return;
                }
                mSpeaker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSpeaker.getLayoutParams();
                layoutParams.topMargin = getOffsetPx(false);
                mSpeaker.setLayoutParams(layoutParams);
                mFlowLayoutContainer.setMinimumHeight(mSpeaker.getMeasuredHeight());
                if (mFlowLayoutContainer.getMeasuredHeight() > mFlowLayoutContainer.getMinimumHeight()) {
                    FrameLayout.LayoutParams layoutParams2 = ((FrameLayout.LayoutParams) mTitle.getLayoutParams());
                    layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
                    mTitle.setLayoutParams(layoutParams2);
                } else {
                    FrameLayout.LayoutParams layoutParams2 = ((FrameLayout.LayoutParams) mTitle.getLayoutParams());
                    layoutParams2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    mTitle.setLayoutParams(layoutParams2);
                }
            }
        });


        // The scroll view is at least the screen height minus the header bar. Scrolling or tapping
        // the holder dismisses any tooltip.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true)
                - DisplayUtil.getHeaderBarHeight());
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dismissTooltips();
            }
        });
        mScrollHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTooltips();
            }
        });
        mSpeaker.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the request as this fragment's own, so the next start event animates the
                // speaker.
                audioPlayState = 0;
                playFile(currentSentence.AudioFileName, true, false);
            }
        });

        // One transition is shared by both areas. Added or removed labels show or vanish at once,
        // since the flying copy covers their movement, while the other labels shift after a 100 ms
        // delay, the length of a flight.
        LayoutTransition transition = new LayoutTransition();
        // disable appearing and disappearing animations
        transition.setAnimator(LayoutTransition.APPEARING, null);
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 100);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 100);

        mAnswerArea.setLayoutTransition(transition);
        mPickArea.setLayoutTransition(transition);

        // The cast assumes a SegmentOrderQuestion model. The shuffle reorders the model's own
        // Segments list in place, with a seed taken from the current time, so the order differs
        // between setups.
        List<PlainText> Ls = ((SegmentOrderQuestion) question.Model).Segments;
        Collections.shuffle(Ls, MathUtils.getRandomSeedByCurTs());
        addLabelButtons(getContext(), Ls, mPickArea);

        // The default answer row height is set before the sentence is rendered. The return value
        // of renderSentence (0, or -1 when not added or the wrong model type) becomes setupView's
        // result.
        measureAnswerItemHeight();
        return renderSentence(question.Model);
    }

    @Override
    public void onStartAnswer() {
        // Plays the sentence only when it has been rendered and has a non-empty audio file name.
        // Unlike the speaker button, it does not set audioPlayState.
        if (currentSentence != null && !TextUtils.isEmpty(currentSentence.AudioFileName)) {
            playFile(currentSentence.AudioFileName, true, false);
        }
    }
}
