/*
 * Shows a two-speaker dialogue with one missing line and lists sentence options vertically; the
 * tapped option is graded against the question model. setupDialog queues two play units, one per
 * speaker line, and wires the dialog's speaker clicks to play the matching audio. While the
 * fragment is started, audio state events arrive through EventBus and drive speakerAPlaying and
 * speakerBPlaying. A click marks a speaker as pending (0), a state-0 event promotes the pending
 * speaker to playing (1) and animates it, and states 1 to 3 return non-pending speakers to -1 and
 * idle both speakers.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.LocalizedText;
import app.content.model.KnowledgePoint;
import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.Word;
import app.exercise.question.DialogueChoiceQuestion;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.SentenceItemAdapter;
import app.lesson.state.AudioStateEvent;
import app.lesson.wordview.WordListBuilder;
import app.model.TextFlag;
import app.question.contract.AnswerChecker;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.lesson.view.LessonDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q24DialogSelectFragment extends BaseLessonFragment implements WordListBuilder.WordClickListener{

    private static final int NO_SELECTION = -1;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.dialog)
    LessonDialog mDialog;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.scroll_holder)
    LinearLayout mScrollHolder;


    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    /**
     * Assigned in setupDialog; refresh and getResultStatus dereference it.
     */
    private SentenceItemAdapter optionAdapter;
    /**
     * Kept so refresh can render the dialogue sentence again.
     */
    private DialogueChoiceQuestion currentItem;
    /**
     * Here this holds the index returned by addPlayUnit, not an option position. It is passed on
     * to addIndexedPlayUnit.
     */
    private int selectedIndex = NO_SELECTION;
    /**
     * Index of the second queued play unit; getResultStatus and onStartAnswer play it.
     */
    private int audioIndex = NO_SELECTION;
    /**
     * Position of the tapped option; stays NO_SELECTION until a tap, which makes getResultStatus
     * return 2.
     */
    private int selectedOption = NO_SELECTION;

    private LocalizedText currentWord = new LocalizedText();

    private boolean roleA = true;
    // -1 空闲，0 等待播放，1 正在播放
    private int speakerAPlaying = -1;
    private int speakerBPlaying = -1;

    /*
                               对比Q23WordSelectFragment
                        整个逻辑是相似的，只是显示界面的窗口显示稍微不同。
    * */

    private int setupDialog(AnswerChecker question) {
        // Returns 0 when set up, or -1 when isAdded() is false or the question is not a
        // DialogueChoiceQuestion. refresh relies on currentItem and optionAdapter being set here.
        if (isAdded() && question instanceof DialogueChoiceQuestion) {

            final DialogueChoiceQuestion q = (DialogueChoiceQuestion) question;

            currentItem = q;

            // Minimum height is the screen height minus the header bar height, for example 1920
            // minus 144, giving 1776 px.
            mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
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


            optionAdapter = new SentenceItemAdapter(getContext());
            optionAdapter.setDatas(q.getOptions());
            optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, View view, ItemViewHolder holder) {
                    selectedOption = pos;

                    dismissTooltips();
                    setButtonsEnabled(true);
                }
            });
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
            mRv.setAdapter(optionAdapter);


            // IsRoleA decides the queue order. When true, MissingSentence is queued first and
            // Sentence second; otherwise the order is reversed. In both cases the second unit is
            // added with the first unit's index.
            if(q.IsRoleA) {
                roleA = true;
                selectedIndex = addPlayUnit(1, q.MissingSentence.AudioFileName, null);
                audioIndex = addIndexedPlayUnit(1,q.Sentence.AudioFileName, null, selectedIndex, false);
            } else {
                roleA = false;
                selectedIndex = addPlayUnit(1, q.Sentence.AudioFileName, null);
                audioIndex = addIndexedPlayUnit(1, q.MissingSentence.AudioFileName, null, selectedIndex, false);
            }

            // Tapping the container marks speaker B as pending before the audio starts, so the
            // next state-0 event animates B.
            mDialog.setContainerListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speakerBPlaying = 0;
                    playFile(q.Sentence.AudioFileName, true, false);
                }
            });

            mDialog.setSpeakerAListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaker A playback only starts when isFragmentStateZero() holds; otherwise
                    // the tap does nothing.
                    if(isFragmentStateZero()) {
                        speakerAPlaying = 0;
                        playFile(q.MissingSentence.AudioFileName, true, false);
                    }
                }
            });

            WordListBuilder.WordClickConfig config = new WordListBuilder.WordClickConfig();
            config.wordClickListener = this;
            // 填充显示 word view 内容 -- dialog
            mDialog.renderLesson(getContext(), q.Sentence, config);

            // Taken after the dialogue is rendered; it may be null, which getResultStatus checks.
            currentWord = question.getDisplayedAnswer();
            return 0;
        }

        // 容错处理
        return -1;
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        final  List<TextFlag> list = new ArrayList<>();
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
        // Resets state and dismisses tooltips before the second unit is replayed and the speaker
        // colour is changed.
        resetFragmentState();

        dismissTooltips();

        // 播放
        playUnitByIndex(audioIndex);

        mDialog.setSpeakerColor(R.color.color_green);


        if(selectedOption != NO_SELECTION) {
            // The checkState code goes to the adapter unchanged and is also returned.
            r = question.Model.checkState(optionAdapter.getItem(selectedOption));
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
        View v = createView(inflater, R.layout.fragment_q24, container);
        // onDestroyView() calls unbind() on this.
        unbinder = ButterKnife.bind(this, v);
        // setupView uses the bound views and so must follow ButterKnife.bind.
        setupView();
        return v;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes the @Subscribe handlers below. onStop() removes the subscription, so the two must
        // stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop means no speaker updates reach a stopped fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Requires setupDialog to have returned 0, since optionAdapter and currentItem are
        // assigned only there.
        optionAdapter.refresh();

        dismissTooltips();

        WordListBuilder.WordClickConfig config = new WordListBuilder.WordClickConfig();
        config.wordClickListener = this;
        // 填充显示 word view 内容 -- dialog
        mDialog.renderLesson(getContext(), currentItem.Sentence, config);
    }

    @Override
    public void onWordClick(Word w, View v, FinishCallback callback) {
        if(callback != null) {
            callback.onFinish();
        }

        if(isShortcut()) {
            return;
        }

        // mDialog is null once the views are unbound, hence the check. Both speakers go idle
        // before the word plays.
        if(mDialog != null) {
            mDialog.setSpeakerAIdle();
            mDialog.setSpeakerBIdle();
        }
        playWord(w, v);
    }

    /**
     *                      音频状态改变时，更新对话中说话者的显示
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent event) {
        // Trace: a container tap sets B to 0; event 0 animates B and sets it to 1; a later event 2
        // sees B is not 0, resets it to -1 and idles both speakers. Pending (0) flags survive
        // states 1 to 3, so a later state 0 can still start their animation. Any other state value
        // is ignored.
        switch (event.state) {
            case 1:
            case 2:
            case 3:
                if(speakerAPlaying != 0) {
                    speakerAPlaying = -1;
                }

                if(speakerBPlaying != 0) {
                    speakerBPlaying = -1;
                }

                mDialog.setSpeakerBIdle();
                mDialog.setSpeakerAIdle();
                break;
            case 0:
                // Speaker B is checked first, so when both are pending only B is animated on this
                // event.
                if(speakerBPlaying == 0) {
                    mDialog.animateSpeakerB();
                    speakerBPlaying = 1;
                } else if(speakerAPlaying == 0) {
                    mDialog.animateSpeakerA();
                    speakerAPlaying = 1;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveTipEvent(ToolTipRelativeLayout.DismissEvent event) {
        // Resets the dialogue's word backgrounds whenever a tooltip is dismissed, if the view is
        // still bound.
        if(mDialog != null) {
            mDialog.resetWordBackgrounds();
        }
    }
    @Override
    protected int setupView() {
        // With no question, nothing is set up and -1 is returned; otherwise the result of
        // setupDialog is returned.
        if(question == null) return -1;

        initBaseViews();

        return setupDialog(question.Model);
    }

    @Override
    public void onStartAnswer() {
        // Plays the second queued unit, the one at audioIndex.
        playUnitByIndex(audioIndex);
    }
}
