/*
 * Plain value holder that pairs a gid with a filename and an integer current position, all set
 * once through the constructor and read back through getters.
 */
package app.download;

public class DownloadRecord {
    String gid;
    String filename;
    int currentPos;

    public DownloadRecord(String gid, String filename, int currentPos) {
        this.gid = "";
        this.filename = "";
        this.currentPos = 0;
        this.gid = gid;
        this.filename = filename;
        this.currentPos = currentPos;
    }

    public int getCurrentPos() {
        return this.currentPos;
    }

    public String getFilename() {
        return this.filename;
    }

    public String getGid() {
        return this.gid;
    }
}
