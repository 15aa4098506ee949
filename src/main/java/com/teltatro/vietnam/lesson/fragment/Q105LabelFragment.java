/*
 * Shows a sentence's translation as the title and its word options as labels in a pick area, and
 * lets the learner build an answer by moving labels into an answer area and back. A tap on a pick
 * label greys it in place, flies a floating copy across mMain and reveals a hidden answer label
 * when the flight ends. A tap on an answer label removes it, flies a copy back and restores the
 * pick label. A label and its counterpart are found through the same Word, which is set as the tag
 * on each LabelButton and on its mContainer. getResultStatus reads the answer labels in order and
 * passes them, joined, to the question model's checkState.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.question.contract.AnswerChecker;
import app.exercise.question.SentenceSelectQuestion;
import app.model.TextFlag;
import app.config2.AppSettings;
import app.util.DisplayUtil;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordListBuilder;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.LabelButton;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class Q105LabelFragment extends BaseLessonFragment implements WordListBuilder.WordClickListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;
    @BindView(R.id.answer_area)
    PowerFlowLayout mAnswerArea;
    @BindView(R.id.label_container)
    RelativeLayout mLabelContainer;
    @BindView(R.id.pick_area)
    PowerFlowLayout mPickArea;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    @BindView(R.id.main)
    ToolTipRelativeLayout mMain;
    Unbinder viewUnbinder;
    /**
     * Set only by bindSentence; onStartAnswer and getResultStatus read its AudioFileName.
     */
    private Sentence sentence;

    // Moves a tapped label from the pick area to the next slot of the answer area.
    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When isFragmentStateZero returns true, taps do nothing; the same check decides at
            // the end of the flight whether the buttons are enabled again.
            if (isFragmentStateZero()) {
                return;
            }

            // The listener is attached to mContainer, so the tag read here is the Word set there;
            // findViewWithTag on mPickArea returns the first view whose tag equals it, which is
            // the outer LabelButton because a ViewGroup checks itself before its children.
            Word w = (Word) view.getTag();
            playWordAudio(w);
            View sourceView = mPickArea.findViewWithTag(w);

            int[] _location = new int[2];
            sourceView.getLocationOnScreen(_location);
            final View _source = sourceView;

            // The pick label stays in its slot, greyed and not clickable, so the pick area does
            // not reflow; pickClickListener undoes each of these settings.
            if (_source instanceof LabelButton) {
                LabelButton _label = (LabelButton) _source;
                _label.setWordLayoutInvisible(true);
                _label.setCardViewBackgoundColor(R.color.color_gray_diable_with_alpha);
                _label.setCardViewClickable(false);
                _label.setCardViewElevation(0);
                _source.setClickable(false);
            }

            // The status bar and header bar heights are taken off the screen Y, so the value can
            // serve as a top margin inside mMain for the floating copy.
            int startX = _location[0];
            int startY = _location[1]
                    - DisplayUtil.getStatusBarHeight() - DisplayUtil.getHeaderBarHeight();

            // A floating copy placed by margins in mMain does the moving, so neither flow layout
            // changes while it flies.
            LabelButton mLabel = new LabelButton(getContext());
            mLabel.setType(1).setLabelState(1).setWord(w);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            rlp.setMargins(startX, startY, 0, 0);
            mLabel.setLayoutParams(rlp);
            mLabel.setWordLayoutMarginBotton(1);
            mLabel.setWordLayoutPaddingBottom(1);
            mMain.addView(mLabel);

            // The answer label is added straight away but kept invisible, so mAnswerArea holds its
            // slot while the copy flies; it is made visible in onAnimationEnd. Its clicks go to
            // pickClickListener.
            LabelButton mAnswerLabel = new LabelButton(getContext());
            mAnswerLabel.setType(1).setLabelState(1).setWord(w);

            RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            sp.topMargin = DisplayUtil.dpToPx(15.0F);
            mAnswerLabel.setWordLayoutMarginBotton(2);
            mAnswerLabel.setWordLayoutPaddingBottom(1);

            mAnswerLabel.setLayoutParams(sp);
            mAnswerLabel.setVisibility(View.INVISIBLE);

            mAnswerLabel.mContainer.setOnClickListener(pickClickListener);
            mAnswerLabel.setTag(w);
            mAnswerLabel.mContainer.setTag(w);
            mAnswerArea.addView(mAnswerLabel);

            // The slot position is relative to mAnswerArea; adding its screen location and taking
            // off the bar heights puts it in the same space as startX/startY. Example: start (40,
            // 900) with bars 24+56 gives startY 820; answer area at (0, 300), slot (120, 0): dx =
            // 120+0-40 = 80, dy = 0+300-80-820 = -600.
            Point to = mAnswerArea.getNextChildPosition(_source);

            int[] location2 = new int[2];
            mAnswerArea.getLocationOnScreen(location2);

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0.0F,
                    to.x + location2[0] - startX,
                    0.0F,
                    to.y + location2[1] - DisplayUtil.getStatusBarHeight() - DisplayUtil.getHeaderBarHeight()  - startY
            );

            // fillAfter keeps the copy at the target until onAnimationEnd hides it. The 100 ms
            // duration is the same as the start delays set on the LayoutTransition in setupView.
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(100);

            final LabelButton finalLabel = mLabel;
            final LabelButton _oLabel = mAnswerLabel;
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The copy is hidden at once, and its removal from mMain is posted so that it
                    // runs after this callback has returned.
                    finalLabel.setVisibility(View.INVISIBLE);
                    finalLabel.clearAnimation();

                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            mMain.removeView(finalLabel);
                        }
                    });

                    _oLabel.setVisibility(View.VISIBLE);

                    // The buttons are enabled only if isFragmentStateZero did not become true
                    // during the 100 ms flight.
                    if (!isFragmentStateZero()) {
                        setButtonsEnabled(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mLabel.startAnimation(translateAnimation);
        }
    };

    // Moves a tapped label from the answer area back to its place in the pick area.
    View.OnClickListener pickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFragmentStateZero()) {
                return;
            }

            Word w = (Word) v.getTag();
            playWordAudio(w);

            // Start is the answer label. The end is the greyed pick label, which never left its
            // slot, so the copy lands exactly where the word came from.
            View sourceView = mAnswerArea.findViewWithTag(w);

            int[] location = new int[2];
            sourceView.getLocationOnScreen(location);
            int startX = location[0];
            int startY = location[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

            View targetView = mPickArea.findViewWithTag(w);

            int[] location2 = new int[2];
            targetView.getLocationOnScreen(location2);
            int endX = location2[0];
            int endY = location2[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

            // Unlike the copy in answerClickListener, this copy gets no word-layout margin or
            // padding calls.
            LabelButton mLabel = new LabelButton(getContext());
            mLabel.setType(1).setLabelState(1).setWord(w);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            rlp.setMargins(startX, startY, 0, 0);
            mLabel.setLayoutParams(rlp);

            mMain.addView(mLabel);

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0.0F,
                    endX - startX,
                    0.0F,
                    endY - startY
            );
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(100);

            final LabelButton finalLabel = mLabel;
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The answer label is removed as the flight starts, so mAnswerArea's
                    // transition closes the gap during the flight; removing the last one disables
                    // the buttons.
                    mAnswerArea.removeView(mAnswerArea.findViewWithTag(w));

                    if (mAnswerArea.getChildCount() == 0) {
                        setButtonsEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restores each setting that answerClickListener changed on the pick label:
                    // visibility, word layout, white background, clickability and elevation 2.
                    LabelButton bt = (LabelButton) mPickArea.findViewWithTag(w);
                    bt.setVisibility(View.VISIBLE);
                    bt.setWordLayoutInvisible(false);
                    bt.setCardViewBackgoundColor(android.R.color.white);
                    bt.setCardViewClickable(true);
                    bt.setCardViewElevation(2);
                    bt.setClickable(true);

                    finalLabel.setVisibility(View.GONE);
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            mMain.removeView(finalLabel);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mLabel.startAnimation(translateAnimation);
        }
    };

    /**
     * Starts as an empty LocalizedText. bindSentence replaces it with the question's displayed
     * answer, and getResultStatus copies it into the ContentText.
     */
    private LocalizedText displayedAnswer = new LocalizedText();

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus answer) {
        final List<TextFlag> list = new ArrayList<>();
        Observable.fromIterable(question.getKp())
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint kp) throws Exception {
                        TextFlag f = new TextFlag();
                        f.checked = answer.isRight();
                        f.text = kp.Id;
                        list.add(f);
                    }
                });
        return list;
    }

    /**
     * Adds one LabelButton per non-null word, in list order. Each button is tagged with its Word
     * on both itself and mContainer, and clicks on mContainer go to answerClickListener. Because
     * observeOn posts to the main thread, the buttons are added after this call returns; the
     * isAdded check drops words delivered once the fragment is detached.
     */
    private void populateButtons(final Context context, final List<Word> words, final ViewGroup container) {

        Observable.fromIterable(words)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word word) throws Exception {
                        return word != null;
                    }
                })
                .subscribe(new Consumer<Word>() {
                    @Override
                    public void accept(Word word) throws Exception {
                        if (!isAdded()) {
                            return;
                        }

                        LabelButton btn = new LabelButton(getContext());
                        btn.setType(1).setLabelState(1).setWord(word);

                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                        );

                        p.topMargin = DisplayUtil.dpToPx(5.0F);
                        btn.setLayoutParams(p);
                        btn.setTag(word);
                        btn.mContainer.setTag(word);
                        btn.mContainer.setOnClickListener(answerClickListener);
                        btn.setWordLayoutMarginBotton(1);
                        btn.setWordLayoutPaddingBottom(1);
                        container.addView(btn);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before setupView, which reads the bound views; setupView's status code
        // is not used here.
        View view = createView(inflater, R.layout.fragment_q105, container);
        viewUnbinder = ButterKnife.bind(this, view);

        setupView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewUnbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns 0 and shows the translation as the title when the question is a
     * SentenceSelectQuestion. Returns -1 otherwise, or when isAdded() is false, leaving sentence and
     * displayedAnswer unchanged.
     */
    private int bindSentence(AnswerChecker q) {
        if (!isAdded()){
            return -1;
        }
        if (q instanceof SentenceSelectQuestion) {
            sentence = ((SentenceSelectQuestion) q).getSentence();
            this.displayedAnswer = ((SentenceSelectQuestion) q).getDisplayedAnswer();
            mTitle.setText(sentence.Trans);
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Measures a throwaway label set up like an answer label (word margin 2, padding 1).
     * measure(0, 0) passes UNSPECIFIED specs, so it reports the label's natural height. Layout
     * margins are not part of the measured height, so the 15 dp top margin is added back. Example:
     * 120 px measured at density 3 gives 120 + 45 = 165.
     */
    private void updateDefaultItemHeight() {
        LabelButton label = new LabelButton(getContext());
        label.setType(1).setLabelState(1).setWord(LabelButton.getWordForHeightMeasurement());

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        p.topMargin = DisplayUtil.dpToPx(15.0F);
        label.setLayoutParams(p);
        label.setWordLayoutMarginBotton(2);
        label.setWordLayoutPaddingBottom(1);

        label.measure(0, 0);
        int h = label.getMeasuredHeight() + DisplayUtil.dpToPx(15.0F);
        // mAnswerArea is null once onDestroyView has unbound the views.
        if (mAnswerArea != null) {
            mAnswerArea.setDefaultItemHeight(h);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        updateDefaultItemHeight();

        for (int i = 0; i < mPickArea.getChildCount(); i++) {
            ((LabelButton) mPickArea.getChildAt(i)).refreshWordLayout();
        }
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            ((LabelButton) mAnswerArea.getChildAt(i)).refreshWordLayout();
        }
    }

    @Override
    public void onWordClick(Word w, View v, final FinishCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
        if (isShortcut()) {
            return;
        }
        playWord(w, v);
    }

    @Override
    public void onStartAnswer() {
        if (sentence != null) {
            if (!TextUtils.isEmpty(sentence.AudioFileName)) {
                playFile(sentence.AudioFileName, true, false);
            }

        }
    }

    /**
     * Skips null words and shortcut mode; the audio file name is built from the word's Pron.
     */
    final void playWordAudio(Word w) {
        if (w == null) {
            return;
        }

        if (isShortcut()) {
            return;
        }
        String audio = WordTextHelper.buildAudioFileName(w.Pron);
        playFile(audio, true, true);
    }

    @Override
    protected int setupView() {
        if(question == null){
            return -1;
        }
        initBaseViews();

        // Makes the scroll content at least the screen height minus the header bar.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());

        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
        titleLp.topMargin = getOffsetPx(true);
        mTitleContainer.setLayoutParams(titleLp);

        // APPEARING, DISAPPEARING and CHANGING get null animators, so labels appear and vanish
        // instantly. CHANGE_APPEARING and CHANGE_DISAPPEARING keep their default animators, so
        // neighbours slide into place after a 100 ms delay. Both areas share this one transition
        // object.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, null);
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGING, null);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 100);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 100);
        transition.setStartDelay(LayoutTransition.CHANGING, 100);
        mAnswerArea.setLayoutTransition(transition);
        mPickArea.setLayoutTransition(transition);

        populateButtons(getContext(), ((SentenceSelectQuestion) question.Model).getOptions(), mPickArea);
        updateDefaultItemHeight();

        return bindSentence(question.Model);
    }

    @Override
    protected int getResultStatus() {
        if (!isFragmentStateZero()) {
            playFile(sentence.AudioFileName, true, false);
        }

        resetFragmentState();

        // The answer is built from the answer labels in order. A non-zero display setting uses
        // each word's hanzi text and zero uses its separated pinyin. The parts are joined by
        // TextMatcher.joinWithUnderscore and checked by the model's checkState, whose value is
        // returned.
        List<String> words = new ArrayList<>();
        int answerType = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();

        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            LabelButton btn = (LabelButton) mAnswerArea.getChildAt(i);
            if (answerType != 0) {
                words.add(WordTextHelper.getHanziText(btn.getWord()));
            } else {
                words.add(btn.getWord().getSepPinyin());
            }
        }
        String userAnswer = TextMatcher.joinWithUnderscore(words);
        int state = question.Model.checkState(userAnswer);

        // The ContentText takes the displayed answer's pinyin, Chinese content and translation; a
        // null displayedAnswer leaves it empty.
        ContentText ct = new ContentText();
        if (this.displayedAnswer != null) {
            ct.setPinyin(this.displayedAnswer.Pinyin);
            ct.setText(this.displayedAnswer.getChineseContent(getActivity()));
            ct.setTrans(this.displayedAnswer.Trans);
        }
        this.setContentText(ct);

        return state;
    }

    @Override
    public String getCurrentAnswer() {
        // Return hanzi combination
        StringBuilder resBuilder = new StringBuilder();
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            LabelButton btn = (LabelButton) mAnswerArea.getChildAt(i);
            resBuilder.append(WordTextHelper.getHanziText(btn.getWord()));
        }
        return resBuilder.toString();
    }
}
