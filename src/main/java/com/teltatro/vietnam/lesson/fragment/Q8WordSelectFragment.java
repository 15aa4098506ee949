/*
 * Runs a word-choice question. The title shows the target word's translation text, and a
 * two-column grid lists the word options of a WordOptionQuestion. Each tap selects that option,
 * enables the action buttons and plays its audio. getResultStatus grades the last tap through the
 * model, marks the result on the adapter and passes the displayed answer to setContentText.
 * setupView stops with -1 when the question is missing, the fragment is not added or the model has
 * another type, but onCreateView returns the inflated view in every case.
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

import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.WordItemAdapter;
import app.content.model.LocalizedText;
import app.content.model.ContentText;
import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.content.model.Word;
import app.exercise.question.WordOptionQuestion;
import app.model.TextFlag;
import app.util.DisplayUtil;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Q8WordSelectFragment extends BaseLessonFragment {

    /**
     * Value of selectedIndex before any option is tapped.
     */
    private static final int NO_POSITION = -1;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    Unbinder unbinder;
    private WordItemAdapter adapter;

    /**
     * Overwritten on every tap, so the last tapped option is the one graded.
     */
    private int selectedIndex = NO_POSITION;
    /**
     * Replaced by the model's displayed answer in setupQuestion and can be null afterwards, which
     * getResultStatus checks.
     */
    private LocalizedText answerText = new LocalizedText();
    /**
     * Target word kept for onStartAnswer; it stays null when setup stops early.
     */
    private Word word;

    /**
     * Returns -1 before touching any view when isAdded() is false or the model is not a
     * WordOptionQuestion, and 0 once set up.
     */
    private int setupQuestion() {
        if (!isAdded() || !(question.Model instanceof WordOptionQuestion)) {
            return -1;
        }

        // After the first layout pass while attached, sets the title's top margin from
        // getOffsetPx(true) once, then removes itself.
        mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While isAdded() is false the listener stays registered and runs again on the next
                // layout pass.
                if (!isAdded()) {
                    return;
                }

                mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                lp.topMargin = getOffsetPx(true);
                mTitleContainer.setLayoutParams(lp);
            }
        });

        word = ((WordOptionQuestion) question.Model).Word;
        // Keeps the content at least as tall as the screen minus the header bar, e.g. 1920 - 168 =
        // 1752 px.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        adapter = new WordItemAdapter(getContext());
        // The model's option order fixes the positions that selectedIndex and getItem use.
        adapter.setDatas(((WordOptionQuestion) question.Model).getOptions());

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(adapter);

        answerText = question.Model.getDisplayedAnswer();
        mTitle.setText(WordTextHelper.getTranslationText(((WordOptionQuestion) question.Model).Word
        ));

        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder holder) {
                // Each tap replaces the selection, enables the buttons and plays the tapped
                // option's pronunciation.
                selectedIndex = position;
                setButtonsEnabled(true);
                playFile(WordTextHelper.buildAudioFileName(adapter.getItem(position).Pron), true, true);
            }
        });
        return 0;
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        final List<TextFlag> results = new ArrayList<>();
        // Emits on the calling thread, so every knowledge point has its TextFlag, all with the
        // same checked value, before results is returned.
        Observable.fromIterable(question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint knowledgePoint) throws Exception {
                TextFlag tf = new TextFlag();
                tf.checked = status.isRight();
                tf.text = knowledgePoint.Id;
                results.add(tf);
            }
        });
        return results;
    }

    @Override
    protected int getResultStatus() {
        int result;
        resetFragmentState();
        if (selectedIndex != NO_POSITION) {
            Word word = adapter.getItem(selectedIndex);
            // The model grades the chosen word, and the adapter receives the same status to mark
            // that cell.
            result = question.Model.checkState(word);
            adapter.onAnswerResult(result);
        } else {
            // nothing selected
            result = 2;
        }
        // With no displayed answer, an empty ContentText is still passed on.
        ContentText answerContent = new ContentText();
        if (this.answerText != null) {
            answerContent.setPinyin(this.answerText.Pinyin);
            answerContent.setText(this.answerText.getChineseContent(getActivity()));
            answerContent.setTrans(this.answerText.Trans);
        }
        setContentText(answerContent);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = createView(inflater, R.layout.fragment_q8, container);
        unbinder = ButterKnife.bind(this, mView);

        // The setup status is not checked, so the view is returned even when setup stopped early.
        setupView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getCurrentAnswer() {
        if (this.selectedIndex == NO_POSITION) {
            return "";
        }
        Word currentWord = adapter.getItem(selectedIndex);
        // A null item at the selected position also yields an empty answer.
        if (currentWord != null) {
            return WordTextHelper.getHanziText(currentWord);
        }
        return "";
    }

    @Override
    public void refresh() {
        super.refresh();
        // Redraws every option cell after the base refresh.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int setupView() {
        // With no question, neither the base views nor the question views are set up.
        if (question == null) {
            return -1;
        }
        // Base views are set up before the question-specific ones, and setupQuestion's status
        // becomes the result.
        initBaseViews();
        return setupQuestion();
    }

    @Override
    public void onStartAnswer() {
        // Nothing plays when setup stopped early or the word has no pronunciation.
        if (word != null && !TextUtils.isEmpty(word.Pron)) {
            playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);
        }
    }
}
