/*
 * Fetches the video review trial question for one id. The version and language come from params 0
 * and 1 and the id from params 2. It sends a GET request with HttpRequest's default timeouts and
 * forwards the result to the listener.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class VideoReviewTrialRequest extends ApiTask {

    public VideoReviewTrialRequest(Context ctx) {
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
        String url = "http://cdn.app.example/v2/lesson/video_review_trial_question";
        // All three arguments are read, so fewer than three throws ArrayIndexOutOfBoundsException.
        String version = params[0];
        String lang = params[1];
        String id = params[2];

        Map<String, String> apiParams = new LinkedHashMap<>();
        apiParams.put("v", version);
        apiParams.put("lang", lang);
        apiParams.put("id", id);

        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        return req.getResponseAsString();
    }
}
