/*
 * Shows counts and progress for the user's review material and launches review sessions or lists
 * when the user taps. refreshReviewData runs on a new worker thread. It collects valid ids from
 * completed lessons, compares them with the ids already in the spaced-repetition store and counts
 * playable and per-type items. It schedules any ids missing from that store and then posts a
 * message to refreshHandler. The handler runs refreshProgressViews on the fragment's thread to
 * fill in the red dots, progress text and wave balls. A refresh is started on resume, when the
 * page becomes visible after its view exists, and on a bus event of type 0. The click methods read
 * the stored counts to decide whether to show a toast or start an activity with type and state
 * extras.
 */
package com.teltatro.vietnam.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.content.model.Topic;
import app.database.KnowledgePointDao;
import app.kp.resource.KpResourceManager;
import app.kp.resource.ResourceKeyUtils;
import app.kp.resource.SessionPlanner;
import app.lesson.manager.TopicRepository;
import app.lesson.state.UserDataRefreshEvent;
import app.study.queue.QuestionPicker;
import app.util.NetworkUtil;
import app.util.ListUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.KpWaveBall;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.home.view.ReviewIcon;
import com.teltatro.vietnam.review.activity.ResourceReviewListActivity;
import com.teltatro.vietnam.review.activity.ReviewLoadingActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields bound here are nulled by unbinder.unbind in onDestroyView.
 */
public class ReviewFragment extends Fragment {

