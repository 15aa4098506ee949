package app.content.model;

import java.io.Serializable;

/**
 * Serializable so it can travel inside a Unit.
 */
public class VideoInfo implements Serializable {
    public String CoverUrl;
    public String FileName;
}
