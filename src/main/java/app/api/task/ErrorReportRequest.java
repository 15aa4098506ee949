/*
 * Sends an error report. request takes an error code and log text, bundles them with serialized
 * environment info into a map, turns that map into JSON, encrypts it with TextCipher and posts it
 * as a single "data" field. onResult is empty, so no listener hears about the outcome.
 */
package app.api.task;

import android.content.Context;
import android.text.TextUtils;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.billing.payload.EnvInfo;
import app.util.TextCipher;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ErrorReportRequest extends ApiTask {

    public ErrorReportRequest(Context ctx) {
        super(ctx);
    }


    @Override
    protected void onResult(TaskResult result) {
    }

    @Override
    protected String request(String... params) {
        String errorCode = params[0];
        String errorLog = params[1];
        String url = "http://api2.app.example/v1/report_error";

        // Starts as an empty string, so a serialization failure still sends an "env" entry instead
        // of a null one.
        String env = "";
        try {
            EnvInfo ei = new EnvInfo();
            env = JsonUtils.toJson(ei).toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("env", env);
        data.put("code", errorCode);
        data.put("log", errorLog);

        // Stays null when the map serializes to an empty string or throws, and then the post
        // carries a null "data" value.
        String encodedStr = null;

        try {
            String jsonData = JsonUtils.mapToJson(data);
            if (!TextUtils.isEmpty(jsonData)) {
                encodedStr = TextCipher.encryptAes(jsonData, 1, context);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("data", encodedStr);
        return HttpRequest.postData(url, apiParams);
    }
}
