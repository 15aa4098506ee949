/*
 * Holds an enabled flag and an info type; setInfoType ignores negative values.
 */
package app.model;

public class InfoTypeSetting {
    public boolean enabled = false;
    public int infoType = 1;

    public void setInfoType(int infoType) {
        if (infoType >= 0) {
            this.infoType = infoType;
        }
    }
}
