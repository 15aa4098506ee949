/*
 * Displays video covers in an AdapterView and turns a tap into playback or a download. getView
 * builds each row, sizes it from baseSize, loads the cover with Glide and installs a click
 * handler. The handler either announces a local file, queues a download with this adapter as
 * listener, or reports that no network is available. Results leave the adapter only as
 * VideoPlayEvent posts on the default EventBus. currentItem is the state shared between the click
 * handler and the download callbacks.
 */
package app.review.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.api.DownloadTarget;
import app.api.HttpRequest;
import app.content.model.VideoInfo;
import app.download2.DownloadManager;
import app.review.placeholder.VideoPlayEvent;
import app.util.FileUtil;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReviewDetailAdapter extends BaseAdapter implements DownloadTarget.DownloadListener{

    List<VideoInfo> items;
    /**
     * Reference length for row size: rows become squares of 28% or 42% of it, depending on
     * layoutType.
     */
    int baseSize;
    VideoInfo currentItem;
    Context context;
    int layoutType;
    public ReviewDetailAdapter(Context c,List<VideoInfo> items,int baseSize){
        // Defaults to layout type 0.
        this(c,items,baseSize,0);

    }

    public void cancelDownloads(){
        DownloadManager.cancelAll();
    }

    public void setLayoutType(int type){
        // Only 0 and 2 are accepted here, and other values keep the current type, although the
        // four-argument constructor stores any value.
        if(type == 0 || type==2){
            this.layoutType = type;
        }
    }


    public ReviewDetailAdapter(Context c,List<VideoInfo> items,int baseSize , int layoutType){
        this.context = c;
        this.items = items;
        this.baseSize = baseSize;
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }


    private void downloadVideo(VideoInfo item){
        DownloadManager.DownloadTaskInfo info = new DownloadManager.DownloadTaskInfo();

        // The remote URL and the local path both derive from FileName; the click handler checks
        // that same path for an existing file.
        info.setLocation(MediaPathUtil.getVideoUrl(item.FileName));
        info.setDownLoadTarget(MediaPathUtil.getVideoFilePath(item.FileName));

        // This adapter receives the callbacks for every download it starts.
        info.setFutureListener(this);

        DownloadManager.enqueue(info);
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and the passed-in view is not reused.
        View row = LayoutInflater.from(context).inflate(R.layout.item_review_detail_video,viewGroup,false);

        ViewGroup.LayoutParams params = row.getLayoutParams();

        // Other layout types keep the inflated layout's size. Example: baseSize 1000 gives 280 by
        // 280 for type 0 and 420 by 420 for type 2.
        if(layoutType == 0){
            params.height = (int)(baseSize * 0.28);
            params.width = (int)(baseSize * 0.28);
        }else if(layoutType==2){
            params.height = (int)(baseSize * 0.42);
            params.width = (int)(baseSize * 0.42);
        }

        row.setLayoutParams(params);

        final VideoInfo video = items.get(i);

        ImageView iv = row.findViewById(R.id.video_cover);



        Glide.with(context).load(items.get(i).CoverUrl).into(iv);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoInfo v = video;
                // Only the last tapped video is remembered. onDownloaded and the download events refer
                // to it, so after overlapping taps they report the latest one.
                currentItem = v;
                // Code 1 is posted both here and from onDownloaded, so a subscriber gets the same
                // event whether the file was already stored or has just been fetched. Code 3 is
                // posted only when there is neither a file nor a network.
                if(FileUtil.isFileExists(MediaPathUtil.getVideoFilePath(v.FileName))){
                    EventBus.getDefault().post(new VideoPlayEvent(1,currentItem.FileName));
                }else{
                    if(HttpRequest.isNetworkAvailable(context)){
                        downloadVideo(currentItem);
                    }else{
                        EventBus.getDefault().post(new VideoPlayEvent(3,currentItem.FileName));
                    }
                }
            }
        });
        return row;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDownloadStart() {
        // Start and failure events carry no file name.
        EventBus.getDefault().post(new VideoPlayEvent(0,null));
    }

    @Override
    public void onProgress(long downloadSize, long totalSize) {

    }

    @Override
    public void onDownloadFailed() {
        EventBus.getDefault().post(new VideoPlayEvent(2,null));
    }

    @Override
    public void onDownloaded(String url) {
        // Guards only against no row having been tapped yet.
        if(currentItem!=null){
            EventBus.getDefault().post(new VideoPlayEvent(1,currentItem.FileName));
        }
    }
}
