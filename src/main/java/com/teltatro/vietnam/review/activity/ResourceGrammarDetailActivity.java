/*
 * Shows the detail screen for one grammar knowledge point, identified by a uid passed in the
 * launch intent. onCreate sets up views, reads settings and the uid, and then calls loadDetail.
 * loadDetail either reads the point from local storage at once or first downloads it through
 * KpResourceManager, whose listener returns to loadFromLocal. Once the data is loaded, bindAll
 * fills the title, explanation, video grid and example sentences, and a section with no content is
 * hidden through the Handler. The Handler also carries the finish and error outcomes sent as
 * messages, EventBus delivers video download states, and the collect toggle posts a
 * CollectionChangedEvent for other screens.
 */
package com.teltatro.vietnam.review.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.config2.AppSettings;
import app.content.model.GrammarDetail;
import app.content.model.Sentence;
import app.content.model.VideoInfo;
import app.content.model.Word;
import app.database.KnowledgePointDao;
import app.model.SpeakerStyle;
import app.review.adapter.ReviewDetailAdapter;
import app.review.placeholder.CollectionChangedEvent;
import app.review.placeholder.VideoPlayEvent;
import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.kp.resource.KpResourceManager;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.HighlightSpanUtils;
import app.util.ImageUtils;
import app.util.LocaleUtils;
import app.util.MediaPathUtil;
import app.util.SoundButtonController;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordListBuilder;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.HeightWrapedGridView;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.lesson.fragment.BaseLessonFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WordClickListener so that the activity itself can be set as the click listener for
 * the sentence words built in bindSentences.
 */
public class ResourceGrammarDetailActivity extends BaseActivity implements WordListBuilder.WordClickListener {

    // ── Intent key ───────────────────────────────────────────────────────────────
    private static final String INTENT_UID = "intent_uid";

    // ── Handler message codes ────────────────────────────────────────────────────
    private static final int MSG_CLEAR_FINISH    = 0;
    private static final int MSG_FINISH          = 1;
    private static final int MSG_HIDE_VIDEO      = 2;
    private static final int MSG_HIDE_EXPLANATION = 3;
    private static final int MSG_HIDE_SENTENCES  = 4;
    private static final int MSG_NO_DATA         = 5;
    private static final int MSG_NETWORK_ERROR   = 6;
    private static final int MSG_DOWNLOAD_FAILED = 7;

    // ── Data ─────────────────────────────────────────────────────────────────────
    private int    collectState = 0;
    /**
     * A value of 0 makes bindTitle show the plain Title, and any other value makes it show the
     * Trad title.
     */
    private int    chineseDisplay = 0;
    /**
     * Screen width minus DisplayUtil.dpToPx(30f), computed in initViews and handed to the video
     * adapter. For example, on a 1080-pixel-wide screen where dpToPx(30f) returns 90, it is 990.
     */
    private int    contentWidth;

    private String resourceUid;
    private String userId;
    private String videoUrl;
    private String videoFileName;
    private String videoPath;

    /**
     * After readArguments it holds exactly one element, resourceUid. It is the list passed both to
     * the download call and to getCharDetails, and MSG_CLEAR_FINISH empties it.
     */
    private List<String>       uidList;
    private List<VideoInfo>    videoList;
    private List<Sentence>     sentenceList;
    /**
     * Assigned by loadFromLocal from the first returned detail. Every bind method dereferences it,
     * so binding must not run before that assignment.
     */
    private GrammarDetail      grammarResource;

    private KnowledgePointDao collectStore;
    private KpResourceManager dataManager;

    // ── Views ────────────────────────────────────────────────────────────────────
    private View             loadingView;
    private ScrollView       scrollContainer;
    private TextView         titleText;
    private TextView         explanationText;
    private ImageView        collectButton;
    private RelativeLayout   videoContainer;
    private RelativeLayout   explanationContainer;
    private RelativeLayout   sentenceContainer;
    private RelativeLayout   headerContainer;
    private LinearLayout     sentenceHolder;
    private HeightWrapedGridView  videoGrid;
    private ReviewDetailAdapter   videoAdapter;
    private SoundButtonController soundButtonController;

