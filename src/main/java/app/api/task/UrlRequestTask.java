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

    private HashMap<String, String> params3 = new HashMap<String, String>();
    private String url;

    public UrlRequestTask(Context context) {
        super(context);
    }

    @Override
    public void execute(String... params) {
        url = params[0];
        try{
            params3 = (HashMap<String, String>) JsonUtils.fromJsonMap(params[1], String.class);
        }catch (IOException e){

        }
        if(!ListUtil.isMapNotEmpty(params3)){

            return;
        }
        super.execute(params);
    }

    @Override
    protected void onResult(TaskResult result) {
        if(result == null || !result.code.equals("0")){
            try {
                MapDataRecord record = new MapDataRecord();
                record.url = url;
                record.mapJson = JsonUtils.toJson(params3);
                UploadQueue.enqueueUpload(context, record);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(taskListener != null) {
            taskListener.onFinish3(result);
        }
    }

    @Override
    protected String request(String... dataes) {
        String ret = null;
        ret = HttpRequest.postData(url,params3);
        return ret;
    }

    @Override
    protected void onNoNetwork() {
        try {
            MapDataRecord record = new MapDataRecord();
            record.url = url;
            record.mapJson = JsonUtils.mapToJson(params3);
            UploadQueue.enqueueUpload(context, record);
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
