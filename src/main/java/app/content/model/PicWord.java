/*
 * Serializable choice option that adds only a picture file name field.
 */
package app.content.model;

import java.io.Serializable;

public class PicWord extends ChoiceOption implements Serializable {
    public String PicFileName;
}
