package scratch;

import com.teltatro.vietnam.AppHarness;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OkdScratchTest {
    @Test
    public void run() throws Exception {
        AppHarness.backend();
        AppHarness.installProviders();
        File dir = new File(app.util.PathUtil.getDownloadResourceTempDir());
        dir.mkdirs();
        DownloadTask task = new DownloadTask.Builder("http://lesson-cdn.example/lesson/P101", dir).setFilename("x_P101")
                .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(true).build();
        task.execute(new DownloadListener2() {
            public void taskStart(DownloadTask t) {}
            public void taskEnd(DownloadTask t, EndCause cause, Exception real) {
                System.out.println("END " + cause + " " + real);
                if (real != null) real.printStackTrace(System.out);
            }
        });
        AppHarness.runUntil(() -> false, 2000);
        System.out.println("FILE " + new File(dir, "x_P101").length());
    }
}
