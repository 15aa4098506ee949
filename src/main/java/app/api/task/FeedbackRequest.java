/*
 * Builds a feedback or suggestion payload from positional string arguments, encrypts its JSON and
 * posts it as "data". Callers choose the kind by passing TYPE_FEEDBACK or TYPE_SUGGESTION as
 * params[0]. Suggestions take extra detail from params 3 to 12. Plain feedback only attaches the
 * list set earlier through setScreenshots. onResult forwards the outcome to the listener
 * unchanged.
 */
package app.api.task;

import android.content.Context;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.billing.payload.FeedbackDetail;
import app.billing.payload.EnvInfo;
import app.util.TextCipher;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.LocaleUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackRequest extends ApiTask {

    public static final String TYPE_FEEDBACK = "1";
    public static final String TYPE_SUGGESTION = "2";

    /**
     * Read only for TYPE_FEEDBACK requests and only when non-empty, so it must be set before the
     * request runs.
     */
    private List<String> screenshots;

    public FeedbackRequest(Context ctx) {
        super(ctx);
    }

    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }

    @Override
    protected void onResult(TaskResult result) {
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/feedback";
        app.billing.payload.FeedbackRequest data = new app.billing.payload.FeedbackRequest();
        // Integer.valueOf throws NumberFormatException for a non-numeric string, so params[0] must
        // be an integer string such as "1" or "2".
        data.type = Integer.valueOf(params[0]);
        data.lang = LocaleUtils.resolveAppLanguage(context);
        data.content = params[1];
        data.env = new EnvInfo();
        data.group_id = params[2];
        // Index 10 is read for every type, so callers always need at least 11 arguments, and 13
        // for suggestions because params[12] is read below.
        data.email = params[10];

        // 常见问题反馈
        if (data.type == Integer.valueOf(TYPE_SUGGESTION).intValue()) {
            FeedbackDetail fd = new FeedbackDetail();
            // These numeric fields stay null when their argument is null. A non-null but
            // non-numeric string still throws.
            fd.unconvinced = params[3] == null ? null : Integer.valueOf(params[3]);
            fd.screenshot = params[4];
            // cv is fixed to the suggestion value 2 and is not taken from params.
            fd.cv = Integer.valueOf(TYPE_SUGGESTION);
            fd.pv = params[5] == null ? null : Integer.valueOf(params[5]);
            fd.lid = params[6];
            fd.qid = params[7];
            fd.m = params[8] == null ? null : Integer.valueOf(params[8]);
            fd.answer = params[9];
            fd.kp = params[11];
            fd.title = params[12];

            data.info = fd;
        } else if (data.type == Integer.valueOf(TYPE_FEEDBACK).intValue()) {
            // Feedback with no screenshots leaves info unset. Any type other than 1 or 2 also
            // leaves it unset.
            if (ListUtil.isNotEmpty(screenshots)) {
                FeedbackDetail fd = new FeedbackDetail();
                fd.screenshots = screenshots;
                data.info = fd;
            }
        }

        String encodedStr = null;

        try {
            encodedStr = TextCipher.encryptAes(JsonUtils.toJson(data).toString(), 1, context);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("data", encodedStr);
        // Turns on the base class's token check for this request just before posting.
        setTokenCheck(true);
        return HttpRequest.postData(url, apiParams);
    }
}
