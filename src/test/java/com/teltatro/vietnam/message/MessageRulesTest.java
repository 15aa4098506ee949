/*
 * Tests MessageRepository directly with 25 messages posted for a guest user. Each fetch is run
 * through load, which hands it a Page listener and waits until one of its callbacks has set done.
 * The test checks pages of 20 newest first and the older page anchored on the last message shown.
 * It also checks how the unread count stored in AppPreferences moves as messages are read, marked
 * all read and refreshed.
 */
package com.teltatro.vietnam.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

import app.config2.AppPreferences;
import app.content.model.Message2;

/**
 * The inbox rules: pages of 20 newest first, older pages before the last message shown, and the
 * unread count as messages are read, refreshed and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /** What one fetch handed its listener. */
    private static class Page implements MessageRepository.MessageListener {
        /**
         * Set only by onLoaded; after a network error or failed load it stays null while done is
         * still true.
         */
        List<Message2> data;
        boolean hasMore;
        boolean done;

        @Override
        public void onLoaded(List<Message2> data, boolean hasMore) {
            this.data = data;
            this.hasMore = hasMore;
            done = true;
        }

        @Override
        public void onNetworkError() {
            done = true;
        }

        @Override
        public void onLoadFailed() {
            done = true;
        }
    }

    /**
     * Starts the fetch with a fresh Page and waits up to 10 s for any callback, so a failed fetch
     * returns with data null.
     */
    private static Page load(Consumer<Page> fetch) {
        Page page = new Page();
        fetch.accept(page);
        assertTrue(AppHarness.runUntil(() -> page.done, 10000));
        return page;
    }

    @Test
    public void pagesAndUnreadCountAfterReading() throws Exception {
        AppHarness.freshInstall();
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        AppHarness.next(screen);
        AppPreferences prefs = AppPreferences.getInstance(screen);
        // Message i is timed base + i seconds, so m25 is the newest and all 25 lie in the past.
        long base = System.currentTimeMillis() / 1000 - 1000;
        for (int i = 1; i <= 25; i++) {
            AppHarness.call("http://api2.app.example/backend/message", "user_id", prefs.getSessionUserId(),
                    "title", "m" + i, "html", "text " + i, "created_at", String.valueOf(base + i));
        }
        MessageRepository messages = new MessageRepository(screen);

        // With no anchor the first page is the 20 newest, m25 down to m6, and hasMore is true.
        Page newest = load(messages::fetchOlderMessages);
        assertEquals(20, newest.data.size());
        assertEquals("m25", newest.data.get(0).title);
        assertTrue(newest.hasMore);
        // Anchored on newest.data.get(19), which is m6, this returns the 5 left, m5 down to m1,
        // and hasMore is false.
        Page older = load(page -> messages.fetchNewerMessages(newest.data.get(19), page));
        assertEquals("m5", older.data.get(0).title);
        assertEquals(5, older.data.size());
        assertFalse(older.hasMore);
        // Fetching stores all 25 as unread.
        assertEquals(25, prefs.getMessageUnreadCount());

        // A read message stays read when the page is fetched again.
        messages.markRead(newest.data.get(0));
        // Marking one read lowers the count by one at once, 25 to 24.
        assertEquals(24, prefs.getMessageUnreadCount());
        Page again = load(messages::fetchOlderMessages);
        // The refetched m25 keeps its read mark, so the count stays at 24.
        assertFalse(again.data.get(0).unread);
        assertEquals(24, prefs.getMessageUnreadCount());

        // The count is the stored unread ones plus those sent after the newest stored one.
        messages.markAllRead();
        assertEquals(0, prefs.getMessageUnreadCount());
        // One message posted after markAllRead, newer than every stored one.
        AppHarness.call("http://api2.app.example/backend/message", "user_id", prefs.getSessionUserId(), "title", "new");
        // The refresh adds the messages newer than the newest stored one to the 0 stored unread,
        // giving 1.
        messages.refreshUnreadCount();
        assertTrue(AppHarness.runUntil(() -> prefs.getMessageUnreadCount() == 1, 10000));
    }
}
