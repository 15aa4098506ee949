/*
 * Packs optional key/value pairs into a map and sends them with a tag and a detail text through an
 * error report.
 */
package app.util;

import android.util.Pair;

import app.content.model.ErrorReport;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.HashMap;

public class ErrorReporter {
    public static void reportError(String errorTag, String detail, Pair<String, String>... info) {
        HashMap<String, String> logInfo = new HashMap<>();
        if (info != null) {
            for (Pair<String, String> entry : info) {
                // Null keys become empty and null values become the text "null"; a repeated key
                // keeps its last value.
                logInfo.put(entry.first != null ? entry.first : "", entry.second != null ? entry.second : "null");
            }
        }

        ErrorReport attachedLog = new ErrorReport(BaseApplication.getContext(), errorTag != null ? errorTag : "", "", logInfo);
        attachedLog.sendErrorLog(BaseApplication.getContext(), detail != null ? detail : "");
    }
}
