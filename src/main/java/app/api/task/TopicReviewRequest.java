/*
 * Requests topic review content for the knowledge points in params[0] and the lesson in params[1].
 * It adds a fixed content version, the app language and the listening setting, sends a GET request
 * and forwards the result to the listener.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.config2.AppSettings;
import app.util.LocaleUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class TopicReviewRequest extends ApiTask {

    /**
     * Public key name for callers. This class does not use it.
     */
    public final static String DATA_KEY = "data";

    public TopicReviewRequest(Context ctx) {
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
        String url = "http://cdn.app.example/v2/lesson/topic_review";
        String kps = params[0];
        String lessonId = params[1];
        AppSettings settings = AppSettings.getInstance(context);
        Map<String, String> apiParams = new LinkedHashMap<>();
        // Parameters go into a LinkedHashMap, so they keep the order cv, lang, listening, kps, ls.
        apiParams.put("cv", "2");
        apiParams.put("lang", LocaleUtils.resolveAppLanguage(context));
        // The boolean setting becomes "1" or "0". For example, listening enabled sends
        // listening=1.
        apiParams.put("listening", String.valueOf(settings.getListeningSetting() ? 1 : 0));
        apiParams.put("kps", kps);
        apiParams.put("ls", lessonId);
        HttpRequest req = new HttpRequest(url, apiParams, "GET");

        return req.getResponseAsString();
    }
}
