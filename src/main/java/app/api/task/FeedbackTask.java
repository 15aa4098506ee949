/*
 * Sends a user feedback report to the backend, with an optional screenshot. request runs first: it
 * uploads the bitmap given to setScreenShot as a JPEG and keeps the returned filename. It then
 * builds a FeedbackRequest from positional string parameters, serialises it to JSON, encrypts it
 * with TextCipher and posts it as the single "data" field. onResult then deletes the temporary
 * JPEG whose path uploadScreenShot stored in screenShotPath, and passes the result to the
 * listener. setScreenShot has to be called before the task runs for an image to be included.
 */
package app.api.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.api.HttpRequest;
import app.api.UrlSigner;
import app.billing.payload.EnvInfo;
import app.billing.payload.FeedbackDetail;
import app.billing.payload.FeedbackRequest;
import app.util.BitmapUtil;
import app.util.TextCipher;
import app.util.JsonUtils;
import app.util.LocaleUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackTask extends ApiTask {

    private Bitmap screenShot = null;
    private String screenShotPath;

    public FeedbackTask(Context context) {
        super(context);
    }

    /**
     * Compresses the pending screenshot and writes it to a temp file. It reads the file's byte
     * count to build signed upload parameters, posts the file and returns the "filename" field of
     * the response's "data" object. It returns null when no screenshot is set, the file can't be
     * opened or the response can't be parsed.
     */
    private String uploadScreenShot() {
        if(screenShot == null)
            return null;

        screenShot = BitmapUtil.compressBitmap(screenShot);
        screenShotPath = BitmapUtil.saveToTempFile(screenShot);

        // The bitmap is recycled once it is on disk; from here on only the file at screenShotPath
        // is used.
        if(screenShot != null)
            screenShot.recycle();

        File file = new File(screenShotPath);

        FileInputStream fileInputStream=null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        }

        Map<String, String> params = null;
        try {
            // On a freshly opened local file, available() gives the byte size the signer needs;
            // the stream is opened only for this and closed right after.
            params = UrlSigner.createJpegParams("image/jpeg",fileInputStream.available());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if(fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        String url = "http://api.backend.example/v1/upload_image";

        params.put("type", "feedback");

        HttpRequest request = new HttpRequest(url, params, "POST");

        String result = request.uploadFile(screenShotPath);

        String ret = null;
        try {
            // The response must be JSON with a "data" object holding a "filename" string; any
            // other shape leaves ret null, so the feedback goes out without a screenshot
            // reference.
            JSONObject json = new JSONObject(result);
            JSONObject d = json.getJSONObject("data");
            ret = d.getString("filename");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ret;
    }

    public void setScreenShot(Bitmap image) {
        this.screenShot = image;
    }

    @Override
    protected void onResult(TaskResult res) {
        // screenShotPath is set only after a screenshot was compressed and saved, so without one
        // there is no file to delete.
        if(screenShotPath != null)
        {
            try
            {
                File file = new File(screenShotPath);
                if(file.exists())
                    file.delete();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }


        if(taskListener != null) {
            taskListener.onTaskFinish(res);
        }
    }

    /**
     * params is positional: 0 type, 1 content, 2 group id and 10 email are always read. Type 2
     * also reads 3, 5 to 9 and 11 for the detail block; index 4 is never read. So at least 11
     * entries are needed, and 12 for type 2.
     */
    @Override
    protected String request(String... params) {

        String imgurl =  uploadScreenShot();

        String ret = null;

        FeedbackRequest data = new FeedbackRequest();

        data.type = Integer.valueOf(params[0]);

        data.lang = LocaleUtils.resolveAppLanguage(context);

        data.content = params[1];

        data.env = new EnvInfo();
        data.email = params[10];

        data.group_id = params[2];
        // Only type 2 carries a FeedbackDetail; every other type sends the bare request with info
        // left unset.
        if(data.type == Integer.valueOf("2").intValue()) {

            FeedbackDetail info = new FeedbackDetail();

            info.unconvinced = Integer.valueOf(params[3]);
            info.screenshot = imgurl;
            info.cv = Integer.valueOf("2");
            // An empty sixth entry becomes 0 instead of failing Integer parsing; entries 3 and 8
            // have no such guard and must be numeric strings.
            info.pv = TextUtils.isEmpty(params[5]) ? 0 : Integer.valueOf(params[5]);
            info.lid = params[6];
            info.qid = params[7];
            info.m = Integer.valueOf(params[8]);
            info.answer = params[9];
            info.kp = params[11];
            data.info = info;
        }

        String encrypt = null;
        try {
            String json = JsonUtils.toJson(data).toString();
            encrypt = TextCipher.encryptAes(json, 1, context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        HashMap<String,String> dataMap = new HashMap<>();
        dataMap.put("data",encrypt);

        setTokenCheck(true);

        ret = HttpRequest.postData("http://api.backend.example/v1/feedback", dataMap);

        return ret;
    }
}
