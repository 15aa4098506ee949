/*
 * Uploads an encrypted session string and queues it for later when it cannot be sent. execute
 * encrypts strings[0] into postParams before the base execution runs, and request posts
 * postParams. If the post fails, onResult saves the same URL and parameters as a MapDataRecord in
 * UploadQueue, and onNoNetwork does the same.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.billing.payload.MapDataRecord;
import app.util.JsonUtils;
import app.util.UploadQueue;
import app.util.TextCipher;

import java.io.IOException;
import java.util.HashMap;

public class SessionRequest extends ApiTask implements ParamHolder {

    private final static String TAG4 = "t";
    private String url;
    /**
     * Shared by execute, request and both queueing paths, and holds only the "data" entry.
     */
    private HashMap<String, String> postParams = new HashMap<>();

    public SessionRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public void execute(String... strings) {
        // Encryption happens before super.execute so that postParams is filled when request runs.
        String jsonSession = TextCipher.encryptAes(strings[0], 1, context);
        postParams.put("data", jsonSession);
        super.execute(strings);
    }

    @Override
    protected void onResult(TaskResult result) {
        // The listener is told first, and a failure is queued afterwards.
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }

        // Success ends here. A null result or any other code falls through to queueing.
        if (result != null && result.code.equals("0")) {
            return;
        }

        try {
            MapDataRecord rec = new MapDataRecord();
            rec.url = "http://api2.app.example/v1/session";
            rec.mapJson = JsonUtils.mapToJson(postParams);
            UploadQueue.enqueueUpload(context, rec);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected String request(String... params) {
        url = "http://api2.app.example/v1/session";
        String result = HttpRequest.postData("http://api2.app.example/v1/session", this.postParams);
        return result;
    }

    /**
     * 队列化
     */
    @Override
    protected void onNoNetwork() {
        // Builds the same record as the failure path in onResult, so both paths queue identical
        // uploads.
        try {
            MapDataRecord rec = new MapDataRecord();
            rec.url = "http://api2.app.example/v1/session";
            rec.mapJson = JsonUtils.mapToJson(postParams);
            UploadQueue.enqueueUpload(context, rec);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
