/*
 * Shows the detail screen for one review item, identified by a uid passed in the launching intent:
 * its text, pinyin, translation and audio, a stroke-order animation of its first character,
 * related words and example sentences, plus a toggle that marks it as difficult and a button that
 * opens writing practice. onCreate binds views, reads the intent and settings, then calls
 * startLoading. That either downloads missing data through the resource manager, with the download
 * callback then running loadReviewData, or calls loadReviewData directly. loadReviewData fetches
 * details for the single-element uid list, and populateViews fills every section. Hiding sections
 * and finishing on failure are routed through a Handler, keyed by message codes.
 */
package com.teltatro.vietnam.review.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.kp.resource.KpResourceManager;
import app.util.DisplayUtil;
import app.util.ImageUtils;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.SoundButtonController;
import app.lesson.wordview.CharCache;
import app.lesson.wordview.PinyinSpans;
import app.lesson.wordview.PinyinUtils;
import app.lesson.wordview.WordListBuilder;
import app.lesson.wordview.WordTextHelper;
import app.model.SpeakerStyle;
import app.config2.AppSettings;
import app.billing.payload.StrokeData;
import app.content.model.DictEntry;
import app.content.model.Sentence;
import app.content.model.SentenceDetail;
import app.content.model.Word;
import app.database.GraphicsDao;
import app.database.KnowledgePointDao;
import app.review.placeholder.CollectionChangedEvent;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.CharacterView;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.lesson.fragment.BaseLessonFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ResourceCharDetailActivity extends BaseActivity implements WordListBuilder.WordClickListener {
    /**
     * Message codes handled in messageHandler; MSG_FINISH and MSG_FINISH_NOT_FOUND do the same
     * thing (plain finish), while the others also hide views or show a toast first.
     */
    private static final int MSG_CLEAR_AND_FINISH = 0;
    private static final int MSG_FINISH = 1;
    private static final int MSG_HIDE_STROKE_TOP = 2;
    private static final int MSG_HIDE_SENTENCE = 3;
    private static final int MSG_FINISH_NOT_FOUND = 4;
    private static final int MSG_HIDE_WORD = 5;
    private static final int MSG_NETWORK_ERROR = 6;
    private static final int MSG_DOWNLOAD_FAILED = 7;

    private String userId;
    /**
     * 0 means the uid is currently stored as difficult (solid yellow icon), 1 means it is not
     * (default green icon); set from isDifficultKp in readIntentData and flipped by toggleCollect.
     */
    private int collectState;

    private KnowledgePointDao collectStore;
    private ScrollView scrollContainer;

    /**
     * The uid from the intent; it is also the only element of uidList and the value the loaded
     * detail's Uid must match.
     */
    private String uid;
    /**
     * Read from the "intent_write" extra with a default of true; it only controls whether the
     * write button is shown.
     */
    private boolean writeMode;

    private KpResourceManager reviewDataManager;
    /**
     * Always holds just the single uid; passed both to the download request and to getWordDetails,
     * and cleared on MSG_CLEAR_AND_FINISH.
     */
    private List<String> uidList;
    private SentenceDetail reviewWord;
    private List<Word> reviewWords;
    private List<Sentence> reviewSentences;

    private TextView txtView;
    private TextView pinyinView, transView;
    private ImageView speakButton, collectButton, writeButton;

    private CharacterView strokeCharView;
    private ImageView strokePlayButton, strokeMask, strokeClickHandler;

    private LinearLayout sentenceHolder, wordHolder;
    private RelativeLayout sentenceContainer, wordContainer, strokeContainer, strokeTopContainer, tipContainer;
    private View loadingLayout;
    private StrokeData charData;

    private SoundButtonController soundButtonController;
    /**
     * 0 shows simplified Txt in the word list; any other value prefers Txt_Trad and falls back to
     * Txt when that is empty.
     */
    private int chineseDisplay;

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity; every case runs there, which lets background callbacks hide views or finish
     * through sendEmptyMessage.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by startLoading when the intent carried no uid.
                case MSG_CLEAR_AND_FINISH:
                    uidList.clear();
                    loadingLayout.setVisibility(View.GONE);
                    finish();
                    break;
                case MSG_FINISH:
                    finish();
                    break;
                case MSG_HIDE_STROKE_TOP:
                    if (strokeTopContainer != null) {
                        strokeTopContainer.setVisibility(View.GONE);
                    }
                    break;
                case MSG_HIDE_SENTENCE:
                    if (sentenceContainer != null) {
                        sentenceContainer.setVisibility(View.GONE);
                    }
                    break;
                case MSG_FINISH_NOT_FOUND:
                    finish();
                    break;
                case MSG_HIDE_WORD:
                    if (wordContainer != null) {
                        wordContainer.setVisibility(View.GONE);
                    }
                    break;
                // Unlike MSG_DOWNLOAD_FAILED, which finishes at once, this schedules finish 500 ms
                // after hiding the loading overlay and showing the toast.
                case MSG_NETWORK_ERROR:
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.common_network_error),
                            Toast.LENGTH_SHORT).show();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.lesson_download_failed),
                            Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };
    /**
     * Reports the result of the download started in startLoading; only completion, cancel and
     * failure act, and each returns early when isDestroyed2() is true so a closed screen is not
     * touched.
     */
    private DownloadTarget.DownloadListener downloadCallback = new DownloadTarget.DownloadListener() {

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public void onDownloaded(String tag) {
            if (isDestroyed2()) {
                return;
            }
            // On success the data is now local, so loading proceeds just as it does when
            // startLoading finds no download is needed.
            loadReviewData();
        }

        @Override
        public void onCancel() {
            if(isDestroyed2()){
                return;
            }
            // Cancel shows its toast and finishes inside runOnUiThread, while failure posts
            // MSG_DOWNLOAD_FAILED to the handler; both end by closing the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.lesson_download_failed),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        @Override
        public void onDownloadFailed() {
            if (isDestroyed2()) {
                return;
            }
            messageHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
        }
    };

    /**
     * Builds one inflated row per sentence and appends it to sentenceHolder; with no sentences the
     * whole sentence section is hidden through MSG_HIDE_SENTENCE instead.
     */
    private void addSentenceViews() {
        if (reviewSentences == null || reviewSentences.size() == 0) {
            messageHandler.sendEmptyMessage(MSG_HIDE_SENTENCE);
            return;
        }

        FlowLayout sentence;
        TextView transView;
        for (int i = 0; i < reviewSentences.size(); i++) {
            final Sentence sent = reviewSentences.get(i);

            // Every review word's Id is marked in every sentence before the words are laid out, so
            // with 3 sentences and 4 words markNewWords runs 12 times.
            if (ListUtil.isNotEmpty(this.reviewWords)) {
                for (int j = 0; j < reviewWords.size(); j++) {
                    PinyinSpans.markNewWords(sent, this.reviewWords.get(j).Id, false, true);
                }
            }
            View item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_review_detail_sentence, null, true);
            sentence = item.findViewById(R.id.sentence);
            WordListBuilder.WordClickConfig cfg = new WordListBuilder.WordClickConfig();
            cfg.wordClickListener = this;
            // Lays the sentence's words into the FlowLayout with 17sp and 25sp sizes converted to
            // pixels, registering this activity as the word click listener.
            WordListBuilder.fillFlowWords(sent, sentence,
                    R.color.color_black_text, DisplayUtil.spToPx(17.0F), DisplayUtil.spToPx(25.0F),
                    1, 1, cfg, null,
                    false, false, false, false, this);
            sentence.sentenceMode = true;
            // Applied after fillFlowWords because it sizes from the sentence's Words list that was
            // just laid out.
            sentence.setChildCount(sent.Words.size());
            sentence.setAutofitText(false);

            // Runs after the words are added, since it only restyles children already present in
            // the layout.
            setWordBackground(sentence);

            transView = item.findViewById(R.id.sentence_trans);
            transView.setText(TextUtils.isEmpty(sent.Trans) ? "" : sent.Trans);

            final ImageView playButton = item.findViewById(R.id.sentence_play_btn);
            // The play button gets a listener only when the sentence has an audio file name;
            // otherwise tapping it does nothing.
            if (!TextUtils.isEmpty(sent.AudioFileName)) {
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        soundButtonController.load(false, sent.AudioFileName, playButton);
                    }
                });
            }

            View divide = item.findViewById(R.id.sentence_divider);
            // Only the last row hides its divider: with 3 sentences, rows 0 and 1 show it and row
            // 2 sets it INVISIBLE, keeping its space.
            if (i == this.reviewSentences.size() -1) {
                divide.setVisibility(View.INVISIBLE);
            } else {
                divide.setVisibility(View.VISIBLE);
            }
            this.sentenceHolder.addView(item);
        }
    }

    /**
     * Looks up stroke graphics by the first character of the text only, so a two-character word
     * animates just its first character; empty text or no stored graphic hides the stroke section
     * via MSG_HIDE_STROKE_TOP.
     */
    private void setupStrokeView() {
        if (!TextUtils.isEmpty(reviewWord.getTxt())) {
            GraphicsDao gd = new GraphicsDao(this);
            charData = gd.getGraphicByCode(reviewWord.getTxt().charAt(0));
            if (charData != null) {
                strokeCharView.setGraphDatum(charData);
                setupCharacterView();
                // A tap hides the play overlay and replays the demonstration from the start; the
                // page listener set in setupCharacterView shows the overlay again when the
                // demonstration finishes.
                strokeClickHandler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStrokeOverlayVisible(false);

                        strokeCharView.clearDemonstrateStrokes();
                        strokeCharView.demonstrateStrokes();
                    }
                });
            } else {
                messageHandler.sendEmptyMessage(MSG_HIDE_STROKE_TOP);
            }
        } else {
            messageHandler.sendEmptyMessage(MSG_HIDE_STROKE_TOP);
        }
    }

    private void bindWordInfo() {
        txtView.setText(reviewWord.getTxt());
        pinyinView.setText(TextUtils.isEmpty(reviewWord.Pinyin) ? "" : reviewWord.Pinyin);
        transView.setText(TextUtils.isEmpty(reviewWord.Trans) ? "" : reviewWord.Trans);

        // Without a pronunciation string the speak button gets no listener, so it stays inert.
        if (!TextUtils.isEmpty(reviewWord.Pron)) {
            speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String audioFile = WordTextHelper.buildAudioFileName(reviewWord.Pron);
                    soundButtonController.load(true, audioFile, speakButton);
                }
            });
        }

        // Icon follows collectState: 0 gets the solid yellow icon, 1 the default green one;
        // toggleCollect keeps this in step after each tap.
        if (this.collectState == 0) {
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_solid, R.color.color_yellow);
        } else {
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_default, R.color.color_green);
        }

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field's value at click time, so each tap toggles from the current
                // state rather than the state at binding.
                toggleCollect(collectState);
            }
        });

        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCharWriting();
            }
        });

        if (writeMode) {
            writeButton.setVisibility(View.VISIBLE);
        } else {
            writeButton.setVisibility(View.GONE);
        }
    }

    private void populateViews() {
        bindWordInfo();
        setupStrokeView();
        addWordViews();
        addSentenceViews();
    }

    /**
     * Inflates one row per related word into wordHolder, or hides the word section through
     * MSG_HIDE_WORD when the list is null or empty.
     */
    private void addWordViews() {
        if (reviewWords == null || reviewWords.size() == 0) {
            messageHandler.sendEmptyMessage(MSG_HIDE_WORD);
            return;
        }
        View item;
        TextView txt, pinyin, trans;
        View divide;
        for (int i = 0; i < reviewWords.size(); i++) {
            final Word word = reviewWords.get(i);
            item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_review_detail_words, null, true);
            txt = item.findViewById(R.id.tv_txt);
            pinyin = item.findViewById(R.id.tv_pinyin);
            trans = item.findViewById(R.id.tv_trans);
            divide = item.findViewById(R.id.word_divider);

            if (this.chineseDisplay == 0) {
                txt.setText(TextUtils.isEmpty(word.Txt) ? "" : word.Txt);
            } else {
                txt.setText(TextUtils.isEmpty(word.Txt_Trad) ? word.Txt : word.Txt_Trad);
            }

            // Pinyin is passed through joinSyllables before display; empty pinyin shows an empty
            // string.
            pinyin.setText(TextUtils.isEmpty(word.Pinyin) ? "" : PinyinUtils.joinSyllables(word.Pinyin));

            trans.setText(TextUtils.isEmpty(word.Trans) ? "" : word.Trans);
            // Only the last row's divider is changed to INVISIBLE; the other rows keep whatever
            // visibility the row layout declares.
            if (i == reviewWords.size() -1) {
                divide.setVisibility(View.INVISIBLE);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row plays that word's audio, with the file name built from its
                    // Pron the same way as the speak button does.
                    String fileName = WordTextHelper.buildAudioFileName(word.Pron);
                    playAudio(fileName, false, true, true);
                }
            });
            this.wordHolder.addView(item);
        }
    }

    /**
     * Hides the loading overlay and shows the content before the lookup, then uses only the first
     * returned detail; an empty result finishes via MSG_FINISH_NOT_FOUND, and a first entry whose
     * Uid differs from the requested uid finishes via MSG_FINISH.
     */
    private void loadReviewData() {
        loadingLayout.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.VISIBLE);
        final List<SentenceDetail> sdList = reviewDataManager.getWordDetails(this.userId, this.uidList);
        if (sdList == null || sdList.size() == 0) {
            messageHandler.sendEmptyMessage(MSG_FINISH_NOT_FOUND);
        } else {
            this.reviewWord = sdList.get(0);
            if (this.reviewWord.Uid.equals(this.uid)) {
                // Sentences and words are stored in fields before populateViews, because
                // addSentenceViews and addWordViews read them from there.
                this.reviewSentences = this.reviewWord.getDSentences(this);
                this.reviewWords = this.reviewWord.Words;
                populateViews();
            } else {
                messageHandler.sendEmptyMessage(MSG_FINISH);
            }
        }
    }

    /**
     * An empty uid launches nothing; otherwise the uid and write flag travel as the "intent_uid"
     * and "intent_write" extras that readIntentData reads.
     */
    public static void start(Context context, String uid, boolean writeMode) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Intent intent = new Intent(context, ResourceCharDetailActivity.class);
        intent.putExtra("intent_uid", uid);
        intent.putExtra("intent_write", writeMode);
        context.startActivity(intent);
    }

    /**
     * State 0 (marked) switches to 1 and removes the uid from the difficult set; any other state
     * switches to 0 and adds it. A CollectionChangedEvent is posted in both directions for any
     * subscribers.
     */
    private void toggleCollect(int currentState) {
        if (currentState == 0) {
            this.collectState = 1;
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_default, R.color.color_green);
            collectStore.removeDifficultKp(this.uid);
        } else {
            this.collectState = 0;
            ImageUtils.setImageTintedFromResource(collectButton, R.drawable.icon_collect_solid, R.color.color_yellow);
            collectStore.addDifficultKp(this.uid, false);
        }
        EventBus.getDefault().post(new CollectionChangedEvent());
    }

    /**
     * Needs readIntentData to have run first, since it uses uid, userId, uidList and
     * reviewDataManager. The loading overlay stays up until loadReviewData or a failure message
     * hides it.
     */
    private void startLoading() {
        if (TextUtils.isEmpty(this.uid)) {
            messageHandler.sendEmptyMessage(MSG_CLEAR_AND_FINISH);
            return;
        }

        // When checkSyncStatus returns true the data is fetched through loadQuestions, whose
        // callback later runs loadReviewData; with no network it shows the error and closes. When
        // it returns false, local data is read at once.
        if (reviewDataManager.checkSyncStatus(1, this.userId, this.uid)) {
            if (!HttpRequest.isNetworkAvailable(this)) {
                messageHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
            } else {
                reviewDataManager.loadQuestions(5000, 0, 1,
                        this.userId, uidList, downloadCallback);
            }
        } else {
            loadReviewData();
        }
    }

    @Override
    public void onWordClick(Word word, View wordView, BaseLessonFragment.FinishCallback callback) {

    }

    /**
     * The single entry is handed over through the shared CharCache instance, not through the
     * intent, which carries no extras.
     */
    private void openCharWriting() {
        DictEntry dictEntry = new DictEntry();
        dictEntry.Txt = this.reviewWord.getTxt();
        dictEntry.Trans = this.reviewWord.Trans;
        dictEntry.Pinyin = this.reviewWord.Pinyin;
        dictEntry.Pron = this.reviewWord.Pron;

        ArrayList<DictEntry> entries = new ArrayList<>();
        entries.add(dictEntry);

        CharCache.getInstance().setChars(entries);

        Intent intent = new Intent(this, CharacterWritingActivity.class);
        startActivity(intent);
    }

    private void setStrokeOverlayVisible(boolean visible) {
        if (visible) {
            strokePlayButton.setVisibility(View.VISIBLE);
            strokeMask.setVisibility(View.VISIBLE);
        } else {
            strokePlayButton.setVisibility(View.INVISIBLE);
            strokeMask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run after bindViews and before startLoading. userId is set from
     * LocaleUtils.resolveAppLanguage and is passed as the user argument to every resource manager
     * call.
     */
    private void readIntentData() {
        userId = LocaleUtils.resolveAppLanguage(this);
        chineseDisplay = AppSettings.getInstance(this).getChineseDisplay();
        reviewDataManager = new KpResourceManager(this);
        this.collectStore = new KnowledgePointDao(ResourceCharDetailActivity.this);
        this.uid = getIntent().getStringExtra("intent_uid");
        this.writeMode = getIntent().getBooleanExtra("intent_write", true);
        // A uid already stored as difficult starts at 0, otherwise 1, matching the icon states
        // used in bindWordInfo and toggleCollect.
        this.collectState = (!this.collectStore.isDifficultKp(this.uid)) ? 1 : 0;

        this.uidList = new ArrayList<>();
        this.uidList.add(this.uid);
    }

    /**
     * Clears earlier listeners and restarts the view before installing the page listener, so only
     * this listener reacts to demonstration and page events.
     */
    private void setupCharacterView() {
        this.strokeCharView.clearListeners();
        this.strokeCharView.restart();
        this.strokeCharView.setPageListener(new CharacterView.PageListener() {
            @Override
            public void onDemonstrationFinished(CharacterView view) {
                // After a demonstration ends the overlay comes back and the view restarts, ready
                // for the next tap on strokeClickHandler.
                if (strokeClickHandler != null) {
                    setStrokeOverlayVisible(true);
                    strokeCharView.restart();
                }
            }

            @Override
            public void onPageLoaded(WebView view, String url) {
                // Once the view's page has loaded, the canvas is set up and the grid and grey
                // character outline are drawn, in that order.
                strokeCharView.initCanvas();
                strokeCharView.showGrid();
                strokeCharView.drawGrayGraph();
            }
        });
    }

    /**
     * Runs first in onCreate because the handler cases, the download callback and loadReviewData
     * all use the views assigned here, and readIntentData comes after it.
     */
    private void bindViews() {
        SpeakerStyle speakerStyle = new SpeakerStyle(this);
        soundButtonController = new SoundButtonController(this, speakerStyle);

        this.scrollContainer = findViewById(R.id.container);

        this.strokeTopContainer = findViewById(R.id.stroke_top_container);
        this.strokeContainer = findViewById(R.id.stroke_container);
        this.strokeCharView = findViewById(R.id.stroke_char);
        this.strokeMask = findViewById(R.id.stroke_mask);
        this.strokePlayButton = findViewById(R.id.stroke_play_btn);
        this.strokeClickHandler = findViewById(R.id.stroke_click_handler);

        this.txtView = findViewById(R.id.tv_txt);
        this.pinyinView = findViewById(R.id.tv_pinyin);
        this.transView = findViewById(R.id.tv_trans);
        this.speakButton = findViewById(R.id.btn_speak);
        this.collectButton = findViewById(R.id.btn_collect);
        this.writeButton = findViewById(R.id.btn_write);

        this.sentenceContainer = findViewById(R.id.sentence_container);
        this.sentenceHolder = findViewById(R.id.sentence_holder);

        this.wordContainer = findViewById(R.id.word_container);
        this.wordHolder = findViewById(R.id.word_holder);

        this.loadingLayout = findViewById(R.id.loading_layout);
        // Swallow clicks while the loading overlay is shown
        this.loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Only children that are WordLayout instances get the white clickable background; other
     * children and a null layout are left alone.
     */
    public void setWordBackground(FlowLayout layout) {
        if (layout == null) {
            return;
        }

        for (int i = 0; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);
            if (childView != null && childView instanceof WordLayout) {
                childView.setBackgroundResource(R.drawable.word_click_white);
            }
        }
    }

    /**
     * Order matters: layout, then views, then intent data and settings, then loading, because each
     * step reads fields set by the one before.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail_char);
        bindViews();
        readIntentData();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound controller created in bindViews when the screen is destroyed.
        soundButtonController.release();
    }
}
