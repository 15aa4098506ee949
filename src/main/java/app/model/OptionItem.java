/*
 * One selectable option: its index, its text and an enabled flag that starts true.
 */
package app.model;

public class OptionItem {
    public int index;
    public String text;
    public boolean enabled = true;
}
