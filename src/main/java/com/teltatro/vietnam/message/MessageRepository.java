package com.teltatro.vietnam.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.HttpRequest;
import app.api.UrlSigner;
import app.api.task.ApiTask;
import app.api.task.UnreadCountRequest;
import app.config2.AppPreferences;
import app.content.model.Message2;
import app.database.UserDataStore;
import app.util.LocaleUtils;

import com.teltatro.vietnam.message.state.MessageState;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The user's messages: kept in the local store and fetched a page at a time from the server,
 * newest first. The store's unread messages give the unread count shown on the home bell.
 */
public class MessageRepository {

    /**
     * Messages per page. A full page means the server may have more.
     */
    private static final int PAGE_SIZE = 20;

    private static final String LIST_URL = "http://api2.app.example/v1/message/list";

    public interface MessageListener {
        void onLoaded(List<Message2> data, boolean hasMore);

        void onNetworkError();

        void onLoadFailed();
    }

    private Context context;
    private UserDataStore store;

    public MessageRepository(Context context) {
        this.context = context.getApplicationContext();
        this.store = new UserDataStore(this.context);
    }

    /**
     * The stored messages, newest first.
     */
    public List<Message2> getMessages() {
        return store.getAllMessages();
    }

    /**
     * Fetches the newest page. The stored list, newest first, is what the listener gets.
     */
    public void fetchOlderMessages(final MessageListener listener) {
        fetchPage(0, listener, true);
    }

    /**
     * Fetches the page after lastMsg, i.e. messages created before it. The listener gets only
     * that page.
     */
    public void fetchNewerMessages(Message2 lastMsg, final MessageListener listener) {
        fetchPage(lastMsg == null ? 0 : lastMsg.created_at, listener, false);
    }

    /**
     * Marks one message read in the store. False when the store could not be written.
     */
    public boolean markRead(Message2 msg) {
        boolean done = store.markRead(msg);
        updateUnreadCount();
        return done;
    }

    /**
     * Marks every stored message read. False when the store could not be written.
     */
    public boolean markAllRead() {
        boolean done = store.markAllRead();
        updateUnreadCount();
        return done;
    }

    /**
     * Drops the stored messages beyond the newest ones the store keeps.
     */
    public void clearStore() {
        store.trimMessages();
    }

    /**
     * Asks the server how many unread messages came after the newest stored one; the stored unread
     * ones and those make the count, which the home bell hears of through MessageState 0.
     */
    public void refreshUnreadCount() {
        UnreadCountRequest task = new UnreadCountRequest(context);
        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                if (result == null || !"0".equals(result.code)) {
                    return;
                }
                try {
                    int count = new JSONObject(result.data).getInt(Message2.Message_FIELD_COUNT);
                    updateUnreadCount();
                    AppPreferences prefs = AppPreferences.getInstance(context);
                    prefs.setMessageUnreadCount(prefs.getMessageUnreadCount() + count);
                    EventBus.getDefault().postSticky(new MessageState(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(String.valueOf(store.getMessageMaxCreatTime()));
    }

    private void updateUnreadCount() {
        int unread = 0;
        for (Message2 msg : store.getAllMessages()) {
            if (msg.unread) {
                unread++;
            }
        }
        AppPreferences.getInstance(context).setMessageUnreadCount(unread);
    }

    /**
     * before is a creation time in seconds; 0 asks for the newest page.
     */
    private void fetchPage(long before, final MessageListener listener, final boolean replaceAll) {
        MessageListTask task = new MessageListTask(context);
        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskCancel() {
                listener.onLoadFailed();
            }

            @Override
            public void onFail() {
                listener.onNetworkError();
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                if (result == null || !"0".equals(result.code)) {
                    listener.onLoadFailed();
                    return;
                }
                List<Message2> page;
                try {
                    page = Message2.parse(result.data);
                    // The message screen reads the message back from its own JSON.
                    for (Message2 msg : page) {
                        msg.initMessageJson(msg.toJsonString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onLoadFailed();
                    return;
                }
                boolean hasMore = page.size() >= PAGE_SIZE;
                // The server is not told of reads, so a message read here stays read.
                for (Message2 old : store.getAllMessages()) {
                    for (Message2 msg : page) {
                        if (msg.id == old.id && !old.unread) {
                            msg.unread = false;
                        }
                    }
                }
                store.saveMessages(page);
                AppPreferences.getInstance(context).setMessageHasMore(hasMore);
                updateUnreadCount();
                listener.onLoaded(replaceAll ? store.getAllMessages() : new ArrayList<>(page), hasMore);
            }
        });
        task.execute(String.valueOf(before), String.valueOf(PAGE_SIZE));
    }

    /**
     * GET of one page of messages; params are the "before" time in seconds and the page size.
     */
    private static class MessageListTask extends ApiTask {

        MessageListTask(Context context) {
            super(context);
            setTokenCheck(true);
        }

        @Override
        protected String request(String... params) {
            Map<String, String> apiParams = UrlSigner.createTimestampParams();
            apiParams.put("lang", LocaleUtils.resolveAppLanguage(context));
            // No "before" asks for the newest page.
            if (!"0".equals(params[0])) {
                apiParams.put("before", params[0]);
            }
            apiParams.put("per", params[1]);
            apiParams.put("platform", "android");

            HttpRequest req = new HttpRequest(LIST_URL, apiParams, "GET");
            return req.getResponseAsString();
        }
    }
}
