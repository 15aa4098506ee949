/*
 * Runs a listening exercise. The sentence audio plays automatically on the first resume and can be
 * replayed at normal or 0.6 speed, and the learner picks one of the model's picture options from a
 * shuffled two-column grid. Picking an option stores its adapter position; getResultStatus checks
 * that option against the model and shows the answer tip, and getCurrentAnswer returns its picture
 * file name. Audio playback state arrives as EventBus events between onStart and onStop, and these
 * drive the speaking animation of whichever button requested playback.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.PicWord;
import app.exercise.question.ChoiceQuestion;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.PicItemAdapter;
import app.lesson.state.AudioStateEvent;
import app.model.TextFlag;
import app.util.DisplayUtil;
import app.util.MathUtils;
import app.util.VersionUtil;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.SmallCustomButton;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q28ListeningSelectFragment extends BaseLessonFragment {
    Unbinder unbinder;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.speaker)
    CustomButton mSpeaker;
    @BindView(R.id.slow_play_btn)
    SmallCustomButton mSlowPlayBtn;
    @BindView(R.id.btn_container)
    FrameLayout mBtnContainer;
    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    private static final int NO_SELECTION = -1;

    private ChoiceQuestion model;
    private PicItemAdapter optionAdapter;
    private LocalizedText displayedAnswer = new LocalizedText();
    /**
     * Adapter position of the picked option within the shuffled list, or NO_SELECTION.
     */
    private int selectedIndex = NO_SELECTION;

    /**
     * True until the first onResume starts playback, so later resumes do not replay the audio.
     */
    boolean autoPlayPending = true;
    /**
     * Playback state of each button: NO_SELECTION when idle, 0 after it requested playback, 1 once
     * a start event has made it animate.
     */
    int speakerState = NO_SELECTION;
    int slowSpeakerState = NO_SELECTION;

    private void setupViews() {
        try {
            model = (ChoiceQuestion) question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        initBaseViews();
        // Apply the title's top margin once it has been laid out.
        mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded()) {
                    return;
                }
                mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
                layoutParams.topMargin = getOffsetPx(true);
                mTitle.setLayoutParams(layoutParams);
            }
        });
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        displayedAnswer = model.getDisplayedAnswer();
        // Bind options
        optionAdapter = new PicItemAdapter(getContext());

        List<PicWord> options = model.getOptions();
        // Options are shuffled before they reach the adapter, so positions refer to the shuffled
        // order and must be resolved through optionAdapter, not model.Options.
        Collections.shuffle(options, MathUtils.getRandomSeedByCurTs());
        optionAdapter.setDatas(options);
        optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, ItemViewHolder holder) {
                // Any tap replaces the previous pick and enables the fragment's buttons.
                selectedIndex = position;
                setButtonsEnabled(true);

            }
        });
        optionAdapter.setHasStableIds(true);

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.setAdapter(optionAdapter);
        ((DefaultItemAnimator)(mRv.getItemAnimator()))
                .setSupportsChangeAnimations(false);

        mTitle.setText(BaseApplication.getContext().getResources().getString(R.string.question_28));
        mSpeaker.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the normal-speed button as the requester before asking for playback at
                // speed 1, so the next start event animates this button.
                speakerState = 0;
                lessonView.recordAnswer(model.Sentence.AudioFileName,false,"",true,false,1);
            }
        });
        mSlowPlayBtn.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the normal button, but it requests playback at 0.6 speed.
                slowSpeakerState = 0;
                lessonView.recordAnswer(model.Sentence.AudioFileName,false,"",true,false,0.6f);
            }
        });
        // The slow button is hidden when isAtLeastMarshmallow is false.
        if(!VersionUtil.isAtLeastMarshmallow()){
            mSlowPlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one flag per knowledge point synchronously, all sharing answerStatus.isRight(); no
     * knowledge points gives an empty list.
     */
    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus answerStatus) {
        List<TextFlag> result = new ArrayList<>();
        Observable.fromIterable(question.getKp())
            .subscribe(new Consumer<KnowledgePoint>() {
                @Override
                public void accept(KnowledgePoint knowledgePoint) throws Exception {
                    TextFlag textFlag = new TextFlag();
                    textFlag.checked = answerStatus.isRight();
                    textFlag.text = knowledgePoint.Id;
                    result.add(textFlag);
                }
            });
        return result;
    }

    /**
     * Always sets the tip from the displayed answer first. With no pick it returns 2 without
     * calling checkState. Otherwise it passes the picked option's state to the adapter, and when
     * that state is 2 it loads the picture of the option flagged IsAnswer; if several are flagged,
     * the last one wins.
     */
    @Override
    protected int getResultStatus() {
        resetFragmentState();
        ContentText tip = new ContentText();
        if (displayedAnswer != null) {
            tip.setPinyin(displayedAnswer.Pinyin);
            tip.setText(displayedAnswer.getChineseContent(getActivity()));
            tip.setTrans(displayedAnswer.Trans);
        }
        setContentText(tip);

        if (selectedIndex != -1) {
            PicWord selected = optionAdapter.getItem(selectedIndex);
            int state = model.checkState(selected);
            optionAdapter.onAnswerResult(state);
            if(state == 2){
                String correctPicName = "";
                for(int i=0;i<model.Options.size();i++){
                    PicWord w = model.Options.get(i);
                    if(w.IsAnswer){
                        correctPicName = w.PicFileName;
                    }
                }
                loadImage(correctPicName);
            }
            return state;
        }
        return 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, R.layout.fragment_q28, container);
        this.unbinder = ButterKnife.bind(this, root);
        setupView();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    /**
     * Only the first resume auto-plays, and it marks the normal-speed button so that button
     * animates.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.autoPlayPending) {
            this.autoPlayPending = false;
            speakerState = 0;
            lessonView.recordAnswer(model.Sentence.AudioFileName,false,"",true,false,1);
        }
    }

    /**
     * Events are received only while the fragment is started; onStop undoes this registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the picked option's picture file name, or an empty string when nothing is picked.
     */
    @Override
    public String getCurrentAnswer() {
        if (selectedIndex != -1) {
            PicWord selectWord = optionAdapter.getItem(selectedIndex);
            return selectWord.PicFileName;
        }
        return "";
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * State 0 starts the animation of one pending button, the normal-speed button first, and moves
     * it to 1. States 1 to 3 stop both animations and reset each button that is not still pending
     * to NO_SELECTION. For example, after a tap on the slow button, a 0 event animates it and sets
     * slowSpeakerState to 1, and a later 3 event resets it. Other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent event) {
        int state = event.state;
        switch (state) {
            case 0:
                if(speakerState == 0) {
                    mSpeaker.startSpeaking();
                    speakerState = 1;
                }else if(slowSpeakerState == 0){
                    mSlowPlayBtn.startSpeaking();
                    slowSpeakerState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                if(speakerState != 0){
                    speakerState = NO_SELECTION;
                }
                if(slowSpeakerState != 0){
                    slowSpeakerState = NO_SELECTION;
                }
                mSpeaker.stopSpeaking();
                mSlowPlayBtn.stopSpeaking();
                break;
        }
    }

    /**
     * Returns -1 without running the base setup when the model is not a ChoiceQuestion; otherwise
     * returns the base class's result.
     */
    @Override
    protected int setupView() {
        try {
            setupViews();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    /**
     * Plays the sentence audio only when a model, a sentence and a non-empty audio file name all
     * exist.
     */
    @Override
    public void onStartAnswer() {
        if (model != null && model.Sentence != null && !TextUtils.isEmpty(model.Sentence.AudioFileName)) {
            playFile(model.Sentence.AudioFileName, true, false);
        }
    }

}
