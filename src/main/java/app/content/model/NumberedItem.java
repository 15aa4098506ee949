/*
 * Serializable item with an integer No, exposed as a decimal string by getNoStr.
 */
package app.content.model;

import java.io.Serializable;

public class NumberedItem implements Serializable {
    public int No;

    public String getNoStr() {
        return Integer.toString(this.No);
    }
}
