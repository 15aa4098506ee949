package app.lesson.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.lesson.activity.NormalLessonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.database.GlobalDBManager;
import app.database.LessonDao;
import app.util.MediaPathUtil;

/**
 * Job 18: tapping a lesson downloads its JSON and media from the content server into the folders
 * PathUtil names, marks the lesson local and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonDownloadJobTest {
    /**
     * The same folder that AppHarness.backend serves, so these files are exactly what the server
     * sends and the expected bytes.
     */
    public static final File CONTENT = new File("stubs/backend/content");

    /** From the launcher as a guest to the lesson list of the first topic. */
    public static Activity greetingsList() throws Exception {
        AppHarness.freshInstall();
        // Without the okdownload provider, free storage space and mounted external storage, the
        // download could not write its files.
        AppHarness.installProviders();
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.start_btn);
        Activity home = AppHarness.next(preLogin);
        AppHarness.clickText(home, "Greetings");
        return AppHarness.next(home);
    }

    @Test
    public void tappedLessonIsDownloadedAndOpens() throws Exception {
        Activity list = greetingsList();
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);

        assertEquals(NormalLessonActivity.class, lesson.getClass());
        assertTrue(AppHarness.texts(lesson).contains("hello"));
        // Read from the database after the screen opens, so a true localExist shows the download
        // was recorded.
        GlobalDBManager.LessonUnit unit = new LessonDao(lesson).getLessonUnit().get("L101");
        assertTrue(unit.localExist);
        // The server keeps the lesson under lesson/P101, while the app stores it at the path the
        // lesson unit gives.
        assertArrayEquals(Files.readAllBytes(new File(CONTENT, "lesson/P101").toPath()),
                Files.readAllBytes(new File(unit.getLessonJsonPath(lesson)).toPath()));
        // Each pair is a server path under CONTENT and the local file name; files from both audio/
        // and pron/ are expected in the same audio folder.
        for (String[] media : new String[][]{{"audio/s101.mp3", "s101.mp3"}, {"audio/s104.mp3", "s104.mp3"},
                {"pron/xin-chao2.mp3", "xin-chao2.mp3"}}) {
            // The server path is the assertion message, so a failure names the mismatched file.
            assertArrayEquals(media[0], Files.readAllBytes(new File(CONTENT, media[0]).toPath()),
                    Files.readAllBytes(new File(MediaPathUtil.getAudioFilePath(media[1])).toPath()));
        }
    }
}
