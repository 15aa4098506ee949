package com.teltatro.vietnam.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.model.Course;
import app.content.model.LessonMeta;
import app.content.model.Topic;
import app.content.model.Unit;
import app.database.VideoProgressDao;
import app.grammar.adapter.GrammarLessonAdapter;
import app.grammar.widget.GrammarUnitCard;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.manager.LessonDownloadManager;
import app.lesson.manager.LessonManager;
import app.lesson.manager.TopicRepository;
import app.model.PlaybackState;
import app.util.ClickGuard;
import app.util.ListUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.lesson.activity.NormalLessonActivity;
import com.teltatro.vietnam.lesson.activity.ShortCutActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;
import com.teltatro.vietnam.review.activity.ReviewLoadingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the lessons of the topic HomeFragment opened ("intent_t_t" type, "intent_t_i" index). A
 * tap on an open lesson has LessonDownloadManager fetch and parse it into LessonManager, then
 * starts NormalLessonActivity; a grammar lesson opens this screen again with its id under
 * "intent_l_id", which lists the units of that grammar lesson through GrammarLessonAdapter. A
 * shortcut topic has no list: its lessons are fetched at once and ShortCutActivity starts.
 */
public class LessonListActivity extends BaseActivity implements LessonDownloadManager.DownloadCallback {
    public static final String EXTRA_TOPIC_TYPE = "intent_t_t";
    public static final String EXTRA_TOPIC_INDEX = "intent_t_i";
    /**
     * The grammar lesson whose units are listed; the same key GrammarLessonAdapter passes on.
     */
    public static final String EXTRA_LESSON_ID = "intent_l_id";

    HeaderBar mHeaderBar;
    RecyclerView mLessonList;
    FrameLayout mLoading;
    TextView mLoadingText;

