/*
 * Shows the detail page for one word: its text, pinyin, translation, pronunciation button, collect
 * toggle, example videos and example sentences. start passes the word uid as an intent extra, and
 * onCreate then runs initViews, initData and loadData in that order. loadData either renders local
 * data at once or first fetches it through KpResourceManager, after which showContent fills the
 * page via renderAll. Exits and hiding of empty sections go through the message handler, while
 * video download progress arrives as VideoPlayEvent on EventBus and opens VideoActivity once a
 * valid file is on disk.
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
import app.content.model.Sentence;
import app.content.model.VideoInfo;
import app.content.model.Word;
import app.content.model.WordDetail;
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
import app.util.ImageUtils;
import app.util.LocaleUtils;
import app.util.MediaPathUtil;
import app.util.SoundButtonController;
import app.lesson.wordview.PinyinSpans;
import app.lesson.wordview.PinyinUtils;
import app.lesson.wordview.WordTextHelper;
import app.lesson.wordview.WordListBuilder;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.HeightWrapedGridView;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.lesson.fragment.BaseLessonFragment;
import com.teltatro.vietnam.profile.view.HeaderBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceWordDetailActivity extends BaseActivity implements WordListBuilder.WordClickListener {
    /**
     * Taps on words inside the sentence rows arrive here because renderSentences registers this
     * activity as the click listener; they currently have no effect.
     */
    @Override
    public void onWordClick(Word w, View view_arg, BaseLessonFragment.FinishCallback callback) {

    }

    /**
     * An empty or null uid launches nothing, so the activity never opens without a word; the
     * "intent_uid" extra is read back in initData.
     */
    public static void start(Context context, String wordUid) {
        if(TextUtils.isEmpty(wordUid)) {
            return;
        }

        Intent intent = new Intent(context, ResourceWordDetailActivity.class);
        intent.putExtra("intent_uid", wordUid);
        context.startActivity(intent);

    }

    /**
     * Message codes for the handler. MSG_FINISH is sent when the loaded detail belongs to another
     * uid and MSG_FINISH_EMPTY when no detail came back; both only finish.
     */
    private static final int MSG_CLEAR_AND_FINISH = 0;
    private static final int MSG_FINISH = 1;
    private static final int MSG_HIDE_VIDEO = 2;
    private static final int MSG_HIDE_SENTENCE = 3;
    private static final int MSG_FINISH_EMPTY = 4;
    private static final int MSG_NETWORK_ERROR = 5;
    private static final int MSG_DOWNLOAD_FAILED = 6;

    /**
     * Built in a field initializer, so it runs on the looper of the thread constructing the
     * activity, the main thread; callbacks post here to change views and finish from that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_AND_FINISH:
                    // Clearing the one-element uid list leaves nothing for a later showContent to
                    // query.
                    uidList.clear();
                    loadingLayout.setVisibility(View.GONE);
                    finish();
                    break;
                case MSG_FINISH:
                    finish();
                    break;
                case MSG_HIDE_VIDEO:
                    if(videoContainer != null) {
                        videoContainer.setVisibility(View.GONE);
                    }
                    break;
                case MSG_HIDE_SENTENCE:
                    if(sentenceContainer != null) {
                        sentenceContainer.setVisibility(View.GONE);
                    }
                    break;
                case MSG_FINISH_EMPTY:
                    finish();
                    break;
                case MSG_NETWORK_ERROR:
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.common_network_error), Toast.LENGTH_SHORT).show();
                    // Unlike MSG_DOWNLOAD_FAILED, which finishes at once, the network error path
                    // waits 500 ms after showing its toast before finishing.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.lesson_download_failed), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private View loadingLayout;
    private RelativeLayout videoContainer;
    private RelativeLayout sentenceContainer;
    private ScrollView scrollContainer;
    private LinearLayout sentenceHolder;
    private HeaderBar headerBar;
    private TextView txtView;
    private TextView pinyinView;
    private TextView transView;
    private ImageView speakButton;
    private ImageView collectButton;
    private HeightWrapedGridView videoGrid;
    private ReviewDetailAdapter videoAdapter;

    /**
     * Backs the collect button: a word counts as collected when this store lists it as a difficult
     * knowledge point.
     */
    private KnowledgePointDao collectManager;
    private KpResourceManager dataManager;
    private SoundButtonController soundButtonController;
    /**
     * 0 means the word is collected (listed as difficult), 1 means it is not; set in initData and
     * flipped by toggleCollect.
     */
    private int collectedState = 0;
    /**
     * 0 selects the Txt form of the word in renderWordInfo; any other value selects Txt_Trad.
     */
    private int chineseDisplay = 0;
    private int videoWidth;

    private WordDetail wordDetail;
    private String languageCode;
    private String wordUid;
    /**
     * File name from the last finished VideoPlayEvent, read by openVideo to build both extras.
     */
    private String videoFileName;
    /**
     * Always holds just wordUid, because the detail lookup and the network loader take lists of
     * uids.
     */
    private List<String> uidList;
    private List<VideoInfo> videos;
    private List<Sentence> sentences;


    private void initViews() {
        SpeakerStyle style = new SpeakerStyle(this);

        soundButtonController = new SoundButtonController(this, style);
        scrollContainer = findViewById(R.id.container);
        videoContainer = findViewById(R.id.video_container);
        headerBar = findViewById(R.id.header_bar);
        txtView = findViewById(R.id.tv_txt);
        pinyinView = findViewById(R.id.tv_pinyin);
        transView = findViewById(R.id.tv_trans);
        speakButton = findViewById(R.id.btn_speak);
        collectButton = findViewById(R.id.btn_collect);
        videoGrid = findViewById(R.id.video_grid_container);
        sentenceContainer = findViewById(R.id.sentence_container);
        sentenceHolder = findViewById(R.id.sentence_holder);

        loadingLayout = findViewById(R.id.loading_layout);
        // An empty listener makes the loading overlay clickable, so it absorbs taps that would
        // otherwise reach the page underneath.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Screen width minus a 15 dp margin on each side; for example, if dpToPx(15) gives 45 px
        // on a 1080 px wide screen, videoWidth is 1080 - 90 = 990 px.
        videoWidth = metrics.widthPixels - DisplayUtil.dpToPx( 15.0F ) * 2;

    }

    /**
     * Gives every WordLayout child of a sentence row the white clickable-word background; other
     * children are left as they are and a null layout is ignored.
     */
    public void highlightWords(FlowLayout layout) {
        if(layout == null) {
            return;
        }

        for (int i = 0; i < layout.getChildCount(); i++) {
            View c = layout.getChildAt(i);

            if (c != null && c instanceof WordLayout) {
                c.setBackgroundResource(R.drawable.word_click_white);
            }
        }
    }

    /**
     * Sends both the playable URL and the raw file name derived from videoFileName, so it must be
     * called only after onVideoPlayEvent has set that field.
     */
    private void openVideo() {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("video_url", MediaPathUtil.getVideoUrl(this.videoFileName));
        intent.putExtra("video_fn", this.videoFileName);
        startActivity(intent);
    }

    private void initData() {
        languageCode = LocaleUtils.resolveAppLanguage(this);

        this.chineseDisplay = AppSettings.getInstance(this).getChineseDisplay();
        dataManager = new KpResourceManager(this);
        collectManager = new KnowledgePointDao(this);
        wordUid = getIntent().getStringExtra("intent_uid");
        // A word that is not in the difficult list starts as uncollected (1); otherwise
        // collectedState keeps its default 0.
        if(!collectManager.isDifficultKp(wordUid)) {
            collectedState = 1;
        }

        uidList = new ArrayList<>();
        uidList.add(wordUid);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail_word);

        // Registration comes before loadData so that no VideoPlayEvent from this screen's
        // downloads can be missed; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // initViews must come first because handler messages and showContent touch the views, and
        // initData must precede loadData, which reads wordUid, languageCode and dataManager.
        initViews();
        initData();

        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Frees the player held by the sound controller that both the speak button and the
        // sentence play buttons share.
        soundButtonController.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only pending video downloads are stopped here; returning the super result keeps the
        // normal back behaviour that closes the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(videoAdapter != null) {
                videoAdapter.cancelDownloads();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.VISIBLE);

        // Queried with the one-element uid list, so at most the first result is used.
        List<WordDetail> data = dataManager.getGrammarDetails(languageCode, uidList);
        if(data != null && data.size() != 0) {
            wordDetail = data.get(0);
            // If the returned detail is for a different uid the page finishes instead of showing
            // the wrong word.
            if(wordDetail.Uid.equals(wordUid)) {
                videos = wordDetail.getDVideos(this);
                sentences = wordDetail.getDSentences(this);
                renderAll();
            }else {
                handler.sendEmptyMessage(MSG_FINISH);
            }
        }else{
            handler.sendEmptyMessage(MSG_FINISH_EMPTY);
        }
    }

    /**
     * Three outcomes: no uid closes the screen; when checkSyncStatus returns false the local data
     * is shown at once; otherwise the data is fetched first, or a network error message is sent
     * when offline.
     */
    private void loadData() {
        if(TextUtils.isEmpty(wordUid)) {
            handler.sendEmptyMessage(MSG_CLEAR_AND_FINISH);
        }else{
            if(!dataManager.checkSyncStatus(0, languageCode, wordUid)) {
                showContent();
            }else{
                if(HttpRequest.isNetworkAvailable(this)) {
                    // The result is handled by loadListener, which calls showContent on success or
                    // finishes with a toast on failure or cancel.
                    dataManager.loadQuestions(5000, 0, 0, languageCode, uidList,  loadListener);
                }else{
                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                }
            }
        }
    }

    /**
     * Every callback that does work first checks isDestroyed2, so a late download result does not
     * touch a closed screen.
     */
    private DownloadTarget.DownloadListener loadListener = new DownloadTarget.DownloadListener() {
        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onDownloaded(String path) {
            if(isDestroyed2()) {
                return;
            }
            showContent();
        }

        @Override
        public void onDownloadFailed() {
            if(isDestroyed2()) {
                return;
            }
            handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
        }

        @Override
        public void onCancel() {
            if(isDestroyed2()) {
                return;
            }
            // onCancel shows its toast through runOnUiThread, whereas onDownloadFailed goes
            // through the handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.lesson_download_failed), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayEvent(VideoPlayEvent event) {
        String path ;

        // State 0 shows the loading overlay, 2 and 3 show a failure or network toast, and 1 means
        // a download finished; in the network case the overlay is left as it is.
        switch (event.state){
            case 0:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.lesson_download_failed), Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                break;
            case 3:
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.common_network_error), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                loadingLayout.setVisibility(View.GONE);
                this.videoFileName = event.path;
                path = MediaPathUtil.getVideoFilePath(this.videoFileName);
                // A file that exists but fails the validity check is deleted rather than played,
                // so the next download can replace it; a missing file does nothing.
                if(FileUtil.isFileExists(path)) {
                    if (FileUtil.isFileValid(path)) {
                        openVideo();
                    } else {
                        FileUtil.deleteFile(path);
                    }
                }
                break;
        }
    }

    private void renderAll() {
        renderWordInfo();
        renderVideos();
        renderSentences();
    }

    private void renderWordInfo() {
        // The same chineseDisplay setting picks simplified or traditional text; null or empty
        // fields are shown as blank text.
        if (this.chineseDisplay == 0) {
            txtView.setText(TextUtils.isEmpty(wordDetail.Txt) ? "" : wordDetail.Txt);
        } else {
            txtView.setText(TextUtils.isEmpty(wordDetail.Txt_Trad) ? "" : wordDetail.Txt_Trad);
        }

        pinyinView.setText(TextUtils.isEmpty(wordDetail.Pinyin) ? "" : PinyinUtils.joinSyllables(wordDetail.Pinyin));
        transView.setText(TextUtils.isEmpty(wordDetail.Trans) ? "" : wordDetail.Trans);

        // With no Pron value the speak button gets no listener and stays inert.
        if (!TextUtils.isEmpty(wordDetail.Pron)) {
            speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = WordTextHelper.buildAudioFileName(wordDetail.Pron);
                    soundButtonController.load(true, url , speakButton);
                }
            });
        }

        // Icon mapping matches toggleCollect: solid yellow for collected (0), default green
        // otherwise.
        if (collectedState == 0) {
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_solid, R.color.color_yellow);
        } else {
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_default, R.color.color_green);
        }

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so each tap toggles from the current state.
                toggleCollect(collectedState);
            }
        });
    }

    private void renderVideos() {
        // No videos hides the whole video section through the handler and creates no adapter,
        // which is why onKeyDown checks videoAdapter for null.
        if(videos == null || videos.size() == 0) {
            handler.sendEmptyMessage(MSG_HIDE_VIDEO);
            return;
        }
        // Items are sized from videoWidth, which initViews computed.
        videoAdapter = new ReviewDetailAdapter(this,videos,videoWidth, 0);
        videoGrid.setAdapter(videoAdapter);

        // The grid's height is set to its full content height after the first layout pass, and the
        // listener removes itself so this runs only once.
        videoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams lp = videoGrid.getLayoutParams();
                lp.height = HeightWrapedGridView.computeContentHeight(videoGrid);
                videoGrid.setLayoutParams(lp);
            }
        });

    }

    private void renderSentences() {
        if(sentences == null || sentences.size() == 0 ) {
            handler.sendEmptyMessage(MSG_HIDE_SENTENCE);
            return;
        }

        for (int i = 0; i < sentences.size(); i++) {
            final Sentence sentence = sentences.get(i);
            // Marks the current word within each sentence before the word views are built from it.
            PinyinSpans.markNewWords(sentence, this.wordUid, false, true);

            View sentenceLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_review_detail_sentence, null, true);
            FlowLayout flowLayout = sentenceLayout.findViewById(R.id.sentence);
            WordListBuilder.WordClickConfig cf = new WordListBuilder.WordClickConfig();
            // This activity receives word taps from the built sentence views (see onWordClick).
            cf.wordClickListener = this;


            WordListBuilder.fillFlowWords(
                    sentence,
                    flowLayout,
                    R.color.color_black_text,
                    DisplayUtil.spToPx( 17f ),
                    DisplayUtil.spToPx( 25f ),
                    1,
                    1,
                    cf,
                    null,
                    false,
                    false,
                    false,
                    false,
                    this
            );
            // Fixes the child count to the sentence's word count so the FlowLayout lays out
            // exactly one view per word.
            flowLayout.childCountFixed = true;
            flowLayout.setChildCount(sentence.Words.size());
            flowLayout.setAutofitText(false);
            highlightWords(flowLayout);

            TextView transView = sentenceLayout.findViewById(R.id.sentence_trans);
            transView.setText(TextUtils.isEmpty(sentence.Trans) ? "" : sentence.Trans);

            final ImageView playButton = sentenceLayout.findViewById(R.id.sentence_play_btn);
            if(!TextUtils.isEmpty(sentence.AudioFileName)) {
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        soundButtonController.load(false, sentence.AudioFileName, playButton);
                    }
                });
            }

            View divider = sentenceLayout.findViewById(R.id.sentence_divider);
            // Hides the divider under the last row only; with three sentences, rows 0 and 1 keep
            // it and row 2 gets INVISIBLE, which still keeps its space.
            if(i == sentences.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
            // Rows are appended in sentence order.
            sentenceHolder.addView(sentenceLayout);

        }
    }

    /**
     * Decides from the passed state, which is the field value at click time. 0 (collected) removes
     * the word and 1 adds it. CollectionChangedEvent is posted so subscribers can refresh.
     */
    private void toggleCollect(int collectedState) {
        if (collectedState == 0) {
            this.collectedState = 1;
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_default, R.color.color_green);
            collectManager.removeDifficultKp(wordUid);
        } else {
            this.collectedState = 0;
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_solid, R.color.color_yellow);
            collectManager.addDifficultKp(wordUid, false);
        }
        EventBus.getDefault().post(new CollectionChangedEvent());
    }
}
