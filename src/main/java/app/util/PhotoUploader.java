/*
 * Uploads a batch of image URIs and reports one combined result to a listener. uploadImages resets
 * per-batch state and queues URIs that have no stored server file name. It then compresses each
 * image to a temp JPEG and starts an upload whose UploadCallback records the returned name and
 * deletes the temp file. pendingCount starts at the queue size and each finished or skipped URI
 * decrements it, so onBatchComplete fires at zero, reporting failure if any step set hasFailure.
 * uploadedNames persists across batches, so URIs already uploaded are skipped later and their
 * names stay available through getFileNames.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.UploadImageRequest;

public class PhotoUploader {

    /**
     * Result codes passed as the first argument of onBatchComplete.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCELLED = 1;
    public static final int RESULT_FAILURE = 2;

    private BatchUploadListener listener;

    private boolean hasFailure = false;
    /**
     * Number of current-batch URIs not yet finished. It is atomic so that each decrement returns a
     * distinct value.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * Maps each successfully uploaded URI to the file name the server returned. It is never
     * cleared, so it acts as a cache across batches.
     */
    private ConcurrentHashMap<Uri, String> uploadedNames = new ConcurrentHashMap<Uri, String>();
    private List<Uri> pendingUris = new ArrayList<Uri>();


    public interface BatchUploadListener {
        public void onBatchStart();

        public void onBatchCancel();

        public void onBatchComplete(int result, List<String> urls);
    }


    /**
     * Returns names for the current batch in pendingUris order. URIs whose upload failed have no
     * entry and are left out, so the list can be shorter than the batch.
     */
    private List<String> getUploadedFileNames() {
        List<String> results = new ArrayList<String>();
        for (int i=0; i<pendingUris.size(); i++) {
            Uri uri = pendingUris.get(i);
            String name = this.uploadedNames.get(uri);
            if (!TextUtils.isEmpty(name)) {
                results.add(name);
            }
        }
        return results;
    }

    public List<String> getFileNames(List<Uri> uris) {
         List<String> ret = new ArrayList<String>();
         if (!ListUtil.isNotEmpty(uris)) return ret;
        for (int i=0; i<uris.size(); i++) {
            String name = this.uploadedNames.get(uris.get(i));
            if (!TextUtils.isEmpty(name)) {
                ret.add(name);
            }
        }
        return ret;
    }

    /**
     * Skips URIs already uploaded earlier, while a URI repeated within the list is queued each
     * time. The count then equals the queue size, so completion waits for every queued entry.
     */
    private void addPendingUris(List<Uri> uris) {
        if (!ListUtil.isNotEmpty(uris)) {
            return;
        }

        for (int i=0; i<uris.size(); i++) {
            if (!this.uploadedNames.containsKey(uris.get(i))) {
                this.pendingUris.add(uris.get(i));
            }
        }

        this.pendingCount.set(this.pendingUris.size());
    }

    private void resetState() {
        this.pendingUris.clear();
        this.hasFailure = false;
        this.pendingCount.set(0);
    }

    /**
     * Only the decrement that reaches zero reports, so the listener hears one completion per
     * batch.
     */
    private void onUploadFinished() {
        int n = this.pendingCount.decrementAndGet();
        if (n == 0) {
            if (this.listener != null) {
                if (this.hasFailure) {
                    this.listener.onBatchComplete(RESULT_FAILURE, getUploadedFileNames());
                } else {
                    this.listener.onBatchComplete(RESULT_SUCCESS, getUploadedFileNames());
                }
            }
        }
    }

    public void uploadImages(Context context, List<Uri> uris) {
        resetState();
        addPendingUris(uris);
        // When nothing is left to upload (empty input or everything already uploaded), success is
        // reported at once with an empty list and no onBatchStart.
        if (!ListUtil.isNotEmpty(pendingUris)) {
            if (this.listener != null) this.listener.onBatchComplete(RESULT_SUCCESS, new ArrayList<String>());
            return;
        }

        if (this.listener != null) {
            this.listener.onBatchStart();
        }

        // When the network is unavailable, cancel is reported after onBatchStart; no upload
        // starts, so no completion callback follows.
        if (!HttpRequest.isNetworkAvailable(context)) {
            if (this.listener != null) {
                this.listener.onBatchCancel();
            }
            return;
        }

        for (int i=0; i<pendingUris.size(); i++) {
            Uri uri = pendingUris.get(i);

            ContentResolver resolver = context.getContentResolver();

            Bitmap bitmap = null;
            InputStream in = null;
            try {
                in = resolver.openInputStream(uri);
                // The stream is closed in finally whether or not decoding succeeds; a URI that
                // cannot be opened leaves bitmap null.
                bitmap = BitmapFactory.decodeStream(in);
                bitmap = BitmapUtil.compressBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (bitmap != null) {
                String filePath = BitmapUtil.saveToTempFile(bitmap);
                UploadImageRequest request = new UploadImageRequest(context);
                request.setFilePath(filePath);
                request.setTaskListener(new UploadCallback(uri, filePath));
                request.execute("feedback");
            } else {
                this.hasFailure = true;
                // no upload is started for this uri, so count it as finished here
                onUploadFinished();
            }

        }
    }

    public void setBatchUploadListener(BatchUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Bound to one URI and its temp file. onFail and onTaskFinish each delete the temp file and
     * count the upload as finished.
     */
    public class UploadCallback implements ApiTask.TaskListener {

        private Uri uri;
        private String filePath;

        public UploadCallback(Uri uri, String filePath) {
            this.uri = uri;
            this.filePath = filePath;
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskCancel() {
        }

        @Override
        public void onFail() {
            hasFailure = true;
            // delete temp pic
            FileUtil.deleteFile(filePath);
            onUploadFinished();
        }

        @Override
        public void onTaskFinish(ApiTask.TaskResult result) {
            // Success requires code "0" and a data JSON with a "filename" string. Anything else,
            // including a parse error, marks the batch as failed while the other uploads carry on.
            if (result != null && result.code.equals("0")) {
                try {
                    JSONObject json = new JSONObject(result.data);
                    String fileName = json.getString("filename");
                    uploadedNames.put(uri, fileName);
                } catch (Exception ex) {
                    hasFailure = true;
                }
            } else {
                hasFailure = true;
            }

            // delete temp pic
            FileUtil.deleteFile(filePath);
            onUploadFinished();
        }
    }

}
