/*
 * A piece of text with a checked flag that stays false unless set.
 */
package app.model;

public class TextFlag {
    public String text;
    public boolean checked = false;

    public TextFlag(){}

    public TextFlag(String str, boolean flag) {
        text = str;
        checked = flag;
    }

}
