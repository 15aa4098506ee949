/*
 * Mutable description of one resource: name, language, URL, token, a TYPE_ constant and a list of
 * uids. The string fields start empty and mUids starts as an empty list, so getters return
 * non-null values until a setter stores null.
 */
package app.content.model;

import java.util.ArrayList;
import java.util.List;

public class ResourceItem {
    
    public final static int TYPE_PICTURE = 0;
    public final static int TYPE_AUDIO = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int TYPE_RESOURCE_WORD = 3;
    public final static int TYPE_RESOURCE_CHAR = 4;
    public final static int TYPE_RESOURCE_GRAMMAR = 5;

    private String mName = "";
    private String mLang = "";
    private String mUrl = "";
    /**
     * Defaults to 0, which equals TYPE_PICTURE.
     */
    private int mType;
    private List<String> mUids = new ArrayList<>();
    private String mToken = "";

    public String getLang() {
        return mLang;
    }

    public String getName() {
        return mName;
    }

    public String getToken() {
        return mToken;
    }

    public int getType() {
        return mType;
    }

    public List<String> getUids() {
        return mUids;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setLang(String lang) {
        this.mLang = lang;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setUids(List<String> uids) {
        // Stores the caller's list itself, and getUids returns that same list, so changes on
        // either side are shared.
        this.mUids = uids;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
