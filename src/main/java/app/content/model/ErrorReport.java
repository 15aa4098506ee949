/*
 * Error payload that serializes itself to JSON and passes it, together with an error string, to
 * ErrorReportRequest.
 */
package app.content.model;

import android.content.Context;

import app.api.task.ErrorReportRequest;
import app.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;

public class ErrorReport extends ErrorLogRequest {

    public String type;
    public String info;
    public HashMap<String, String> data;

    public ErrorReport(Context context, String type, String info, HashMap data) {
        super(context);
        this.data = data;
        this.type = type;
        this.info = info;
    }

    /**
     * The inherited one-argument form does nothing; only the two-argument form sends.
     */
    @Override
    public void  sendErrorLog(Context context) {
    }

    public void sendErrorLog(Context context, String errorString) {
        try {
            String param = JsonUtils.toJson(this);
            ErrorReportRequest task = new ErrorReportRequest(context);
            // If serialization fails, the error is only printed and nothing is sent.
            task.execute(errorString, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
