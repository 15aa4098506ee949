/*
 * Uploads an image file with a POST. request takes the image type from params[0] and falls back to
 * PathUtil's temp icon file when no path was set. It opens the file only to read its size for
 * UrlSigner's JPEG parameters, then passes the path to uploadFile. onResult forwards the result to
 * the listener.
 */
package app.api.task;

import android.content.Context;
import android.graphics.Bitmap;

import app.api.task.ApiTask;
import app.api.HttpRequest;
import app.api.UrlSigner;
import app.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class UploadImageRequest extends ApiTask {

    private Bitmap bitmap = null;
    /**
     * When null, request fills in the temp icon path, and that path then stays set on this
     * instance.
     */
    private String filePath;

    public UploadImageRequest(Context ctx) {
        super(ctx);
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected void onResult(TaskResult result) {
        if (this.taskListener != null) {
            this.taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... params) {
        String url = "http://api2.app.example/v1/upload_image";

        String type = params[0];

        Map<String, String> apiParams = null;

        // 检查文件路径
        if (filePath == null) {
            filePath = PathUtil.getTempIconFile();
        }

        // 检查文件
        File file = new File(filePath);

        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            // On a freshly opened FileInputStream, available() gives the readable byte count,
            // which is passed along with the JPEG content type.
            apiParams = UrlSigner.createJpegParams("image/jpeg", fi.available());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The stream is closed before the upload. uploadFile receives the path, not this stream.
        if (fi != null){
            try {
                fi.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        apiParams.put("type", type);
        return new HttpRequest(url, apiParams, "POST").uploadFile(filePath);
    }
}