    // ── Download listener ────────────────────────────────────────────────────────
    private DownloadTarget.DownloadListener downloadListener = new DownloadTarget.DownloadListener() {
        @Override
        public void onCancel() {
            if (!isDestroyed2()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.lesson_download_failed), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }
        @Override
        public void onDownloadFailed() {
            if (!isDestroyed2()) { handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED); }
        }
        @Override
        public void onDownloaded(String s) {
            // Once the download is done, the grammar detail is loaded from local storage.
            if (!isDestroyed2()) { loadFromLocal(); }
        }
        @Override
        public void onProgress(long j, long j2) {}
        @Override
        public void onDownloadStart() {}
    };

    // ── Handler ──────────────────────────────────────────────────────────────────
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    finish();
                    break;
                // The three hide cases null-check their container, so a message that arrives
                // before initViews has run is ignored rather than throwing.
                case MSG_HIDE_VIDEO:
                    if (videoContainer != null) {
                        videoContainer.setVisibility(View.GONE);
                    }
                    break;
                case MSG_HIDE_EXPLANATION:
                    if (explanationContainer != null) {
                        explanationContainer.setVisibility(View.GONE);
                    }
                    break;
                case MSG_HIDE_SENTENCES:
                    if (sentenceContainer != null) {
                        sentenceContainer.setVisibility(View.GONE);
                    }
                    break;
                case MSG_NO_DATA:
                    finish();
                    break;
                // Unlike MSG_DOWNLOAD_FAILED, the toast appears at once but finish is delayed 500
                // ms through the handler's own postDelayed.
                case MSG_NETWORK_ERROR:
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.common_network_error), Toast.LENGTH_SHORT).show();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.lesson_download_failed), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // Sent by loadDetail when the intent carried no uid. uidList is emptied before the
                // screen closes.
                case MSG_CLEAR_FINISH:
                    uidList.clear();
                    loadingView.setVisibility(View.GONE);
                    finish();
                    break;
            }
        }
    };

    /**
     * Gives every WordLayout child the white clickable background and leaves any other child
     * untouched. A null layout is a no-op. bindSentences calls it after a sentence's words have
     * been filled in.
     */
    public void highlightWords(FlowLayout flowLayout) {
        if (flowLayout != null) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                View child = flowLayout.getChildAt(i);
                if (child != null && (child instanceof WordLayout)) {
                    child.setBackgroundResource(R.drawable.word_click_white);
                }
            }
        }
    }

    /**
     * Title and collect icon come first. Explanation, videos and sentences each check their own
     * data and post a hide message for an empty part instead of binding it.
     */
    private void bindAll() {
        bindTitle();
        bindExplanation();
        bindVideos();
        bindSentences();
    }

    /**
     * An empty explanation hides the whole explanation container. Otherwise the plain and Trad
     * explanation texts both go to TextMatcher.getDisplayTextFor, and the result is highlighted
     * before being shown.
     */
    private void bindExplanation() {
        if (TextUtils.isEmpty(grammarResource.getDExplanation(this))) {
            handler.sendEmptyMessage(MSG_HIDE_EXPLANATION);
            return;
        }
        explanationText.setText(HighlightSpanUtils.highlightWithDefaultColor(this,
                TextMatcher.getDisplayTextFor(grammarResource.getDExplanation(this),
                        grammarResource.getDExplanationTrad(this), this)));
    }

    /**
     * Builds one inflated row per sentence, in list order, and appends it to sentenceHolder. A
     * null or empty list hides the sentence container and adds nothing.
     */
    private void bindSentences() {
        if (this.sentenceList == null || this.sentenceList.size() == 0) {
            handler.sendEmptyMessage(MSG_HIDE_SENTENCES); return;
        }

        for (int i = 0; i < this.sentenceList.size(); i++) {
            final Sentence sentence = this.sentenceList.get(i);
            // With a null root the attach flag has no effect, so the returned view is the row's
            // own root and is added explicitly at the end of the loop.
            View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_review_detail_sentence, null, true);
            FlowLayout sf = inflate.findViewById(R.id.sentence);

            WordListBuilder.WordClickConfig clickConfig = new WordListBuilder.WordClickConfig();
            clickConfig.wordClickListener = this;
            WordListBuilder.fillFlowWords(sentence, sf, R.color.color_black_text,
                    DisplayUtil.spToPx(17.0F), DisplayUtil.spToPx(25.0F), 3, 3, clickConfig, null, false, false, false, false, this);
            sf.wordClickEnabled = true;
            // The flow layout's child count is set to the number of words in the sentence, after
            // fillFlowWords has added the word views.
            sf.setChildCount(sentence.Words.size());
            sf.setAutofitText(false);
            highlightWords(sf);

            TextView tv = inflate.findViewById(R.id.sentence_trans);
            tv.setText(TextUtils.isEmpty(sentence.Trans) ? "" : sentence.Trans);

            final ImageView playButton = inflate.findViewById(R.id.sentence_play_btn);
            // A click listener is set only when the sentence has an audio file name. Each listener
            // captures its own final sentence and button, so a tap plays that row's audio on that
            // row's button.
            if (!TextUtils.isEmpty(sentence.AudioFileName)) {
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        soundButtonController.load(false, sentence.AudioFileName, playButton);
                    }
                });
            }

            View divider = inflate.findViewById(R.id.sentence_divider);
            // The divider under the last row is INVISIBLE, which keeps its space. For example,
            // with three sentences, rows 0 and 1 show a divider and row 2 does not.
            if (i == this.sentenceList.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            sentenceHolder.addView(inflate);
        }
    }

    /**
     * The order matters. initViews must run before loadDetail, because loadFromLocal and the
     * Handler use loadingView and scrollContainer. readArguments must also run before loadDetail,
     * which needs resourceUid, userId, dataManager and uidList.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_review_detail_grammar);
        initViews();
        readArguments();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // soundButtonController is created in initViews, so it is non-null once onCreate has run.
        soundButtonController.release();
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. Pressing back cancels the video adapter's downloads,
     * and the adapter exists only if bindVideos found videos. The key event is still passed on to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == 4 && videoAdapter != null) {
            videoAdapter.cancelDownloads();
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Delivered on the main thread, so views can be changed directly. State 0 shows the loading
     * overlay, 2 and 3 show error toasts, and 1 hides the overlay and tries to open the downloaded
     * video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayEvent(VideoPlayEvent event) {
        switch (event.state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                loadingView.setVisibility(View.GONE);
                videoFileName = event.path;
                videoUrl = event.url;
                videoPath = MediaPathUtil.getVideoFilePath(videoFileName);
                // A file that exists and passes isFileValid opens the player. A file that exists
                // but fails the check is deleted and nothing opens. A missing file opens nothing
                // either.
                if (FileUtil.isFileExists(videoPath)) {
                    if (FileUtil.isFileValid(videoPath)) {
                        startVideoActivity();
                    } else {
                        FileUtil.deleteFile(videoPath);
                    }
                }
                return;
            case 2:
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.lesson_download_failed), Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.common_network_error), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onWordClick(Word word, View view, BaseLessonFragment.FinishCallback finishCallback) {
    }

    // ── Launch helper ────────────────────────────────────────────────────────────
    public static void launch(Context context, String uid) {
        // A null or empty uid returns without starting anything, so this helper opens the screen
        // only with a non-empty INTENT_UID.
        if (TextUtils.isEmpty(uid)) return;
        Intent intent = new Intent(context, ResourceGrammarDetailActivity.class);
        intent.putExtra(INTENT_UID, uid);
        context.startActivity(intent);
    }

    // ── Collect toggle ───────────────────────────────────────────────────────────
    private void toggleCollect(int currentState) {
        // collectState 0 means the point is stored as difficult. Toggling from 0 removes it, sets
        // state 1 and shows the plain green icon. Any other state adds it back, sets state 0 and
        // shows the solid yellow icon.
        if (currentState == 0) {
            collectState = 1;
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_default, R.color.color_green);
            collectStore.removeDifficultKp(resourceUid);
        } else {
            collectState = 0;
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_solid, R.color.color_yellow);
            collectStore.addDifficultKp(resourceUid, false);
        }
        // ResourceReviewListActivity subscribes to CollectionChangedEvent and refreshes its
        // difficult-point state on the next onResume.
        EventBus.getDefault().post(new CollectionChangedEvent());
    }

    // ── Data loading ─────────────────────────────────────────────────────────────
    private void loadDetail() {
        // The checks run in order. No uid finishes through MSG_CLEAR_FINISH. A false
        // checkSyncStatus reads local data at once. Otherwise a download is started with
        // downloadListener, or MSG_NETWORK_ERROR is sent when no network is available.
        if (TextUtils.isEmpty(resourceUid)) {
            handler.sendEmptyMessage(MSG_CLEAR_FINISH);
        } else if (!dataManager.checkSyncStatus(2, userId, resourceUid)) {
            loadFromLocal();
        } else if (HttpRequest.isNetworkAvailable(this)) {
            dataManager.loadQuestions(5000, 0, 2, userId, uidList, downloadListener);
        } else {
            handler.sendEmptyMessage(MSG_NETWORK_ERROR);
        }
    }

    /**
     * Uses videoUrl and videoFileName as last set by the state-1 branch of onVideoPlayEvent.
     */
    private void startVideoActivity() {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_fn", videoFileName);
        startActivity(intent);
    }

    // ── Init helpers ─────────────────────────────────────────────────────────────
    private void readArguments() {
        // userId holds the value returned by LocaleUtils.resolveAppLanguage, and that value is
        // passed wherever the data manager asks for a user id.
        userId = LocaleUtils.resolveAppLanguage(this);
        AppSettings appSettings = AppSettings.getInstance(this);
        this.chineseDisplay = appSettings.getChineseDisplay();
        resourceUid = getIntent().getStringExtra(INTENT_UID);
        dataManager = new KpResourceManager(this);
        collectStore = new KnowledgePointDao(this);
        // The initial state is 0 when the point is already stored as difficult and 1 otherwise,
        // which matches the meaning toggleCollect and bindTitle give the field.
        collectState = collectStore.isDifficultKp(resourceUid) ? 0 : 1;
        uidList = new ArrayList<>();
        uidList.add(resourceUid);
    }

    private void initViews() {
        // soundButtonController is created here, before any sentence play button that uses it is
        // bound.
        SpeakerStyle speaker = new SpeakerStyle(this);
        soundButtonController = new SoundButtonController(this, speaker);
        scrollContainer = findViewById(R.id.container);
        videoContainer = findViewById(R.id.video_container);
        explanationContainer = findViewById(R.id.explanation_container);
        explanationText = findViewById(R.id.explanation);
        titleText = findViewById(R.id.tv_title);
        collectButton = findViewById(R.id.btn_collect);
        videoGrid = findViewById(R.id.video_grid_container);
        sentenceContainer = findViewById(R.id.sentence_container);
        sentenceHolder = findViewById(R.id.sentence_holder);
        loadingView = findViewById(R.id.loading_layout);
        // Swallow clicks so the loading overlay blocks the content below it
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        contentWidth = metrics.widthPixels - DisplayUtil.dpToPx(30f);
    }

    private void bindTitle() {
        // An empty or null title in the chosen variant shows an empty string instead of leaving
        // the old text.
        int i = this.chineseDisplay;
        String empty = "";
        if (i == 0) {
            TextView textView = this.titleText;
            if (!TextUtils.isEmpty(this.grammarResource.Title)) {
                empty = this.grammarResource.Title;
            }
            textView.setText(empty);
        } else {
            TextView textView2 = this.titleText;
            if (!TextUtils.isEmpty(this.grammarResource.getTitle_Trad())) {
                empty = this.grammarResource.getTitle_Trad();
            }
            textView2.setText(empty);
        }
        // State 0 shows the solid yellow icon and any other state shows the default green one,
        // matching what toggleCollect sets.
        if (this.collectState == 0) {
            ImageUtils.setImageTintedFromResource(this.collectButton, R.drawable.icon_collect_solid, R.color.color_yellow);
        } else {
            ImageUtils.setImageTintedFromResource(this.collectButton, R.drawable.icon_collect_default, R.color.color_green);
        }
        this.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read when the tap happens, not when the listener is created, so
                // repeated taps alternate between adding and removing.
                ResourceGrammarDetailActivity.this.toggleCollect(ResourceGrammarDetailActivity.this.collectState);
            }
        });
    }

    private void bindVideos() {
        // A null or empty video list hides the video container and leaves videoAdapter null, which
        // onKeyDown checks for.
        if (this.videoList == null || this.videoList.size() == 0) {
            handler.sendEmptyMessage(MSG_HIDE_VIDEO);
            return;
        }
        this.videoAdapter = new ReviewDetailAdapter(this, this.videoList, this.contentWidth, 2);
        this.videoGrid.setAdapter(this.videoAdapter);
        // After the grid's first layout pass, its height is set to
        // HeightWrapedGridView.computeContentHeight for the grid.
        this.videoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before changing the layout params. If it stayed
                // registered, the new layout pass started by setLayoutParams would call it again.
                ResourceGrammarDetailActivity.this.videoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = ResourceGrammarDetailActivity.this.videoGrid.getLayoutParams();
                layoutParams.height = HeightWrapedGridView.computeContentHeight(ResourceGrammarDetailActivity.this.videoGrid);
                ResourceGrammarDetailActivity.this.videoGrid.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Runs from loadDetail or after a finished download. The overlay is hidden and the content
     * shown before the data is checked, and an empty result closes the screen through MSG_NO_DATA.
     */
    private void loadFromLocal() {
        loadingView.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.VISIBLE);
        List<GrammarDetail> list = dataManager.getCharDetails(userId, uidList);
        if (list != null && list.size() != 0) {
            grammarResource = list.get(0);
            // Only the first returned detail is used, and it is bound only if its Uid equals the
            // requested uid. Otherwise the screen finishes through MSG_FINISH.
            if (grammarResource.Uid.equals(resourceUid)) {
                videoList = grammarResource.getDVideos(this);
                sentenceList = grammarResource.getDSentences(this);
                bindAll();
            } else {
                handler.sendEmptyMessage(MSG_FINISH);
            }
        } else {
            handler.sendEmptyMessage(MSG_NO_DATA);
        }
    }
}
