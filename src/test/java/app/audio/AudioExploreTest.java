package app.audio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class AudioExploreTest {

    static String[][] ANSWERS = {{"xin chào"}, {"tạm biệt"}, {"Cảm ơn."}, {"Thank you", "goodbye"}};

    static String ds(DataSource d) { try { java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource"); f.setAccessible(true); return (String) f.get(d); } catch (Exception e) { return "?"; } }
    static java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();

    @Test
    public void explore() throws Exception {
        AppHarness.installProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setCreateListener((p, sp) -> players.add(sp));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long t = 0;
            @Override
            public int readInShortArray(short[] a, int off, int n, boolean blocking) {
                for (int i = 0; i < n; i++) a[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 220 * (t++) / 16000.0));
                try { Thread.sleep(n * 1000L / 16000); } catch (InterruptedException e) { }
                return n;
            }
        });
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        AppHarness.clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        for (int i = 0; i < 8; i++) {
            AppHarness.runUntil(() -> false, 700);
            System.out.println("STEP " + i + " " + AppHarness.fragments(lesson) + AppHarness.texts(lesson));
            if (AppHarness.fragments(lesson).toString().contains("Q36")) break;
            for (String a : ANSWERS[i]) System.out.println("CLICK " + a + AppHarness.clickText(lesson, a));
            Thread.sleep(600);
            AppHarness.click(lesson, R.id.check_btn);
            Thread.sleep(600);
            AppHarness.click(lesson, R.id.continue_btn);
        }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Thread.sleep(600);
        lesson.findViewById(R.id.speaker_btn).findViewById(R.id.main).performClick();
        AppHarness.idle();
        for (ShadowMediaPlayer sp : players) System.out.println("PLAYER " + ds(sp.getDataSource()) + " " + sp.getState());
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (ShadowMediaPlayer sp : players) System.out.println("PLAYER " + ds(sp.getDataSource()) + " " + sp.getState());
        lesson.findViewById(R.id.mic_btn).findViewById(R.id.main).performClick();
        AppHarness.runUntil(() -> false, 1500);
        System.out.println("RECORDING " + AppHarness.texts(lesson));
        AppHarness.click(lesson, R.id.record_remainder);
        AppHarness.runUntil(() -> false, 1000);
        System.out.println("AFTER " + AppHarness.texts(lesson));
        
        File dir = new File(app.util.PathUtil.getScoreRootPath() + "temp/");
        System.out.println("SCORE DIR " + java.util.Arrays.toString(dir.list()) + " " + new File(dir, "play.pcm").length());
    }
}
