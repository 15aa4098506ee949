/*
 * Posts form parameters, given as a JSON object string, to any URL. execute stores the URL and
 * parses the parameters into postParams before handing over to the base class, and request posts
 * them. A failed result and the no-network path both push the URL and parameters back into
 * UploadQueue so they can be retried.
 */
package app.api.task;

import android.content.Context;

import app.api.HttpRequest;
import app.billing.payload.MapDataRecord;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.UploadQueue;

import java.io.IOException;
import java.util.HashMap;

public class UrlRequestTask extends ApiTask {

    private HashMap<String, String> postParams = new HashMap<String, String>();
    private String url;

    public UrlRequestTask(Context context) {
        super(context);
    }

    /**
     * params[0] is the URL and params[1] a JSON object of string values. If parsing fails or the
     * map comes out empty, the task is never started, so neither onResult nor onNoNetwork runs.
     */
    @Override
    public void execute(String... params) {
        url = params[0];
        try{
            postParams = (HashMap<String, String>) JsonUtils.fromJsonMap(params[1], String.class);
        }catch (IOException e){

        }
        if(!ListUtil.isMapNotEmpty(postParams)){

            return;
        }
        super.execute(params);
    }

    @Override
    protected void onResult(TaskResult result) {
        // A null result or any code other than "0" counts as a failure and re-queues the request.
        if(result == null || !result.code.equals("0")){
            try {
                MapDataRecord record = new MapDataRecord();
                record.url = url;
                record.mapJson = JsonUtils.toJson(postParams);
                UploadQueue.enqueueUpload(context, record);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(taskListener != null) {
            taskListener.onTaskFinish(result);
        }
    }

    @Override
    protected String request(String... dataes) {
        String ret = null;
        ret = HttpRequest.postData(url,postParams);
        return ret;
    }

    /**
     * With no network the post is not attempted; the request goes straight into the queue and the
     * listener is not called here.
     */
    @Override
    protected void onNoNetwork() {
        try {
            MapDataRecord record = new MapDataRecord();
            record.url = url;
            record.mapJson = JsonUtils.mapToJson(postParams);
            UploadQueue.enqueueUpload(context, record);
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
