/*
 * Lists review resources of one type in an expandable list, grouped by the topics of completed
 * lessons. The type comes from the resource_type extra and defaults to 0. onCreate reads settings,
 * builds a topic-to-uid map and calls loadData. loadData asks KpResourceManager which uids need
 * loading; with none the list is built at once, otherwise a LoadTask thread loads them and the
 * activity, as the DownloadListener, builds the list in onDownloaded. buildGroups turns each topic
 * into one ItemListHolder, and setupList chooses the adapter and header title by type. Collect
 * changes made elsewhere arrive as CollectionChangedEvent and are redrawn on the next onResume.
 */
package com.teltatro.vietnam.review.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import app.config2.AppSettings;
import app.content.model.Topic;
import app.model.ItemListHolder;
import app.lesson.manager.TopicRepository;
import app.review.adapter.ResourceCharAdapter;
import app.review.adapter.ResourceGrammarAdapter;
import app.review.adapter.ResourceWordAdapter;
import app.review.adapter.ReviewExpandableAdapter;
import app.review.placeholder.CollectionChangedEvent;
import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.kp.resource.KpResourceManager;
import app.kp.resource.ResourceKeyUtils;
import app.util.DisplayUtil;
import app.util.LocaleUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceReviewListActivity extends BaseActivity implements DownloadTarget.DownloadListener {
    private static final int DEFAULT_TYPE = 0;
    private ExpandableListView listView;
    private View loadingView;
    private HeaderBar headerBar;
    /**
     * The subset of allUids returned by queryIdsByType. Its size decides whether loadData
     * downloads anything, and LoadTask passes it to the data manager.
     */
    private List<String> filteredUids;
    /**
     * Every uid in resourceMap, flattened in topic order. totalCount is its size.
     */
    private List<String> allUids;
    private ArrayList<ItemListHolder> groups = new ArrayList<>();
    private ReviewExpandableAdapter adapter;
    private String userId;
    private int chineseDisplay = 0;
    private int totalCount;
    private int totalItems;
    private int itemWidth;
    private KpResourceManager dataManager;
    private int resourceType;
    /**
     * LinkedHashMap keeps topics in insertion order, and that order becomes the group order in
     * buildGroups and the expandable list.
     */
    private LinkedHashMap<Topic, List<String>> userMap = new LinkedHashMap<>();
    private LinkedHashMap<Topic, List<String>> resourceMap = new LinkedHashMap<>();
    /**
     * Set by the background collect event and consumed by onResume on the main thread.
     */
    private boolean needsRefresh = false;

    /**
     * Message 0 is sent by loadData when no network is available. Both the toast and finish wait
     * 500 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.common_network_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, 500);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Always rebuilds the groups before creating a new adapter, because setupList hands the groups
     * list to the adapter.
     */
    private void refreshData() {
        buildGroups();
        setupList();
    }

    private void buildGroups() {
        // The list is cleared first, so calling refreshData again replaces the groups instead of
        // appending duplicates.
        groups.clear();
        for (Map.Entry<Topic, List<String>> entry : resourceMap.entrySet()) {
            final ItemListHolder holder = new ItemListHolder(resourceType);
            holder.content = entry.getKey();
            // Each type uses its own detail query and uid prefix filter for the downloaded-status
            // map. For any other type, items stay empty and statusMap is not set.
            switch (resourceType) {
                case 1:
                    holder.items.addAll(dataManager.getWordDetails(userId, entry.getValue()));
                    holder.statusMap = ResourceKeyUtils.checkDownloaded(this, ResourceKeyUtils.filterCPrefixed(entry.getValue()));
                    break;
                case 2:
                    holder.items.addAll(dataManager.getCharDetails(userId, entry.getValue()));
                    holder.statusMap = ResourceKeyUtils.checkDownloaded(this, ResourceKeyUtils.filterGPrefixed(entry.getValue()));
                    break;
                case 0:
                    holder.items.addAll(dataManager.getGrammarDetails(userId, entry.getValue()));
                    holder.statusMap =  ResourceKeyUtils.checkDownloaded(this, ResourceKeyUtils.filterWPrefixed(entry.getValue()));
                    break;
            }
            this.groups.add(holder);
        }
    }

    private void readIntentData() {
        userId = LocaleUtils.resolveAppLanguage(getApplicationContext());
        AppSettings appSettings = AppSettings.getInstance(this);
        chineseDisplay = appSettings.getChineseDisplay();
        resourceType = getIntent().getIntExtra("resource_type", 0);
        dataManager = new KpResourceManager(this);
        // Topics of completed lessons map to their uids, and filterMapByType then narrows this map
        // to the chosen type and Chinese display setting.
        this.userMap = TopicRepository.getCompletedLessonsByTopic(this, true);
        resourceMap = dataManager.filterMapByType(userMap, resourceType, chineseDisplay);
        allUids = flattenUids(resourceMap);
        totalCount = allUids.size();
        // For a type outside 0 to 2, totalItems keeps its current value, 0 unless it was set
        // earlier.
        switch (resourceType) {
            case 0:
                totalItems = dataManager.getTotalWordsCount();
                break;
            case 1:
                totalItems = dataManager.getTotalCharCount();
                break;
            case 2:
                totalItems = dataManager.getTotalGrammarsCount();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the loading overlay, picks the header title and adapter by type, and then opens the
     * list near its end.
     */
    private void setupList() {
        int groupPos = 0;
        setLoadingVisible(false);
        switch (resourceType) {
            case 0:
                headerBar.setTitle(getResources().getString(R.string.review_title_word));
                adapter = new ResourceWordAdapter(this, chineseDisplay, itemWidth);
                break;
            case 1:
                headerBar.setTitle(getResources().getString(R.string.review_title_character));
                adapter = new ResourceCharAdapter(this, chineseDisplay, itemWidth);
                break;
            case 2:
                headerBar.setTitle(getResources().getString(R.string.review_title_grammar));
                adapter = new ResourceGrammarAdapter(this, chineseDisplay, itemWidth);
                break;
        }
        adapter.setData(this.groups);
        listView.setAdapter(adapter);
        // With 5 groups, group 3 is expanded and the list scrolls to group 2. With 2 groups, group
        // 0 is expanded and the selection is 0. With 1 group, both are 0.
        groupPos = this.adapter.getGroupCount() > 2 ? this.adapter.getGroupCount() - 3 : 0;
        listView.expandGroup(this.adapter.getGroupCount() > 1 ? this.adapter.getGroupCount() - 2 : 0);
        listView.setSelection(groupPos);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, true);
                }
                // Returning true consumes the click, so the list's default toggle does not run as
                // well as this animated expand or plain collapse.
                return true;
            }
        });
    }

    /**
     * Runs on the main thread, right after readIntentData has set allUids, dataManager and
     * resourceType.
     */
    private void loadData() {
        filteredUids = dataManager.queryIdsByType(resourceType, userId, allUids);
        // With no uids from the query, the network is skipped and the list is built from local
        // data through the onDownloaded path.
        if (filteredUids.size() == 0) {
            onDownloaded("local");
        } else if (HttpRequest.isNetworkAvailable(this)) {
            setLoadingVisible(true);
            // The download runs on a new thread, and its outcome comes back through this
            // activity's DownloadListener methods.
            new Thread(new LoadTask()).start();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_review_list);
        EventBus.getDefault().register(this);
        inflateLayout();
        initViews();
        initData(savedInstanceState);
    }

    protected void inflateLayout() {
        setContentView(R.layout.activity_resource_review_list);
    }

    protected void initData(Bundle savedInstanceState) {
        readIntentData();
        loadData();
    }

    protected void initViews() {
        listView = findViewById(R.id.list);
        listView.setNestedScrollingEnabled(true);
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setVerticalScrollBarEnabled(true);
        loadingView = findViewById(R.id.loading_layout);
        headerBar = findViewById(R.id.header);
        // Swallow clicks so the loading overlay blocks the list below it
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width minus 15 dp on each side. For example, if dpToPx(15f) returns 45 on a
        // 1080-pixel-wide screen, itemWidth is 990.
        itemWidth = metrics.widthPixels - (DisplayUtil.dpToPx(15f) * 2);
    }

    public void setLoadingVisible(boolean visible) {
        if (!visible) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an empty list for a null or empty map and skips topics whose uid list is null. The
     * uids keep map order, topic after topic.
     */
    private List<String> flattenUids(LinkedHashMap<Topic, List<String>> map) {
        List<String> uidList = new ArrayList<>();
        if (map == null || map.size() == 0) {
            return uidList;
        }
        for (Map.Entry<Topic, List<String>> sectionEntry : map.entrySet()) {
            List<String> uids = sectionEntry.getValue();
            if (uids != null) {
                uidList.addAll(uids);
            }
        }
        return uidList;
    }

    /**
     * The toast and finish are posted to the UI thread, because this callback can arrive from the
     * LoadTask thread.
     */
    @Override
    public void onDownloadFailed() {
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
    public void onProgress(long l, long l2) {

    }

    @Override
    public void onDownloaded(String s) {
        if (!isDestroyed2()) {
            // Builds the groups and the list from local data once the download is done.
            refreshData();
        }
    }

    @Override
    public void onDownloadStart() {

    }

    /**
     * Types 0 and 1 pass 1 as the first argument and type 2 passes 0. Any other type returns
     * without calling the data manager, so no listener callback follows.
     */
    private class LoadTask implements Runnable {
        @Override
        public void run() {
            switch (resourceType) {
                case 0:
                case 1:
                    dataManager.loadQuestionsByType(1, resourceType, userId, filteredUids, ResourceReviewListActivity.this);
                    break;
                case 2:
                    dataManager.loadQuestionsByType(0, resourceType, userId, filteredUids, ResourceReviewListActivity.this);
                    break;
                default:
                    return;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a background thread, so only the adapter's difficult-point data is refreshed here
     * and the flag is set. Redrawing waits for onResume on the main thread. Events that arrive
     * before an adapter exists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateCollectEvent(CollectionChangedEvent event) {
        if (adapter != null && event != null) {
            adapter.refreshDifficultKps();
            needsRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before notifying, so each batch of collect changes triggers one
        // redraw.
        if (needsRefresh) {
            needsRefresh = false;
            adapter.notifyDataSetChanged();
        }
    }
}
