/*
 * Presents a word-choice question: the target word's translation is shown as the title, and the
 * option words are shuffled into a two-column grid. Tapping an option records its position,
 * enables the buttons and plays that option's pronunciation. getResultStatus checks the recorded
 * option against the question model, reports the status to the adapter, and hands the displayed
 * answer to the base class as content text. Set-up runs from onCreateView through setupView,
 * initBaseViews and initOptions, so the ButterKnife binding has to be in place before setupView is
 * called.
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
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.exercise.question.WordChoiceQuestion;
import app.content.model.AnswerStatus;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.LessonItemAdapter;
import app.lesson.adapter.WordItemAdapter;
import app.lesson.wordview.WordTextHelper;
import app.model.TextFlag;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Q103WordSelectFragment extends BaseLessonFragment {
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

    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which
     * nulls the bound view fields.
     */
    Unbinder binder;

    /**
     * Assigned only in initOptions, where the concrete adapter type depends on how many options
     * there are; getCurrentAnswer, getResultStatus and clearAnswer all read from it.
     */
    private BaseItemAdapter<Word> optionAdapter;
    /**
     * Starts as an empty LocalizedText from the constructor and is replaced by the model's
     * displayed answer in initOptions; getResultStatus still guards against null.
     */
    private LocalizedText displayedAnswer;
    private Word word;
    private static final int NO_SELECTION = -1;
    /**
     * Holds an adapter position in the shuffled order, not an index into the model's original
     * option order; each new tap overwrites it.
     */
    private int selectedIndex = NO_SELECTION;

    public Q103WordSelectFragment() {
        displayedAnswer = new LocalizedText();
    }

    /**
     * Returns 0 on success. Returns -1 before any view set-up when isAdded() is false or the model is
     * not a WordChoiceQuestion; in that case no adapter is created.
     */
    private int initOptions() {
        if (!isAdded()) {
            return -1;
        }
        if(!(question.Model instanceof WordChoiceQuestion)) {
            return -1;
        }

        mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q103WordSelectFragment.this.isAdded()) {
                    return;
                }
                // The listener removes itself only after the isAdded() check passes, so the margin is
                // set once. If isAdded() is false the listener stays attached and runs again on the
                // next layout pass.
                mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                layoutParams.topMargin = getOffsetPx(true);
                mTitleContainer.setLayoutParams(layoutParams);
            }
        });

        // Kept so onStartAnswer can play the target word; it stays null when initOptions returns
        // early.
        this.word = ((WordChoiceQuestion)question.Model).Word;

        // The minimum height is the screen height minus the header bar, so for a 1920 px screen
        // with a 150 px header bar the scroll view is at least 1770 px tall.
        this.mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());

        int len = ((WordChoiceQuestion) question.Model).getOptions().size();
        // Fewer than five options use WordItemAdapter and five or more use LessonItemAdapter, so 4
        // options give WordItemAdapter and 6 give LessonItemAdapter; the second condition is
        // always true when it is reached.
        if (len < 5) {
            optionAdapter = new WordItemAdapter(getContext());
        } else if (len >= 5 ) {
            optionAdapter = new LessonItemAdapter(getContext());
        }

        List<Word> optionList = ((WordChoiceQuestion)question.Model).getOptions();
        // Shuffles the list returned by getOptions in place, and the adapter then shows options in
        // that shuffled order.
        Collections.shuffle(optionList);

        optionAdapter.setDatas(optionList);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.setAdapter(optionAdapter);
        displayedAnswer = question.Model.getDisplayedAnswer();
        mTitle.setText(WordTextHelper.getTranslationText(((WordChoiceQuestion) question.Model).Word));
        optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder holder) {
                selectedIndex = position;
                setButtonsEnabled(true);
                // Plays the pronunciation of the option that was tapped, not of the target word.
                playFile(WordTextHelper.buildAudioFileName(optionAdapter.getItem(position).Pron), true, true);
            }
        });
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, R.layout.fragment_q8, container);
        // Binding must come before setupView because initOptions reads mTitleContainer,
        // mScrollView, mRv and mTitle; the return code of setupView is not checked here, so the
        // view is returned even when set-up stopped early.
        binder = ButterKnife.bind(this, v);
        setupView();
        return v;
    }

    @Override
    public void onStartAnswer() {
        // Plays audio only when initOptions has set word and the word has a non-empty
        // pronunciation.
        if (word != null && !TextUtils.isEmpty(word.Pron)) {
            playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public String getCurrentAnswer() {
        if(selectedIndex == NO_SELECTION) {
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
    protected int setupView() {
        // Without a question nothing is set up, and initBaseViews is not called either.
        if(question == null) {
            return -1;
        }
        initBaseViews();
        return initOptions();
    }

    @Override
    protected int getResultStatus() {
        resetFragmentState();
        // state reported when no option is selected
        int status = 2;
        if(selectedIndex != NO_SELECTION) {
            // The model judges the selected Word, and the resulting status is also given to the
            // adapter through onAnswerResult.
            status = question.Model.checkState(optionAdapter.getItem(selectedIndex));
            optionAdapter.onAnswerResult(status);
        }

        // When displayedAnswer is null, the base class receives an empty ContentText.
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
    public void clearAnswer() {
        super.clearAnswer();
        // Adapter state is reset after the base class has cleared its own answer state.
        optionAdapter.resetState();
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus status) {
        List<TextFlag> list = new ArrayList<>();

        // fromIterable with a plain subscribe emits synchronously on the calling thread, so the
        // list is full before it is returned; for example, three knowledge points and a right
        // answer give three flags, all checked, each carrying one knowledge point Id.
        Observable.fromIterable(question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint knowledgePoint) throws Exception {
                TextFlag textFlag=new TextFlag();
                textFlag.checked = status.isRight();
                textFlag.text = knowledgePoint.Id;
                list.add(textFlag);
            }
        });
        return list;
    }
}
