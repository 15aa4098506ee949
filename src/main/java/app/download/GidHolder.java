/*
 * Wraps one gid string, set at construction and read through getGid.
 */
package app.download;

public class GidHolder {
    String gid;

    public GidHolder(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}
