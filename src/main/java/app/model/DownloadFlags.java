package app.model;

/**
 * Which user data categories a sync has to download, set from comparing local and server timestamps.
 */
public class DownloadFlags {
    public boolean coin = false;
    public boolean exp = false;
    public boolean difficulty = false;
    public boolean progress = false;
    public boolean srs = false;

    /**
     * True when at least one category is flagged.
     */
    public boolean hasAny() {
        return coin || exp || difficulty || progress || srs;
    }
}
