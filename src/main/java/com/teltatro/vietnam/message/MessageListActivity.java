/*
 * Lists the user's messages in a RecyclerView backed by a single list that it shares with the
 * adapter. It first shows what MessageRepository already holds, and when started with the unread
 * flag it refreshes at once. Pull-to-refresh replaces the list, and scrolling to the last item
 * appends the next page. Tapping a message marks it read and opens MessageActivity, or shows an
 * update notice if the message is unsupported. A header button marks every message read after a
 * confirmation. The repository's store is cleared only when the activity is finishing.
 */
package com.teltatro.vietnam.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config2.AppPreferences;
import app.content.model.Message2;
import app.dialog.ConfirmDialog;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.message.list.MessageAdapter;
import com.teltatro.vietnam.profile.activity.FeedBackActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {
    private static final String KEY_HAS_UNREAD = "key_has_unread";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout swipeRefresh;
    private MessageAdapter adapter;
    private MessageRepository messageRepository;
    /**
     * Handed to the adapter in onCreate, so clear and addAll here change what the adapter holds.
     * The list is mutated in place and never replaced.
     */
    private List<Message2> messages = new ArrayList<>();
    /**
     * Set just before a load-more request and cleared in each of its three callbacks, so scrolling
     * cannot start a second request while one is pending.
     */
    private boolean loadingMore = false;
    private boolean hasUnreadExtra;
    /**
     * Updated on every scroll with the last completely visible position. The idle check compares
     * it with the adapter's item count.
     */
    private int lastVisiblePosition;
    private ConfirmDialog markReadDialog = null;
    private ConfirmDialog updateDialog = null;
    private CustomButton feedbackButton;

    private void refreshMessages() {
        // Replaces the list only when data arrives. A null result keeps the current messages but
        // still updates hasMore and stops the spinner.
        messageRepository.fetchOlderMessages (new MessageRepository.MessageListener() {
            @Override
            public void onLoaded(List<Message2> data, boolean hasMore) {
                if (data != null) {
                    messages.clear();
                    messages.addAll(data);
                }
                adapter.setHasMore(hasMore);
                adapter.setHideEmpty(false);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onNetworkError() {
                showToast(getResources().getString(R.string.common_network_error), false);
                swipeRefresh.setRefreshing(false);
                adapter.setHideEmpty(false);
            }

            @Override
            public void onLoadFailed() {
                showToast(getResources().getString(R.string.err_and_try), false);
                swipeRefresh.setRefreshing(false);
                adapter.setHideEmpty(false);
            }
        });
    }

    private void loadMoreMessages(Message2 lastMsg) {
        // Requests the page that follows lastMsg and appends it. Unlike a refresh, it does not
        // touch the spinner.
        messageRepository.fetchNewerMessages (lastMsg, new MessageRepository.MessageListener() {
            @Override
            public void onLoaded(List<Message2> data, boolean hasMore) {
                loadingMore = false;
                if (data != null) {
                    messages.addAll(data);
                }
                adapter.setHasMore(hasMore);
                adapter.setHideEmpty(false);
            }

            @Override
            public void onNetworkError() {
                loadingMore = false;
                showToast(getResources().getString(R.string.common_network_error), false);
                adapter.setHideEmpty(false);
            }

            @Override
            public void onLoadFailed() {
                loadingMore = false;
                showToast(getResources().getString(R.string.err_and_try), false);
                adapter.setHideEmpty(false);
            }
        });
    }

    /**
     * Does nothing unless the store marks the messages read.
     */
    private void markAllRead() {
        if (messageRepository.markAllRead()) {
            for (Message2 msg : messages) {
                msg.unread = false;
            }
            // Any row's flag may have changed, so the whole list is redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Already-read messages skip the repository call. The read flag flips only when markRead
     * returns true.
     */
    private void markRead(Message2 msg, int position) {
        if (msg.unread) {
            if (messageRepository.markRead(msg)) {
                msg.unread = false;
                adapter.notifyItemChanged(position);
            }
        }
    }

    private void showMarkAllDialog() {
        // Built once and reused. Its button listeners read the field, which build() has assigned
        // before any click can happen.
        if (markReadDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.attention_title);
            builder.setContent(R.string.notifications_mark);
            builder.setCancelButton(R.string.cancel_string, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markReadDialog.hide();
                }
            });
            builder.setOkButton(R.string.btn_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markReadDialog.hide();
                    markAllRead();
                }
            });
            markReadDialog = builder.build();
        }
        markReadDialog.show();
    }
    private void showUpdateDialog() {
        if (updateDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.attention_title);
            builder.setContent(R.string.info_app_need_update);
            // Informational only: there is no cancel button, and OK just hides the dialog.
            builder.setShowCancel(false);
            builder.setOkButton(R.string.btn_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.hide();
                }
            });
            updateDialog = builder.build();
        }
        updateDialog.show();
    }

    public static void start(Context context, boolean hasUnread) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(KEY_HAS_UNREAD, hasUnread);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_list);

        HeaderBar header = findViewById(R.id.header_bar);
        header.setTitle(getResources().getString(R.string.messages));
        header.setReadAllVisible(true); // show mark all read button
        header.setReadAllAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkAllDialog();
            }
        });

        // Defaults to false. In that case no refresh runs on open, and only the stored messages
        // show.
        hasUnreadExtra = getIntent().getBooleanExtra(KEY_HAS_UNREAD, false);
        messageRepository = new MessageRepository(this);
        recyclerView = findViewById(R.id.id_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);

        swipeRefresh =  findViewById(R.id.refresh);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_green));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped with the last adapter item fully
                // visible, more pages exist and no load is pending. For example, with 21 items a
                // last position of 20 gives 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1== adapter.getItemCount()
                        && adapter.getHasMore() && !loadingMore) {
                    loadingMore = true;
                    // The last message in the list is the anchor for the next page.
                    loadMoreMessages(messages.get(messages.size() - 1));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            }
        });

        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Message2 msg, int position) {
                // Clicks that carry no message are ignored.
                if (msg == null) {
                    return;
                }
                // The message is marked read even when it turns out to be unsupported and is not
                // opened.
                markRead(msg, position);
                if (msg.isUnsupported()) {
                    showUpdateDialog();
                } else {
                    MessageActivity.start(MessageListActivity.this, msg);
                }

            }
        });

        List<Message2> remoteMsgs = null;
        boolean hasMore = false;
        // Starts from what the repository already holds, with hasMore taken from the stored
        // preference, so the list shows before any refresh.
        remoteMsgs = messageRepository.getMessages();
        hasMore = AppPreferences.getInstance(getApplicationContext()).hasMoreMessages();

        if (remoteMsgs != null) {
            messages.addAll(remoteMsgs);
        }
        adapter.setHasMore(hasMore);
        adapter.setHideEmpty(false);


        if (hasUnreadExtra) {
            // Posted to the refresh view, so it runs from the view's message queue after onCreate
            // returns. The empty state stays hidden until one of the refresh callbacks sets the
            // flag back to false.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                    adapter.setHideEmpty(true);
                    refreshMessages();
                }
            });
        }

        feedbackButton =  findViewById(R.id.feedback_btn);
        feedbackButton.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MessageListActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are built lazily and may still be null. dismiss closes any that exist as the
        // activity goes away.
        if (markReadDialog != null) {
            markReadDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a real exit clears the store. An ordinary pause, such as switching apps, keeps it.
        if (isFinishing()) {
            messageRepository.clearStore();
        }
    }
}
