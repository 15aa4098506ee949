/*
 * Shows a sentence as tappable word views above a two-column grid of word options, and grades the
 * one option the learner taps. onCreateView binds the views and then calls setupView, which sets
 * up scrolling and the title margin and ends in setupWordOptions, which builds the option adapter
 * and the sentence title. Taps store the position in selectedIndex and enable the buttons.
 * getResultStatus then checks that position against the question model, marks the result in the
 * adapter, replays the sentence audio and passes currentWord on as content text. onStart refreshes
 * the options and title words and realigns the title.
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

import app.content.model.LocalizedText;
import app.content.model.KnowledgePoint;
import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.Word;
import app.exercise.question.WordSentenceChoiceQuestion;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.WordItemAdapter;
import app.lesson.wordview.WordListBuilder;
import app.model.TextFlag;
import app.question.contract.AnswerChecker;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class Q23WordSelectFragment extends BaseLessonFragment implements WordListBuilder.WordClickListener {

    /**
     * Sentinel for "nothing tapped yet". getResultStatus returns 2 without calling checkState
     * while selectedIndex still holds it.
     */
    private static final int NO_SELECTION = -1;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.title)
    FlowLayout mTitle;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.flow_layout_container)
    FrameLayout mFlowLayoutContainer;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    @BindView(R.id.scroll_holder)
    LinearLayout mScrollHolder;

    private WordItemAdapter optionAdapter;
    /**
     * Adapter position of the last tapped option. Each tap overwrites it, so only the latest
     * choice is graded.
     */
    private int selectedIndex = NO_SELECTION;
    /**
     * Taken from the sentence when the title is built. It is played both when grading and in
     * onStartAnswer.
     */
    private String audioFileName;
    /**
     * Replaced by question.getDisplayedAnswer() in setupWordOptions, which may yield null;
     * getResultStatus guards for that.
     */
    private LocalizedText currentWord = new LocalizedText();

    /*
        初始化选项view
        * */
    private int setupWordOptions(AnswerChecker question) {
        // Returns 0 once the options and title are built, or -1 when isAdded() is false or the question
        // is not a WordSentenceChoiceQuestion. Only this path assigns optionAdapter, which onStart
        // and getCheckState both use.
        if (isAdded() && question instanceof WordSentenceChoiceQuestion) {
            optionAdapter = new WordItemAdapter(getContext());

            final WordSentenceChoiceQuestion qq = (WordSentenceChoiceQuestion) question;

            optionAdapter.setDatas(qq.getOptions());

            optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, View view, ItemViewHolder holder) {
                    selectedIndex = pos;
                    setButtonsEnabled(true);
                }
            });

            // Two columns fill row by row, so four options give two rows of two.
            mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRv.setAdapter(optionAdapter);

            currentWord = question.getDisplayedAnswer();

            WordListBuilder.WordClickConfig config = new WordListBuilder.WordClickConfig();
            config.wordClickListener = this;
            // config passes this fragment as the word click listener, so taps on title words reach
            // onWordClick.
            config.style = 1;
            // The two calls differ only in the numeric pair passed to fillWordViews: 3 and 3 when
            // getLayoutMode() is nonzero, 4 and 4 when it is zero.
            if (getLayoutMode() != 0) {
                WordListBuilder.fillWordViews(qq.Sentence, mTitle, R.color.color_black_text, -1, 3, 3, config, null, true, false, true, true, getActivity());
            } else {
                WordListBuilder.fillWordViews(qq.Sentence, mTitle, R.color.color_black_text, -1, 4, 4, config, null, true, false, true, true, getActivity());
            }
            // Dereferences qq.Sentence, so a question without a sentence fails here with a
            // NullPointerException.
            audioFileName = qq.Sentence.AudioFileName;

            optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, View view, ItemViewHolder holder) {
                    selectedIndex = pos;
                    setButtonsEnabled(true);
                    dismissTooltips();
                }
            });

            // Alignment depends on how many lines the FlowLayout wraps to, which is known only
            // after layout.
            addTitleLayoutListener();
            return 0;
        }
        // 容错处理
        return -1;
    }

    /**
     * Waits for a layout pass of mFlowLayoutContainer, then reads mTitle's line count. More than
     * one line pins the title top-left; one line centres it horizontally. The listener removes
     * itself after its first run while attached, so each registration aligns at most once.
     */
    private void addTitleLayoutListener() {
        mFlowLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // If isAdded() is false the listener stays registered and runs again on the
                        // next layout pass.
                        if (!isAdded()) return;
                        mFlowLayoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mTitle.getLineNumber() > 1) {
                            // The cast requires mTitle's layout params to be
                            // FrameLayout.LayoutParams; any other parent type throws
                            // ClassCastException.
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
                            p.gravity = Gravity.TOP | Gravity.LEFT;
                            mTitle.setLayoutParams(p);
                        } else {
                            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
                            p.gravity = Gravity.CENTER_HORIZONTAL;
                            mTitle.setLayoutParams(p);
                        }
                    }
                }
        );
    }

    /**
     * Builds one flag per knowledge point, each carrying the point's Id and the same checked value
     * from status.isRight(). For example, three points and a right answer give three checked
     * flags. fromIterable with no scheduler emits synchronously, so the list is full before it is
     * returned.
     */
    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        final List<TextFlag> list = new ArrayList<>();
        Observable.fromIterable(question.getKp()).subscribe(new io.reactivex.functions.Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint point) throws Exception {
                TextFlag flag = new TextFlag();
                flag.checked = status.isRight();
                flag.text = point.Id;
                list.add(flag);
            }
        });
        return list;
    }

    @Override
    protected int getResultStatus() {
        int r;

        // Resets the fragment state before audio plays and the result is computed.
        resetFragmentState();

        // 播放
        playFile(audioFileName, true, false);


        // 对答案
        if(selectedIndex != NO_SELECTION) {
            // optionAdapter.onAnswerResult receives the checkState code unchanged, so the adapter
            // can mark the chosen option.
            r = question.Model.checkState(optionAdapter.getItem(selectedIndex));
            optionAdapter.onAnswerResult(r);
        } else {
            r = 2;
        }

        // When currentWord is null, an empty ContentText is still passed to setContentText.
        ContentText word = new ContentText();
        if(currentWord != null) {
            word.setPinyin(currentWord.Pinyin);
            word.setText(currentWord.getChineseContent(getActivity()));
            word.setTrans(currentWord.Trans);
        }
        setContentText(word);
        return r;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupView reads the bound views, so it must run after ButterKnife.bind.
        View v = createView(inflater, R.layout.fragment_q23, container);
        // unbinder must be set here because onDestroyView() calls unbind() on it.
        unbinder = ButterKnife.bind(this, v);

        setupView();

        return v;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so listeners that fire later must not rely on them. A
        // second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public String getCurrentAnswer() {
        return super.getCurrentAnswer();
    }

    /**
     * Requires setupWordOptions to have returned 0, since optionAdapter is assigned only there.
     */
    @Override
    public void onStart() {
        super.onStart();
        dismissTooltips();

        optionAdapter.refresh();

        // Every child of mTitle is cast to WordLayout. Children whose word type is 2 are left as
        // they are; all others refresh their visibility.
        for(int i=0; i<mTitle.getChildCount(); i++){
            WordLayout tempLayout1 = (WordLayout) mTitle.getChildAt(i);
            if(tempLayout1.getWordType()!=2){
                tempLayout1.refreshVisibility();
            }
        }

        // The earlier alignment listener removed itself, so a new one is registered to realign
        // after this start.
        addTitleLayoutListener();
    }

    /**
     * The callback runs even in shortcut mode; only the word audio is skipped there.
     */
    @Override
    public void onWordClick(Word w, View v, FinishCallback callback) {
        if(callback != null) {
            callback.onFinish();
        }
        if(isShortcut()) return;
        playWord(w, v);
    }

    @Override
    protected int setupView() {
        // With no question, no views are set up and -1 is returned.
        if(question == null) return -1;

        initBaseViews();

        // Minimum height is the screen height minus the header bar height, so the content can fill
        // the screen; for example, 1920 minus 144 gives 1776 px.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());

        mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The top margin is applied once, on the first layout pass where isAdded() is
                        // true.
                        if(!isAdded()) return;

                            mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                            params.topMargin =  getOffsetPx(true);


                            mTitleContainer.setLayoutParams(params);
                    }
                }
        );

        // Scrolling and tapping the scroll holder both dismiss open tooltips.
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

        // The return value of setupView is the result of setupWordOptions: 0 on success, -1
        // otherwise.
        return setupWordOptions(question.Model);
    }

    @Override
    public void onStartAnswer() {

        // TextUtils.isEmpty is true for both null and "", so neither plays anything.
        if(TextUtils.isEmpty(audioFileName)) {
            return;
        }
        playFile(audioFileName, true, false);
    }
}
