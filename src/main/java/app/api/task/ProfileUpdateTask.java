/*
 * The fields below carry values from request(), which runs on a pool thread, to onResult(), which
 * runs on the main thread. ApiTask calls onResult only after request has returned a non-empty
 * reply, so the fields are set by the time they are read. The server is told only about non-empty
 * values, while the local write repeats the same values after a success.
 */
package app.api.task;

import android.content.Context;
import android.text.TextUtils;

import app.api.HttpRequest;
import app.config2.AppPreferences;
import app.database.DailyGoalRepository;
import app.database.UserDataStore;

import java.util.HashMap;

/**
 * Updates the signed-in user's profile. Arguments by position: name, avatar, age, a fourth that is
 * not sent, daily goal. Null or empty ones are left out and keep their value. On code "0" the
 * same values are written locally.
 */
public class ProfileUpdateTask extends ApiTask {

    /**
     * These hold the arguments of the latest request; a second execute on the same task overwrites
     * them before its reply arrives.
     */
    private String name;
    private String avatar;
    private String age;
    private String goal;

    public ProfileUpdateTask(Context context) {
        super(context);
    }

    @Override
    protected void onResult(TaskResult result) {
        if (result != null && result.code.equals("0")) {
            AppPreferences wp = AppPreferences.getInstance(context.getApplicationContext());
            UserDataStore store = new UserDataStore(context);
            store.updateUserProfile(name, avatar, wp.getSessionUserId());
            if (!TextUtils.isEmpty(age)) {
                // age must be a decimal integer string here, or Integer.valueOf throws on the main
                // thread; the same holds for goal below.
                store.setUserAge(Integer.valueOf(age));
            }
            if (!TextUtils.isEmpty(goal)) {
                wp.setUserCurrentDailyGoal(Integer.valueOf(goal));
                // The goal is written to two places, the preferences and the daily goal table, so
                // both stay in step.
                new DailyGoalRepository(context).setDailyGoal(Integer.valueOf(goal));
            }
        }
        if(taskListener != null) {
            taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/user/update_profile";
        name = params[0];
        avatar = params[1];
        age = params[2];
        // params needs at least five entries; with fewer, this line throws, doInBackground catches
        // it and returns null, and the listener hears onFail.
        goal = params[4];

        HashMap<String, String> p = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            p.put("name", name);
        }
        if (!TextUtils.isEmpty(avatar)) {
            p.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(age)) {
            p.put("age", age);
        }
        if (!TextUtils.isEmpty(goal)) {
            p.put("goal", goal);
        }
        return HttpRequest.postData(url, p);
    }
}
