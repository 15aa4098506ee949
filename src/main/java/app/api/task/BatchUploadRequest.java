/*
 * Posts a caller-supplied data string to the batch upload endpoint and passes whatever TaskResult
 * arrives in onResult straight to the registered listener, if there is one.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class BatchUploadRequest extends ApiTask {

    public BatchUploadRequest(Context ctx) {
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
        // Only the first argument is read, so an empty params array throws
        // ArrayIndexOutOfBoundsException here.
        String data = params[0];
        String url = "http://api2.app.example/v1/sync/batch_upload";
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("data", data);
        return HttpRequest.postData(url, apiParams);
    }
}
