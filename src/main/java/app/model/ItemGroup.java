/*
 * Groups a TextFlag list with start and end values, all stored as passed.
 */
package app.model;

import java.util.List;

public class ItemGroup {
    public int start;
    public int end;

    public List<TextFlag> items;


    public ItemGroup(int s, int e, List<TextFlag> list){
        start = s;
        end = e;
        items = list;
    }
}
