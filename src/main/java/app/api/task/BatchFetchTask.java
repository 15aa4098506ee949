package app.api.task;

import android.content.Context;

import app.api.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the local update times of every sync category and gets back the server's copy of each
 * category: {"srs": {"ts", "items"}, "progress": {"ts", "data"}, "coin": {"ts", "number"},
 * "exp": {"ts", "records", "total"}, "difficulty": {"ts", "items"}}, encrypted with mode 1.
 */
public class BatchFetchTask extends ApiTask {

    public BatchFetchTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String... params) {
        String data = params[0];
        String url = "http://api2.app.example/v1/sync/batch_fetch";
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("data", data);
        return HttpRequest.postData(url, apiParams);
    }
}
