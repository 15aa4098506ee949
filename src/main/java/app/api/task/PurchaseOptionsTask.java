package app.api.task;

import android.content.Context;
import android.text.TextUtils;

import app.api.HttpRequest;
import app.content.model.UpdatableLink;
import app.database.GlobalDBManager;
import app.util.JsonUtils;
import app.util.LocaleUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gets the other ways to pay offered for the app language: the reply data is {"link", "state"}
 * (state 1 shows the link). On code "0" it is stored, stamped with the current time in seconds,
 * where PremiumPurchaseActivity reads it.
 */
public class PurchaseOptionsTask extends ApiTask {

    public PurchaseOptionsTask(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onResult(TaskResult result) {
        if (result != null && result.code.equals("0") && !TextUtils.isEmpty(result.data)) {
            try {
                UpdatableLink link = JsonUtils.fromJson(result.data, UpdatableLink.class);
                link.setUpdateTimestamp(System.currentTimeMillis() / 1000);
                new GlobalDBManager(context).saveThirdPartyPayment(link);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/purchase/options";
        Map<String, String> apiParams = new LinkedHashMap<>();
        apiParams.put("lang", LocaleUtils.resolveAppLanguage(context));
        apiParams.put("platform", "android");
        HttpRequest req = new HttpRequest(url, apiParams, "GET");
        return req.getResponseAsString();
    }
}
