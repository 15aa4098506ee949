/*
 * Keeps failed URL requests in a local table and resends them later in batches. enqueueUpload
 * stores a record only when its URL is non-empty. flushPendingUploads reads up to 50 stored
 * records, starts a request for each with no listener, and deletes each record right after
 * starting it. A record is therefore gone whether or not its resend succeeds.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.api.task.UrlRequestTask;
import app.billing.payload.MapDataRecord;
import app.database.UploadFailureDao;
import app.kp.resource.KpResourceManager;

public class UploadQueue {

    /**
     * Maximum number of stored records resent by one flushPendingUploads call.
     */
    private static final int BATCH_SIZE = 50;

    public static void resetSession() {
        KpResourceManager.resetCounts();
    }

    public static void enqueueUpload(Context context, MapDataRecord data) {
        if (data != null && !TextUtils.isEmpty(data.url)) {
            UploadFailureDao dao = new UploadFailureDao(context);
            dao.insertRecord(data);
        }
    }

    public static void flushPendingUploads(Context context) {
        UploadFailureDao dao = new UploadFailureDao(context);
        List<MapDataRecord> list = dao.getFailedRecords(BATCH_SIZE);

        for (MapDataRecord r: list) {
            UrlRequestTask request = new UrlRequestTask(context);
            request.setTaskListener(null);
            request.execute(r.url, r.mapJson);
            dao.deleteRecord(r.primaryKeyId);
        }
    }

}
