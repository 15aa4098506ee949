package app.api.task;

import android.content.Context;

import app.api.HttpRequest;
import app.api.UrlSigner;
import app.billing.payload.EnvInfo;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Signs up with email, password and nickname. A signed-in guest's account becomes the new account,
 * keeping its data. Once the server accepts the sign-up, the same task logs in with the new
 * account, so the result and the stored session are those of LoginRequest. Codes: 101 invalid
 * email, 102 email already registered.
 */
public class RegisterTask extends LoginRequest {

    public RegisterTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String... params) {
        if (params.length < 3) {
            return null;
        }

        String url = "http://api2.app.example/v2/passport/register";

        String env = null;
        try {
            env = JsonUtils.toJson(new EnvInfo()).toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Map<String, String> apiParams = UrlSigner.createTimestampParams();
        apiParams.put("email", params[0]);
        apiParams.put("password", params[1]);
        apiParams.put("name", params[2]);
        apiParams.put("env", env);

        String reply = HttpRequest.postData(url, apiParams);
        TaskResult result = TaskResult.parse(reply);
        if (result == null || !result.code.equals("0")) {
            return reply;
        }
        return super.request(params[0], params[1]);
    }
}
