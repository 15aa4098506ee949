/*
 * Posts the signed-in device's guid, taken from the first request parameter, together with a JSON
 * snapshot of EnvInfo as form fields, and returns the reply text from HttpRequest.postData.
 */
package common.core.app.util.net.task;

import android.content.Context;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.billing.payload.EnvInfo;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Records the device of the signed-in user: its guid and an environment snapshot.
 */
public class UploadDeviceInfoTask extends ApiTask {

    public UploadDeviceInfoTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/device/upload_info";

        // If serializing EnvInfo throws, the trace is printed and env stays null, and the request
        // is still sent with that null value in the map.
        String env = null;
        try {
            env = JsonUtils.toJson(new EnvInfo()).toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Map<String, String> apiParams = new HashMap<>();
        // Callers must pass at least one parameter, or this throws ArrayIndexOutOfBoundsException.
        apiParams.put("guid", params[0]);
        apiParams.put("env", env);
        return HttpRequest.postData(url, apiParams);
    }
}
