// Stand-in for playerbase's DataSource (library not served): what a video player plays, as the grammar video covers read it.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;

/**
 * One item to play: its address and the title the covers show.
 */
public class DataSource implements Serializable {

    private String data;
    private String title;

    public DataSource(String data, String title) {
        this.data = data;
        this.title = title;
    }

    /** The address (path or url) of the media. */
    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
