/*
 * Numbered item with one text field that starts as an empty string, not null.
 */
package app.content.model;

public class PlainText extends NumberedItem {
    public String Txt = "";
}
