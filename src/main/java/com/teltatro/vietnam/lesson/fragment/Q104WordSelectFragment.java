/*
 * Presents a listening word-pick question: the target word's audio plays on the first resume, on a
 * speaker-button tap or on a tap anywhere on the main layout. The options are shuffled into a
 * two-column grid with short translations, and tapping one only records the selection and enables
 * the buttons. Audio state events from EventBus, received between onStart and onStop, drive the
 * speaker animation through playState, so the animation runs only for playback this fragment
 * requested. When the question model is not a WordPickQuestion, set-up stops and onCreateView
 * returns null.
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
import app.exercise.question.WordPickQuestion;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.WordLessonAdapter;
import app.lesson.state.AudioStateEvent;
import app.lesson.wordview.WordTextHelper;
import app.model.TextFlag;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q104WordSelectFragment extends BaseLessonFragment {
    @BindView(R.id.speaker)
    CustomButton mSpeaker;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;

    Unbinder binder;
    /**
     * Configured in initView to show short translations.
     */
    private WordLessonAdapter optionAdapter;
    private LocalizedText displayedAnswer;

    private static final int NO_SELECTION = -1;
    private int selectedIndex = NO_SELECTION;
    /**
     * Cleared on the first onResume, so returning to this fragment later does not replay the word.
     */
    private boolean shouldAutoPlay = true;
    // -1: idle, 0: playback requested here, 1: speaker animating
    private int playState = -1;

    /**
     * Typed view of question.Model, cached by initView so the audio handlers and onResume can
     * reach Word.Pron without casting again.
     */
    private WordPickQuestion model;

    private void initView() {
        try {
            this.model = (WordPickQuestion) question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            // The cast failure is rethrown; initQuestion catches it, returns -1, and onCreateView then
            // returns null instead of the inflated view.
            throw new ClassCastException("Wrong model intalled!");
        }
        // The base views are set up only after the model cast has succeeded.
        this.initBaseViews();
        mSpeaker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q104WordSelectFragment.this.isAdded()) {
                    return;
                }
                mSpeaker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSpeaker.getLayoutParams();
                layoutParams.topMargin = getOffsetPx(false);
                mSpeaker.setLayoutParams(layoutParams);
            }
        });

        this.mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        optionAdapter = new WordLessonAdapter(getContext());
        optionAdapter.setUseShortTrans(true);

        List<Word> optionList = this.model.getOptions();
        // Shuffles the list from getOptions in place; selectedIndex later refers to positions in
        // this shuffled order.
        Collections.shuffle(optionList);

        optionAdapter.setDatas(optionList);
        optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder holder) {
                // Unlike the speaker, an option tap plays no audio.
                selectedIndex = position;
                setButtonsEnabled(true);
            }
        });

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.setAdapter(optionAdapter);
        displayedAnswer = this.model.getDisplayedAnswer();
        mSpeaker.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking playState 0 before playing lets the next start event from the player
                // begin the speaker animation.
                playState = 0;
                playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
            }
        });
        mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playState = 0;
                playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, R.layout.fragment_q104, container);
        binder = ButterKnife.bind(this, v);
        // A -1 from setupView means the model was the wrong type, and the fragment then supplies
        // no view.
        int err = setupView();
        if(err == -1) {
            return null;
        } else {
            return v;
        }
    }

    @Override
    protected int setupView() {

        try {
            initView();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        // The base setupView runs only after initView has succeeded, and its result becomes the
        // return value.
        return super.setupView();
    }

    @Override
    protected int getResultStatus() {
        resetFragmentState();

        // state reported when no option is selected
        int status = 2;
        if (selectedIndex != NO_SELECTION) {
            // The model judges the selected Word, and the adapter is told the resulting status.
            status = question.Model.checkState(optionAdapter.getItem(selectedIndex));
            optionAdapter.onAnswerResult(status);
        }

        ContentText correctAnswer = new ContentText();
        if (displayedAnswer != null) {
            correctAnswer.setPinyin(displayedAnswer.Pinyin);
            correctAnswer.setText(displayedAnswer.getChineseContent(getActivity()));
            correctAnswer.setTrans(displayedAnswer.Trans);
        }
        setContentText(correctAnswer);


        return status;
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus status) {
        List<TextFlag> list = new ArrayList<>();

        // Runs synchronously, producing one flag per knowledge point, each with the same checked
        // value taken from status.isRight().
        Observable.fromIterable(question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint knowledgePoint) throws Exception {
                TextFlag textFlag = new TextFlag();
                textFlag.checked = status.isRight();
                textFlag.text = knowledgePoint.Id;
                list.add(textFlag);
            }
        });
        return list;
    }

    /*
     * Plays the word audio once, the first time the question is resumed.
     * */
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the flag is true, so it is cleared and the word is played; after the
        // app is backgrounded and resumed again the flag is false and nothing plays.
        if(this.shouldAutoPlay) {
            this.shouldAutoPlay = false;
            this.playState = 0;
            playFile(WordTextHelper.buildAudioFileName(this.model.Word.Pron), true, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscriber must be registered for onAudioPlayerStateChangeEvent to be delivered; onStop
        // undoes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so events stop arriving once the fragment is no
        // longer started.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayerStateChangeEvent(AudioStateEvent event) {
        // 0 starts the speaker animation for a playback requested here; 1-3 end it
        switch(event.state) {
            case 0:
                // A start event animates only when playback was requested here: a speaker tap sets
                // 0, start event 0 moves to 1, and a later end event moves back to -1.
                if(playState == 0) {
                    mSpeaker.startSpeaking();
                    playState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                // When an end event arrives while playState is still 0, it stays 0, so the next
                // start event still animates the speaker.
                if(playState != 0) {
                    playState = -1;
                }
                // The animation is stopped for every end event, whatever playState is.
                mSpeaker.stopSpeaking();
                break;
        }
    }

    @Override
    public void onStartAnswer() {
        // Plays without setting playState, so this playback animates the speaker only if playState
        // was already 0.
        if(model != null && model.Word != null && !TextUtils.isEmpty(model.Word.Pron)) {
            playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
        }
    }


    @Override
    public String getCurrentAnswer() {
        // The answer is the Hanzi text of the selected option, or an empty string when nothing is
        // selected or the adapter has no item at that position.
        if (selectedIndex == NO_SELECTION) {
            return "";
        }
        Word w = optionAdapter.getItem(selectedIndex);
        if (w != null) {
            return WordTextHelper.getHanziText(w);
        }
        else {
            return "";
        }
    }

    @Override
    public void clearAnswer() {
        super.clearAnswer();
    }

}
