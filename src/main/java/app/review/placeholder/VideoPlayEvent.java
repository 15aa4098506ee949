package app.review.placeholder;

import android.text.TextUtils;

import app.util.MediaPathUtil;

/**
 * Posted by the video list on download and tap: 0 loading, 1 ready (path names the video file),
 * 2 download failed, 3 network error. url is the video's remote address, empty without a path.
 */
public class VideoPlayEvent {

    public int state;
    public String path;
    public String url;

    public VideoPlayEvent(int state, String path) {
        this.state = state;
        this.path = path;
        this.url = TextUtils.isEmpty(path) ? "" : MediaPathUtil.getVideoUrl(path);
    }
}
