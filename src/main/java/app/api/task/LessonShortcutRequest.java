/*
 * Requests the shortcut content for the lesson id in params[0]. It adds a fixed content version
 * and the resolved app language, then forwards the result to the listener.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.config2.AppSettings;
import app.util.LocaleUtils;

import java.util.HashMap;
import java.util.Map;

public class LessonShortcutRequest extends ApiTask {

    public LessonShortcutRequest(Context ctx) {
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
        String url = "http://cdn.app.example/v2/lesson/shortcut";
        String lessonId = params[0];
        // The returned instance is not used. Only the call itself happens here.
        AppSettings.getInstance(context);
        Map<String, String> apiParams = new HashMap<>();
        // The content version is always "2" and is not taken from the caller.
        apiParams.put("cv", "2");
        apiParams.put("lang", LocaleUtils.resolveAppLanguage(context));
        apiParams.put("ls", lessonId);

        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        return req.getResponseAsString();
    }
}
