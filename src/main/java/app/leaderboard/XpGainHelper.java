/*
 * Keeps the signed-in user's weekly XP up to date both locally and on the server. addWeeklyXp adds
 * a gain to the locally stored social-info record. reportXpGain sends the gain to the server and
 * queues an encrypted copy for later upload only when that request fails.
 */
package app.leaderboard;

import app.api.task.ApiTask;
import app.api.task.GainXpTask;
import app.billing.payload.MapDataRecord;
import app.config2.AppPreferences;
import app.content.model.UserStats;
import app.database.UserSocialInfoDbManager;
import app.util.TextCipher;
import app.util.JsonUtils;
import app.util.UploadQueue;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.HashMap;

public class XpGainHelper {
    public static void addWeeklyXp(int xp) {
        String userId = AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId();
        UserSocialInfoDbManager manager = new UserSocialInfoDbManager(BaseApplication.getContext());
        UserStats info = manager.getUserSocialInfo(userId);
        // If the session user has no local record, the gain is dropped locally.
        if (info == null) {
            return;
        }
        info.setWeeklyXp(info.getWeeklyXp() + xp);
        manager.updateUserSocialInfo(info);
    }

    public static void reportXpGain(final int xp) {
        ApiTask task = new GainXpTask(BaseApplication.getContext());

        task.setTaskListener(new ApiTask.TaskListener() {
            // Start, finish and cancel are ignored, so a non-zero result code or a cancelled task
            // is neither reported nor queued.
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {

            }

            @Override
            public void onTaskCancel() {

            }

            @Override
            public void onFail() {
                String encData = null;
                try {
                    // If encryption throws, null is stored under the data key and the record is
                    // still queued.
                    encData = TextCipher.encryptAes(String.valueOf(xp), 1, BaseApplication.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("data", encData);

                MapDataRecord record = new MapDataRecord();
                record.url = "http://api2.lessons.example/v1/social/gain_xp";
                try {
                    record.mapJson = JsonUtils.mapToJson(map);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The queued record holds the gain endpoint and a JSON object with a single data
                // field.
                UploadQueue.enqueueUpload(BaseApplication.getContext(), record);
            }
        });

        task.execute(String.valueOf(xp));
    }
}
