/*
 * Fetches a user's social info with a GET request keyed by the user id in params[0], and forwards
 * the result to the listener unchanged.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class SocialUserInfoRequest extends ApiTask {

    public SocialUserInfoRequest(Context ctx) {
        super(ctx);
    }


    @Override
    protected void onResult(TaskResult result) {
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String userId = params[0];

        String url = "http://cdn.app.example/v1/social/user_info";

        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("user_id", userId);

        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        return req.getResponseAsString();
    }
}
