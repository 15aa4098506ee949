package app.api.task;

import android.content.Context;

import app.api.HttpRequest;

import java.util.HashMap;

/**
 * Asks the server to mail a reset code to the account's email. ResetPasswordTask then sends the
 * code with the new password.
 */
public class ForgetPasswordTask extends ApiTask {

    public ForgetPasswordTask(Context context) {
        super(context);
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/passport/forget_password";
        HashMap<String, String> p = new HashMap<>();
        p.put("email", params[0]);
        return HttpRequest.postData(url, p);
    }
}