    @BindView(R.id.normal)
    ReviewIcon mNormal;
    @BindView(R.id.character)
    ReviewIcon mCharacter;
    @BindView(R.id.difficult)
    ReviewIcon mDifficult;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.word_btn)
    LinearLayout mWordBtn;
    @BindView(R.id.character_btn)
    LinearLayout mCharacterBtn;
    @BindView(R.id.grammar_btn)
    LinearLayout mGrammarBtn;

    @BindView(R.id.word_progress)
    TextView mWordProgress;
    @BindView(R.id.character_progress)
    TextView mCharacterProgress;
    @BindView(R.id.grammar_progress)
    TextView mGrammarProgress;
    @BindView(R.id.video)
    ReviewIcon mVideo;

    /**
     * These three helpers are created in onCreateView with the fragment's context and are then
     * used from the worker thread in refreshReviewData.
     */
    KnowledgePointDao srsKpManager;
    KpResourceManager progressManager;
    QuestionPicker reviewDataManager;

    Unbinder unbinder;
    /**
     * Every count starts at -1 to mean not yet computed. The click guards test only for 0, so taps
     * made before the first refresh completes are not blocked.
     */
    int normalReviewCount = -1;
    int difficultReviewCount = -1;

    int wordReviewCount = -1;
    int characterReviewCount = -1;
    int grammarReviewCount = -1;

    /**
     * Number of playable character ids; it drives the character red dot. characterReviewCount, by
     * contrast, counts all valid character ids, playable or not.
     */
    int characterRedDotCount = -1;

    /**
     * Totals last passed to updateProgress; they are the denominators of the progress text and
     * ratios.
     */
    private int totalWordCount = -1;
    private int totalGrammarCount = -1;
    private int totalCharacterCount = -1;

    /**
     * Set only by updateRedDots; the start methods use them to choose review_state (1 when the
     * value is positive, else 0).
     */
    private int normalRedDotNum = -1;
    private int difficultRedDotNum = -1;
    private int characterRedDotNum = -1;
    private int videoRedDotNum = -1;
    @BindView(R.id.word_ball)
    KpWaveBall mWordBall;
    @BindView(R.id.character_ball)
    KpWaveBall mCharacterBall;
    @BindView(R.id.grammar_ball)
    KpWaveBall mGrammarBall;

    /**
     * Set in onCreateView so setUserVisibleHint does not refresh before the bound views exist.
     */
    private boolean viewCreated = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * worker's message is handled there. isAdded skips the view update if the fragment was
     * detached while the worker ran.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                refreshProgressViews();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        // Binding has to happen before mVideo is touched two lines down.
        unbinder = ButterKnife.bind(this, view);
        srsKpManager = new KnowledgePointDao(getContext());
        progressManager = new KpResourceManager(getContext());
        reviewDataManager = new QuestionPicker(getContext());
        // The premium label starts shown; refreshVideoLabel in onResume hides it when a user type
        // is found.
        mVideo.setLabelIcon(R.drawable.icon_premium);

        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so counts picked up while another screen was open
        // appear on return.
        refreshVideoLabel();
        refreshReviewData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means bus events reach
        // onUserDataRefreshEvent only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The wave-ball animations are stopped whenever the fragment leaves the started state.
        mGrammarBall.stopAnimation();
        mCharacterBall.stopAnimation();
        mWordBall.stopAnimation();
    }

    public void refreshReviewData() {
        // A new thread is started on each call, so the database and scheduling work stays off the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ids already held by the spaced-repetition store; anything valid but not listed
                // here is treated as missing.
                List<String> srsKpids = srsKpManager.getAllSRSKpids();

                //find and schedule missing kpIds
                List<String> missingKpIds = new ArrayList<>();
                // Completed lessons come back grouped by topic; the loop flattens every topic's
                // lesson ids into one list.
                Map<Topic, List<String>> validTopics = TopicRepository.getCompletedLessonsByTopic(BaseApplication.getContext(), true);
                Iterator<Map.Entry<Topic, List<String>>> topicIt = validTopics.entrySet().iterator();
                List<String> lessons = new ArrayList<>();
                while (topicIt.hasNext()) {
                    List<String> lessonIds = topicIt.next().getValue();
                    lessons.addAll(lessonIds);
                }
                // The filtered result is handled as knowledge-point ids from here on; every later
                // count derives from it.
                List<String> validKpIds = progressManager.filterValidIds(lessons);
                for (String kpId : validKpIds) {
                    // contains on a List is a linear scan, so this loop costs roughly valid ids
                    // times stored ids.
                    if (!srsKpids.contains(kpId)) {
                        missingKpIds.add(kpId);
                    }
                }

                List<String> grammarCharWordKpIds = new ArrayList<>();
                List<String> characterKpIds = new ArrayList<>();

                // Valid ids are split into two lists with ResourceKeyUtils filters: one for
                // grammar and word ids, one for character ids.
                grammarCharWordKpIds.addAll(ResourceKeyUtils.filterGOrWPrefixed(validKpIds));
                characterKpIds.addAll(ResourceKeyUtils.filterCPrefixed(validKpIds));

                // For example, with 6 grammar/word ids of which 5 are playable and 4 character ids
                // of which 2 are playable, normalReviewCount is 5 and characterRedDotCount is 2.
                normalReviewCount = reviewDataManager.filterPlayable(grammarCharWordKpIds).size();
                characterRedDotCount = reviewDataManager.filterPlayable(characterKpIds).size();
                difficultReviewCount = srsKpManager.getDifficultKpCount();

                // The per-type counts are taken from the unfiltered lists, so they count all
                // learned items of each type, not just the playable ones.
                wordReviewCount = ResourceKeyUtils.filterWPrefixed(grammarCharWordKpIds).size();
                characterReviewCount = characterKpIds.size();
                grammarReviewCount = ResourceKeyUtils.filterGPrefixed(grammarCharWordKpIds).size();

                // Scheduling failures are only logged, so the counts above are still posted to the
                // views.
                if (ListUtil.isNotEmpty(missingKpIds)) {
                    try {
                        SessionPlanner.scheduleWordsByIds(BaseApplication.getContext(), missingKpIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // views are updated on the main thread
                refreshHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataRefreshEvent (UserDataRefreshEvent holder) {
        if (holder != null && holder.getType() == 0) {
            refreshReviewData();
        }
    }

    @OnClick({R.id.normal, R.id.character, R.id.difficult, R.id.video, R.id.word_btn, R.id.character_btn, R.id.grammar_btn})
    public void onViewClicked(View view) {
        // One handler serves seven ids and dispatches on the tapped view's id.
        switch (view.getId()) {
            case R.id.normal:
                startNormalReview();
                break;
            case R.id.character:
                startCharacterReview();
                break;
            case R.id.difficult:
                startDifficultReview();
                break;
            case R.id.video:
                startVideoReview();
                break;
            case R.id.word_btn:
                openWordList();
                break;
            case R.id.character_btn:
                openCharacterList();
                break;
            case R.id.grammar_btn:
                openGrammarList();
                break;


        }
    }

    /**
     * Opens the list screen with resource_type 1; a count of exactly 0 shows the not-studied toast
     * instead.
     */
    private void openCharacterList() {
        if (characterReviewCount ==0) {
            Toast.makeText(getContext(), R.string.train_info_not_study, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isAdded() && getActivity() != null) {
            Intent swipeIntent = new Intent(getContext(), ResourceReviewListActivity.class);
            swipeIntent.putExtra("resource_type", 1);
            startActivity(swipeIntent);
        }
    }

    /**
     * Starts a review with review_type 3; review_state is 1 when the character red dot is
     * positive.
     */
    private void startCharacterReview() {
        if (characterReviewCount ==0) {
            Toast.makeText(getContext(), R.string.train_info_not_study, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isAdded() && getActivity() != null) {
            Intent swipeIntent = new Intent(getContext(), ReviewLoadingActivity.class);
            swipeIntent.putExtra("review_type", 3);
            swipeIntent.putExtra("review_state", characterRedDotNum > 0 ? 1 : 0);
            startActivity(swipeIntent);
        }
    }

    /**
     * With a difficult count of 0 this returns silently, with no toast, and any other value
     * launches review_type 4 with review_state fixed at 1.
     */
    private void startDifficultReview() {
        if (difficultRedDotNum ==0) {
            return;
        }
        if (isAdded() && getContext() != null) {
            Intent swipeIntent = new Intent(getContext(), ReviewLoadingActivity.class);
            swipeIntent.putExtra("review_type", 4);
            swipeIntent.putExtra("review_state", 1);
            startActivity(swipeIntent);
        }
    }

    /**
     * The review is blocked only when both word and grammar counts are 0; for example, 0 words and
     * 3 grammar items still launches review_type 2.
     */
    private void startNormalReview() {
        if (isAdded() && getContext() != null) {
            if (wordReviewCount == 0 && grammarReviewCount == 0) {
                Toast.makeText(getContext(), R.string.train_info_not_study, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent swipeIntent = new Intent(getContext(), ReviewLoadingActivity.class);
            swipeIntent.putExtra("review_type", 2);
            swipeIntent.putExtra("review_state", normalRedDotNum > 0 ? 1 : 0);
            startActivity(swipeIntent);
        }

    }

    private void openGrammarList() {
        if (grammarReviewCount ==0) {
            Toast.makeText(getContext(), R.string.train_info_not_study, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isAdded() && getActivity() != null) {
            Intent swipeIntent = new Intent(getContext(), ResourceReviewListActivity.class);
            swipeIntent.putExtra("resource_type", 2);
            startActivity(swipeIntent);
        }
    }

    /**
     * Uses the same word/grammar guard as normal review. If a user type exists and
     * invalidateIfExpired returns true, nothing is launched. An IOException is only logged, and
     * the launch goes ahead.
     */
    private void startVideoReview() {
        if (isAdded() && getActivity() != null) {
            if (wordReviewCount == 0 && grammarReviewCount == 0) {
                Toast.makeText(getContext(), R.string.train_info_not_study, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                if (NetworkUtil.hasUserType(BaseApplication.getContext())
                        && NetworkUtil.invalidateIfExpired(BaseApplication.getContext())) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent swipeIntent = new Intent(getContext(), ReviewLoadingActivity.class);
            swipeIntent.putExtra("review_type", 5);
            swipeIntent.putExtra("review_state", videoRedDotNum > 0 ? 1 : 0);
            startActivity(swipeIntent);

        }
    }

    /**
     * Opens the list screen with resource_type 0 unless the word count is exactly 0.
     */
    private void openWordList() {
        if (wordReviewCount ==0) {
            Toast.makeText(getContext(), R.string.train_info_not_study, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isAdded() && getActivity() != null) {
            Intent swipeIntent = new Intent(getContext(), ResourceReviewListActivity.class);
            swipeIntent.putExtra("resource_type", 0);
            startActivity(swipeIntent);
        }
    }

    /**
     * mVideo is null before binding and after unbind, so this method does nothing then. An
     * IOException leaves hasUserType false, so the premium label is shown.
     */
    private void refreshVideoLabel() {
        if (mVideo == null) {
            return;
        }
        boolean hasUserType = false;

        try {
            hasUserType = NetworkUtil.hasUserType(BaseApplication.getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (hasUserType) {
            mVideo.hideLabelIcon();
        } else {
            mVideo.setLabelIcon(R.drawable.icon_premium);
        }
    }

    private void refreshProgressViews() {
        // The video icon's red dot is given normalReviewCount, the same value as the normal icon's
        // dot.
        updateRedDots(normalReviewCount, characterRedDotCount, difficultReviewCount, normalReviewCount);

        updateProgress(wordReviewCount, characterReviewCount, grammarReviewCount,
                progressManager.getTotalWordsCount(),
                progressManager.getTotalCharCount(),
                progressManager.getTotalGrammarsCount());

        // The six controls are made clickable here, once counts have arrived from the worker.
        mNormal.setClickable(true);
        mCharacter.setClickable(true);
        mDifficult.setClickable(true);
        mWordBtn.setClickable(true);
        mCharacterBtn.setClickable(true);
        mGrammarBtn.setClickable(true);
    }

    /**
     * Sets each label to count/total and each ball's level to count/total as a float. For example,
     * 3 words of 12 gives "3/12" and 0.25. The 1.0f makes the division float, so a total of 0
     * yields NaN or Infinity instead of throwing.
     */
    public void updateProgress(int wordCount, int characterCount, int grammarCount, int totalWordCount, int totalCharCount, int totalGrammarCount) {
        this.totalWordCount = totalWordCount;
        this.totalCharacterCount = totalCharCount;
        this.totalGrammarCount = totalGrammarCount;
        this.mCharacterProgress.setText(characterCount + "/" + this.totalCharacterCount);
        this.mGrammarProgress.setText(grammarCount + "/" + this.totalGrammarCount);
        this.mWordProgress.setText(wordCount + "/" + this.totalWordCount);

        this.mWordBall.setWaterLevelRatio(wordCount * 1.0f / (this.totalWordCount));
        this.mCharacterBall.setWaterLevelRatio(characterCount * 1.0f / (this.totalCharacterCount));
        this.mGrammarBall.setWaterLevelRatio(grammarCount * 1.0f / this.totalGrammarCount);

        mWordBall.startAnimation();
        mWordBall.stopAnimation();

        mCharacterBall.startAnimation();
        mCharacterBall.stopAnimation();

        mGrammarBall.startAnimation();
        mGrammarBall.stopAnimation();
    }

    /**
     * Stores the four values for the start methods' review_state choice and pushes them to the
     * icons. A difficult count of 0 or less marks that icon read; a positive one sets its dot
     * again and switches it to the pink gradient.
     */
    public void updateRedDots(int normalReviewCount, int characterReviewCount, int difficultReviewCount, int videoCount) {
        normalRedDotNum = normalReviewCount;
        characterRedDotNum = characterReviewCount;
        difficultRedDotNum = difficultReviewCount;
        videoRedDotNum = videoCount;

        mNormal.setRedDotNum(normalReviewCount);
        mCharacter.setRedDotNum(characterReviewCount);
        mDifficult.setRedDotNum(difficultReviewCount);
        mVideo.setRedDotNum(videoCount);

        if (difficultReviewCount <= 0) {
            mDifficult.markRead();

        } else {
            mDifficult.setRedDotNum(difficultReviewCount);
            mDifficult.setReviewIcon(R.drawable.bg_pink_gradient_vertical);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && viewCreated) {
            refreshVideoLabel();
            this.refreshReviewData();
        }
    }
}
