/*
 * Drives the app's feedback paths under Robolectric and then reads what the server stored through
 * the records endpoint. The paths are feedback written from the home screen's more menu with
 * picked pictures, a lesson question's report with its screenshot, and an error reported when a
 * difficult-words review meets a word with no content. A last test checks the send rules: empty
 * text only shows a hint, no network keeps the screen open and stores nothing, and the report
 * dialog's send button follows its options and description. Every test starts from
 * SettingsJobTest.guestHome, so each begins with a fresh install and a guest home screen.
 */
package com.teltatro.vietnam.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.FeedbackPopupWindow;
import com.teltatro.vietnam.baseUI.widget.MorePopupWindow;
import com.teltatro.vietnam.review.activity.DifficultReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import app.config2.AppPreferences;
import app.database.KnowledgePointDao;
import app.lesson.manager.ProgressUpdater;

/**
 * Job 17: feedback from home's more menu, a lesson question's report with its screenshot, and the
 * error report the app sends by itself, all stored by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    /**
     * Returns the server's stored records of one kind as raw response text; the tests only search
     * it with contains, regular expressions and split, so no JSON is parsed.
     */
    private static String records(String kind) throws Exception {
        return AppHarness.call("http://api2.app.example/backend/records?kind=" + kind);
    }

    /**
     * Taps the more button, looks the popup up again through
     * MorePopupWindowBuilder.getInstance(home), clicks its feedback row and returns the activity
     * that click started.
     */
    private static Activity openFeedback(Activity home) {
        AppHarness.click(home, R.id.more_btn);
        MorePopupWindow.MorePopupWindowBuilder.getInstance(home).getPopupWindow()
                .getContentView().findViewById(R.id.ll_feedback).performClick();
        return AppHarness.next(home);
    }

    @Test
    public void feedbackFromTheMoreMenuIsStoredWithItsPictures() throws Exception {
        Activity home = SettingsJobTest.guestHome();
        Activity feedback = openFeedback(home);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Please add more food words");

        // Three pictures from the system's chooser, then the second one taken out through its popup.
        ViewGroup row = feedback.findViewById(R.id.image_container);
        // The first child of the image row opens the picker; it must start an activity for a
        // result, which the next line reads back from the shadow activity.
        row.getChildAt(0).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Intent picked = new Intent();
        // Three drawable PNGs are copied into the cache directory so each picked picture has a
        // real file URI; the source path is relative, so it resolves against the working directory
        // the tests run in.
        String[] names = {"ic_greetings", "ic_food", "ic_numbers"};
        for (String name : names) {
            File copy = new File(feedback.getCacheDir(), name + ".png");
            Files.copy(new File("src/main/res/drawable/" + name + ".png").toPath(), copy.toPath());
            ClipData.Item item = new ClipData.Item(Uri.fromFile(copy));
            // The first item creates the ClipData with a PNG MIME type and later items are
            // appended, giving one result that carries several pictures.
            if (picked.getClipData() == null) {
                picked.setClipData(new ClipData("pictures", new String[]{"image/png"}, item));
            } else {
                picked.getClipData().addItem(item);
            }
        }
        // The result is delivered for the chooser intent itself, so the activity receives it under
        // its own request.
        shadowOf(feedback).receiveResult(chooser, Activity.RESULT_OK, picked);
        // Four children: the three picked pictures added to the one child that was there before.
        assertEquals(4, row.getChildCount());
        // Child 1 is a picture; clicking it shows the FeedbackPopupWindow, whose delete row
        // removes it and leaves three children.
        row.getChildAt(1).performClick();
        FeedbackPopupWindow.FeedbackPopupWindowBuilder.instance.getPopupWindow().getContentView()
                .findViewById(R.id.ll_delete).performClick();
        assertEquals(3, row.getChildCount());

        // Counts '/feedback/' occurrences before sending: split gives one piece per occurrence
        // plus one, so the later comparison counts only uploads made by this send.
        int uploadedBefore = records("uploads").split("/feedback/").length;
        AppHarness.click(feedback, R.id.send_btn);
        // Waits up to 10000 ms for the screen to finish after the send; the next assert fails if
        // it never did.
        AppHarness.runUntil(feedback::isFinishing, 10000);
        assertTrue(feedback.isFinishing());
        String stored = records("feedback");
        // Type 1 is stored for this screen's feedback; the lesson report in the next test is
        // stored with type 2.
        assertTrue(stored.contains("\"type\":1,\"content\":\"Please add more food words\""));
        // The greedy regex keeps the text between the quotes inside the last screenshots array,
        // and splitting on the quote-comma-quote separator yields one name per picture, e.g.
        // ["a","b"] gives a and b.
        String[] sent = stored.replaceAll("(?s).*\"screenshots\":\\[\"([^\\]]+)\"\\].*", "$1").split("\",\"");
        // Two names: three pictures were picked and one was deleted.
        assertEquals(2, sent.length);
        String uploads = records("uploads");
        // Each name sent with the feedback must have a matching upload under /feedback/.
        for (String image : sent) {
            assertTrue(uploads.contains("\"path\":\"/feedback/" + image + "\""));
        }
        // The picture taken out was not uploaded.
        assertEquals(uploadedBefore + 2, uploads.split("/feedback/").length);
    }

    @Test
    public void lessonReportIsStoredWithItsScreenshot() throws Exception {
        Activity home = SettingsJobTest.guestHome();
        AppHarness.installProviders();
        AppHarness.clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        // The answer is checked before the feedback button is clicked, so the report is made on a
        // checked question.
        AppHarness.click(lesson, R.id.check_btn);
        AppHarness.click(lesson, R.id.btn_feedback);
        // The report is read as the latest dialog right after the click, before any other dialog
        // opens.
        Dialog report = ShadowDialog.getLatestDialog();

        // Clicking the screenshot opens a preview dialog; clicking its main area closes it, and
        // the report dialog stays open to be filled in.
        report.findViewById(R.id.report_screen_shot).performClick();
        Dialog screenshot = ShadowDialog.getLatestDialog();
        assertTrue(screenshot.isShowing());
        screenshot.findViewById(R.id.dialog_main).performClick();
        assertFalse(screenshot.isShowing());

        ((EditText) report.findViewById(R.id.description)).setText("The picture does not match the word");
        report.findViewById(R.id.send_btn).performClick();
        // The report leaves no screen to wait on, so the loop polls the stored feedback for the
        // description; an exception while fetching counts as not stored yet.
        AppHarness.runUntil(() -> {
            try {
                return records("feedback").contains("The picture does not match the word");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        String stored = records("feedback");
        assertTrue(stored.contains("\"type\":2,\"content\":\"The picture does not match the word\""));
        // lid must name the lesson opened from position 0 of the Greetings list.
        assertTrue(stored.contains("\"lid\":\"L101\""));
        // Unlike the feedback screen, the report carries a single screenshot string; the greedy
        // regex keeps the last one stored.
        String image = stored.replaceAll("(?s).*\"screenshot\":\"([^\"]+)\".*", "$1");
        assertTrue(records("uploads").contains("\"path\":\"/feedback/" + image + "\""));
    }

    @Test
    public void errorOfAReviewThatCannotBeBuiltIsReported() throws Exception {
        Activity home = SettingsJobTest.guestHome();
        AppHarness.installProviders();
        // The lesson is marked done before the difficult words are added and the review is opened.
        ProgressUpdater.markLessonDone("L101", home, true);
        // A difficult word the course has no content for, as a sync from another course version can bring.
        HashMap<String, Boolean> difficult = new HashMap<>();
        difficult.put("w101", true);
        difficult.put("w999", true);
        new KnowledgePointDao(home).addDifficultKps(difficult);
        AppHarness.click(home, R.id.home_tab_review);
        AppHarness.click(home, R.id.difficult);
        Activity loading = AppHarness.next(home);
        // The loading screen still goes on to the difficult review though one word could not be
        // built.
        assertEquals(DifficultReviewActivity.class, AppHarness.next(loading).getClass());
        String errors = records("errors");
        // The stored error carries code 109 and, inside an escaped JSON string, the failing word
        // id; each triple backslash in the Java literal matches a backslash followed by a quote in
        // the stored text.
        assertTrue(errors.contains("\"code\":\"109\""));
        assertTrue(errors.contains("\\\"errKpid\\\":\\\"w999\\\""));
        // The error is tied to the guest session's user id read from AppPreferences.
        assertTrue(errors.contains("\"uid\":\"" + AppPreferences.getInstance(home).getSessionUserId() + "\""));
    }

    @Test
    public void reportSendRulesAndRefusals() throws Exception {
        Activity home = SettingsJobTest.guestHome();

        // Nothing written: a hint, and nothing is sent.
        Activity feedback = openFeedback(home);
        // The empty hint is compared with the latest toast, so it must be read before any other
        // toast shows.
        AppHarness.click(feedback, R.id.send_btn);
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // Offline: the network error, and the screen stays.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Sent while offline");
        AppHarness.click(feedback, R.id.send_btn);
        assertEquals(feedback.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The stored feedback is searched for the offline text to show that nothing reached the
        // server.
        assertFalse(records("feedback").contains("Sent while offline"));

        // The report's send is enabled by its first option or by a description, which also
        // checks the second option.
        app.dialog.ReportDialog report = new app.dialog.ReportDialog.ReportDialogBuilder(feedback).build();
        CheckBox a = report.findViewById(R.id.a_option);
        CheckBox b = report.findViewById(R.id.b_option);
        EditText description = report.findViewById(R.id.description);
        // With no option ticked and no description, send starts disabled.
        assertFalse(report.findViewById(R.id.send_btn).isEnabled());
        report.findViewById(R.id.a_option_container).performClick();
        assertTrue(a.isChecked() && report.findViewById(R.id.send_btn).isEnabled());
        report.findViewById(R.id.a_option_container).performClick();
        // Clicking the first option again unticks it and disables send, so the button follows the
        // option's state.
        assertFalse(report.findViewById(R.id.send_btn).isEnabled());
        // A description of spaces only leaves the second option unticked and send disabled, so
        // blank text counts as none.
        description.setText("   ");
        assertFalse(b.isChecked() || report.findViewById(R.id.send_btn).isEnabled());
        description.setText("wrong audio");
        assertTrue(b.isChecked() && report.findViewById(R.id.send_btn).isEnabled());
    }
}
