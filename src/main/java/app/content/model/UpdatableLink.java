/*
 * Link with a public state int and a private timestamp; the setter takes a boxed Long and unboxes
 * it into a long field, so passing null throws NullPointerException.
 */
package app.content.model;

public class UpdatableLink {
    public String link;
    public int state;
    private long update_timestamp;

    public long getUpdateTimestamp() {
        return update_timestamp;
    }

    public void setUpdateTimestamp(Long timestamp) {
        this.update_timestamp = timestamp;
    }
}
