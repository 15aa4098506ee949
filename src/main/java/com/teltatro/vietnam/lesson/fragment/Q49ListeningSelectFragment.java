/*
 * Runs a single-choice listening question. The title shows the target word's translation, and a
 * two-column grid lists the option words, each of which plays its own audio when tapped. The first
 * tap records the chosen position and enables the action buttons. getResultStatus later replays
 * the target word's audio, grades that position through the model and passes the displayed answer
 * to setContentText. Setup runs from onCreateView after ButterKnife binding. EventBus
 * registration, held between onStart and onStop, lets audio state events stop the option play
 * animation.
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

import app.lesson.adapter.AudioItemAdapter;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.content.model.LocalizedText;
import app.content.model.ContentText;
import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.content.model.Word;
import app.exercise.question.WordFillQuestion;
import app.model.TextFlag;
import app.util.DisplayUtil;
import app.lesson.state.AudioStateEvent;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q49ListeningSelectFragment extends BaseLessonFragment {

    /**
     * Value of selectedIndex before any option is tapped; getResultStatus and getCurrentAnswer
     * branch on it.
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
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    WordFillQuestion model;
    AudioItemAdapter adapter;
    /**
     * Replaced during setup by the model's displayed answer, which can be null; getResultStatus
     * checks for null before reading it.
     */
    LocalizedText answerText = new LocalizedText();
    private int selectedIndex = NO_POSITION;

    /**
     * A model that is not a WordFillQuestion raises ClassCastException before any view is touched,
     * and setupView turns that into -1.
     */
    private void setupViews() throws ClassCastException {
        try {
            this.model = (WordFillQuestion) question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While isAdded() is false the listener stays registered and runs again on the next
                // layout pass.
                if (!isAdded()) {
                    return;
                }

                mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The top margin comes from getOffsetPx(true) and is applied only once, because
                // the listener has just removed itself.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                lp.topMargin = getOffsetPx(true);
                mTitleContainer.setLayoutParams(lp);
            }
        });

        initBaseViews();

        // Keeps the scroll content at least as tall as the screen minus the header bar, e.g. 1920
        // - 168 = 1752 px.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        this.answerText = model.getDisplayedAnswer();
        adapter = new AudioItemAdapter(getContext());
        // The model's options fill the grid in its order, so the adapter position is what
        // selectedIndex and getItem refer to.
        adapter.setDatas(model.getOptions());
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder holder) {

                // Only the first tap records the position and enables the buttons; later taps
                // leave selectedIndex as it was.
                if (selectedIndex == NO_POSITION) {
                    setButtonsEnabled(true);

                    selectedIndex = position;
                }
                // Every tap plays the tapped option's pronunciation and marks that cell as
                // animating until onAudioStateChangeEvent clears it.
                playFile(WordTextHelper.buildAudioFileName(adapter.getItem(position).Pron), true, true);
                adapter.setPlayAnimIndex(position);
            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(adapter);
        // setups title;
        mTitle.setText(model.Word.Trans);
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        final List<TextFlag> results = new ArrayList<>();
        // fromIterable with no scheduler emits on the calling thread, so results holds one
        // TextFlag per knowledge point before it is returned, each with the same checked value.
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

        // The target word's audio plays whether or not anything was picked.
        playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);

        if (selectedIndex != NO_POSITION) {
            Word word = adapter.getItem(selectedIndex);
            // The model grades the chosen word, and the adapter receives the same status to mark
            // that cell.
            result = model.checkState(word);
            adapter.onAnswerResult(result);
        } else {
            // nothing selected
            result = 2;
        }
        ContentText answerContent = new ContentText();
        // With no displayed answer, an empty ContentText is still handed to setContentText.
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
        View mView = createView(inflater, R.layout.fragment_q49, container);
        unbinder = ButterKnife.bind(this, mView);

        // The status from setupView is not checked here, so the inflated view is returned in every
        // case.
        setupView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must stay paired with the unregister in onStop(); EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getCurrentAnswer() {
        StringBuilder answerBuilder = new StringBuilder();
        if (this.selectedIndex == -1) {
            return answerBuilder.toString();
        }
        answerBuilder.append(WordTextHelper.getHanziText(adapter.getItem(selectedIndex)));
        return answerBuilder.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent event) {
        // Any state other than 0 or 1 clears the play animation on every cell; ThreadMode.MAIN
        // delivers this on the main thread, where the adapter may be updated.
        if (event.state != 0
                && event.state != 1) {
            adapter.setPlayAnimIndex(-1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setupView() {
        try {
            // A ClassCastException from setupViews yields -1 and skips super.setupView().
            setupViews();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    public void onStartAnswer() {
        // Nothing plays when setup stopped before assigning model, or when the word has no
        // pronunciation.
        if (this.model != null && this.model.Word != null && !TextUtils.isEmpty(this.model.Word.Pron)) {
            playFile(WordTextHelper.buildAudioFileName(this.model.Word.Pron), true, true);
        }
    }
}
