/*
 * Serializable choice option that adds only a single Text field.
 */
package app.content.model;

import java.io.Serializable;

public class TextItem extends ChoiceOption implements Serializable {
    public String Text;
}