    private Topic topic;
    private LessonAdapter lessonAdapter;
    private String grammarLessonId;
    /**
     * The shortcut index for a shortcut topic, -1 otherwise.
     */
    private int shortcutIndex = -1;
    private LessonMeta pendingLesson;
    private int pendingIndex;
    private LessonDownloadManager downloadManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_list);
        mHeaderBar = findViewById(R.id.header_bar);
        mLessonList = findViewById(R.id.lesson_list);
        mLoading = findViewById(R.id.loading);
        mLoadingText = findViewById(R.id.loading_text);
        mLessonList.setLayoutManager(new LinearLayoutManager(this));
        // Taps on the loading cover are consumed, so no second lesson starts while one loads.
        mLoading.setOnClickListener(v -> { });

        downloadManager = new LessonDownloadManager(this);
        downloadManager.setDownloadListener(this);

        grammarLessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);
        if (!TextUtils.isEmpty(grammarLessonId)) {
            Course course = LessonManager.getGrammarLessonModel();
            // The grammar lesson must be the one LessonManager parsed last.
            if (course == null || !grammarLessonId.equals(LessonManager.getCurrentLessonId())) {
                finish();
                return;
            }
            mHeaderBar.setTitle(course.Label);
            return;
        }

        int topicType = getIntent().getIntExtra(EXTRA_TOPIC_TYPE, Topic.TYPE_NORMAL);
        int topicIndex = getIntent().getIntExtra(EXTRA_TOPIC_INDEX, -1);
        if (topicType == Topic.TYPE_SHORTCUT) {
            shortcutIndex = topicIndex;
            mHeaderBar.setTitle(getString(R.string.take_shortcut));
            showLoading(getString(R.string.obtain_lesson_data));
            downloadManager.startDownloadForShortCut(shortcutIndex, this);
            return;
        }

        topic = topicIndex < 0 ? null : TopicRepository.getTopicByIndex(topicIndex, this);
        if (topic == null || topic.lessons == null) {
            finish();
            return;
        }
        mHeaderBar.setTitle(topic.title);
        lessonAdapter = new LessonAdapter(this);
        lessonAdapter.setDatas(topic.lessons);
        lessonAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder holder) {
                openLesson(position);
            }
        });
        mLessonList.setAdapter(lessonAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finished lesson changes the states of the lessons, which are the objects listed here.
        if (lessonAdapter != null) {
            TopicRepository.refreshLessonProgress(this);
            lessonAdapter.notifyDataSetChanged();
            showTopicReview();
        } else if (!TextUtils.isEmpty(grammarLessonId) && !isFinishing()) {
            // Rebuilt each time, so the video progress saved by the player shows.
            mLessonList.setAdapter(new GrammarLessonAdapter(this, buildUnitStates(), grammarLessonId));
        }
    }

    /**
     * A topic with finished lessons can be reviewed as a whole: ReviewLoadingActivity prepares the
     * lesson review of this topic ("review_type" 1) from the questions of those lessons.
     */
    private void showTopicReview() {
        View reviewButton = findViewById(R.id.review_topic_btn);
        for (Topic done : TopicRepository.getCompletedLessonsByTopic(this, true).keySet()) {
            if (done.id.equals(topic.id)) {
                reviewButton.setVisibility(View.VISIBLE);
                reviewButton.setOnClickListener(v -> {
                    Intent intent = new Intent(this, ReviewLoadingActivity.class);
                    intent.putExtra("review_type", 1);
                    intent.putExtra("review_topic_id", topic.id);
                    startActivity(intent);
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.setDownloadListener(null);
    }

    @Override
    public void onBackPressed() {
        // Back while a lesson loads cancels the download and stays on the list; a shortcut
        // screen, which has no list, closes.
        if (mLoading.getVisibility() == View.VISIBLE) {
            downloadManager.cancelDownload(false);
            hideLoading();
            if (shortcutIndex < 0) {
                return;
            }
        }
        super.onBackPressed();
    }

    private void openLesson(int position) {
        LessonMeta lesson = lessonAdapter.getItem(position);
        if (lesson == null || ClickGuard.isFastClick()) {
            return;
        }
        if (lesson.lessonState == LessonMeta.STATE_LOCK) {
            Toast.makeText(this, R.string.lesson_state_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        pendingLesson = lesson;
        pendingIndex = position;
        showLoading(getString(R.string.obtain_lesson_data));
        downloadManager.startDownloadById(lesson.id, this);
    }

    /**
     * Runs once the lesson and its resources are ready in LessonManager.
     */
    private void startLoadedLesson() {
        hideLoading();
        if (shortcutIndex >= 0) {
            Intent intent = new Intent(this, ShortCutActivity.class);
            intent.putExtra("sc_index", shortcutIndex);
            startActivity(intent);
            finish();
            return;
        }
        if (pendingLesson == null) {
            return;
        }
        Intent intent;
        if (pendingLesson.type == LessonMeta.TYPE_GRAMMAR) {
            intent = new Intent(this, LessonListActivity.class);
            intent.putExtra(EXTRA_LESSON_ID, pendingLesson.id);
        } else {
            intent = new Intent(this, NormalLessonActivity.class);
            intent.putExtra("intent_t_id", topic.id);
            intent.putExtra("intent_l_id", pendingLesson.id);
            // A completed lesson is taken again as its review step.
            intent.putExtra("intent_l_s", pendingLesson.lessonState == LessonMeta.STATE_REVIEW ? 2 : 1);
            intent.putExtra("intent_l_t", pendingLesson.type);
            intent.putExtra("intent_l_index", pendingIndex);
        }
        pendingLesson = null;
        startActivity(intent);
    }

    /**
     * One entry per unit of the parsed grammar lesson, with its video progress from
     * VideoProgressDao: state 0 not started, 1 part watched, 2 watched to the end.
     */
    private List<PlaybackState> buildUnitStates() {
        List<PlaybackState> items = new ArrayList<>();
        Course course = LessonManager.getGrammarLessonModel();
        if (course == null || !ListUtil.isNotEmpty(course.Units)) {
            return items;
        }
        VideoProgressDao progressDao = new VideoProgressDao(this);
        for (Unit unit : course.Units) {
            if (unit == null) {
                continue;
            }
            PlaybackState state = new PlaybackState();
            state.setUnit(unit);
            state.setColorType(items.size() % 4);
            state.setQuizType(ListUtil.isNotEmpty(unit.Questions)
                    ? GrammarUnitCard.QUIZ_TYPE_CLICKABLE : GrammarUnitCard.QUIZ_TYPE_NONE);
            int progress = 0;
            int duration = 0;
            if (unit.Video != null) {
                Pair<Integer, Integer> saved = progressDao.getVideoProgress(unit.Video.FileName);
                progress = saved.first;
                duration = saved.second;
            }
            state.setCurpos(progress);
            state.setDuration(duration);
            if (duration > 0 && progress >= duration) {
                state.setVideoState(2);
            } else if (progress > 0) {
                state.setVideoState(1);
            } else {
                state.setVideoState(0);
            }
            items.add(state);
        }
        return items;
    }

    private void showLoading(String text) {
        mLoadingText.setText(text);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    // LessonDownloadManager callbacks come from download threads, so each one moves to the UI
    // thread.

    @Override
    public void setTitle(String title) {
        runOnUiThread(() -> mLoadingText.setText(title));
    }

    @Override
    public void onProgress(int progress, String downloadCountDesc) {
    }

    @Override
    public void onComplete() {
        runOnUiThread(() -> {
            if (!isDestroyed2() && !isFinishing()) {
                startLoadedLesson();
            }
        });
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public void onCount(int flag, int count, int total) {
    }

    @Override
    public void onError(int code) {
        runOnUiThread(() -> {
            if (isDestroyed2()) {
                return;
            }
            hideLoading();
            pendingLesson = null;
            if (code != LessonDownloadManager.DownloadCallback.STATE_CANCELLED) {
                Toast.makeText(this, R.string.lesson_download_failed, Toast.LENGTH_SHORT).show();
            }
            // A shortcut screen has nothing to show without its lessons.
            if (shortcutIndex >= 0) {
                finish();
            }
        });
    }

    /**
     * One row per lesson of the topic: its number and whether it is locked, open or completed.
     */
    static class LessonAdapter extends BaseItemAdapter<LessonMeta> {

        LessonAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutID() {
            return R.layout.item_lesson_list;
        }

        @Override
        protected void bindItem(ItemViewHolder holder, int position) {
            LessonMeta lesson = datas.get(position);
            int title = lesson.type == LessonMeta.TYPE_GRAMMAR ? R.string.lesson_list_grammar_item : R.string.lesson_list_item;
            ((TextView) holder.getView(R.id.lesson_title)).setText(context.getString(title, position + 1));
            int state;
            if (lesson.lessonState == LessonMeta.STATE_REVIEW) {
                state = R.string.lesson_state_done;
            } else if (lesson.lessonState == LessonMeta.STATE_UNLOCK) {
                state = R.string.lesson_state_open;
            } else {
                state = R.string.lesson_state_locked;
            }
            ((TextView) holder.getView(R.id.lesson_state)).setText(state);
        }

        @Override
        protected void onItemClicked(ItemViewHolder holder, int position) {
        }

        @Override
        protected void onItemLongClicked(ItemViewHolder holder, int position) {
        }

        @Override
        public void onAnswerResult(int r) {
        }
    }
}
