/*
 * Encrypts a caller-supplied payload and posts it as the "data" field to the gain-XP endpoint.
 * When the call fails, onResult saves the URL and the parameter map as a MapDataRecord in
 * UploadQueue so the request can be sent again later. request fills postParams and url and
 * onResult reads them, so request must run first.
 */
package app.api.task;

import android.content.Context;

import app.api.HttpRequest;
import app.billing.payload.MapDataRecord;
import app.util.TextCipher;
import app.util.JsonUtils;
import app.util.UploadQueue;

import java.io.IOException;
import java.util.HashMap;

public class GainXpTask extends ApiTask {
    private HashMap<String, String> postParams = new HashMap<String, String>();
    private String url;

    public GainXpTask(Context context) {
        super(context);
    }

    @Override
    protected void onResult(TaskResult result) {
        // A null result, or any code other than "0", counts as a failure and queues a retry
        // record.
        if(result == null || !result.code.equals("0")){
            try {
                MapDataRecord record = new MapDataRecord();
                record.url = url;
                record.mapJson = JsonUtils.mapToJson(postParams);
                UploadQueue.enqueueUpload(context, record);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(taskListener != null) {
            taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... dataes) {
        String ret = null;
        String d = null;
        try {
            // Only dataes[0] is used; it is the plain text that gets encrypted.
            d = TextCipher.encryptAes(dataes[0], 1, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        postParams.put("data",d);
        url  = "http://api.backend.example/v1/social/gain_xp";
        ret = HttpRequest.postData(url,postParams);
        return ret;
    }
}
