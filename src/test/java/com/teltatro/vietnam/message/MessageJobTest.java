/*
 * Walks one message from the server through the app. A guest session is made first, and a message
 * is posted for it by calling the backend directly. The test then waits until home's unread count
 * is 1, opens the list, and checks the first row's unread dot. Opening that row brings the count
 * to 0, and a reply sent from the message screen is looked up in the backend's feedback records.
 * Each step relies on the screen the previous click opened.
 */
package com.teltatro.vietnam.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config2.AppPreferences;

/**
 * Job 14: a message the operator sends is counted on home, listed unread, read, and replied to.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    /**
     * Base address for the direct backend calls.
     */
    private static final String API = "http://api2.app.example";

    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
    }

    @Test
    public void postedMessageIsCountedListedReadAndAnswered() throws Exception {
        // Start on pre-login makes the guest session whose user id the message is addressed to.
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        AppHarness.next(screen);
        AppPreferences prefs = AppPreferences.getInstance(screen);
        // The group_id sent here is what the reply is expected to carry back in the feedback
        // record.
        AppHarness.call(API + "/backend/message", "user_id", prefs.getSessionUserId(),
                "title", "Welcome", "html", "<p>Hello there</p>", "type", "1", "group_id", "g1");

        // A new launch of home is what picks up the posted message and updates the stored count.
        Activity home = AppHarness.launch();
        assertTrue(AppHarness.runUntil(() -> prefs.getMessageUnreadCount() == 1, 10000));
        AppHarness.click(home, R.id.message_btn);
        Activity list = AppHarness.next(home);
        assertTrue(AppHarness.runUntil(() -> AppHarness.texts(list).contains("Welcome"), 10000));
        // Position 0 holds the only message, so its row shows the unread dot.
        View row = ((RecyclerView) list.findViewById(R.id.id_recyclerview)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_dot).getVisibility());

        row.performClick();
        Activity message = AppHarness.next(list);
        // Opening the message marks it read, and the stored count drops from 1 to 0.
        assertEquals(0, prefs.getMessageUnreadCount());
        assertTrue(AppHarness.texts(message).contains("Welcome"));

        ((CustomButton) message.findViewById(R.id.replay_btn)).mMain.performClick();
        Activity reply = AppHarness.next(message);
        ((EditText) reply.findViewById(R.id.reply_content)).setText("Thanks!");
        AppHarness.click(reply, R.id.send_btn);
        // The reply screen finishing shows the send completed before the records are read.
        assertTrue(AppHarness.runUntil(reply::isFinishing, 10000));
        String feedback = AppHarness.call(API + "/backend/records", "kind", "feedback");
        // The record holds the typed content followed by the original message's group id.
        assertTrue(feedback, feedback.contains("\"content\":\"Thanks!\",\"group_id\":\"g1\""));
    }
}
