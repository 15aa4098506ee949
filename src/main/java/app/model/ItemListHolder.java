/*
 * Holds a typed item list, two string-to-boolean maps for status and answers, and a Topic.
 */
package app.model;

import app.content.model.Topic;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemListHolder {
    public ArrayList<Object> items;
    public int type;
    public HashMap<String, Boolean> statusMap;
    public HashMap<String, Boolean> answerMap;

    public Topic content;


    public ItemListHolder(int type) {
        this.type = type;
        this.items = new ArrayList<>();
    }

    /**
     * Never returns null: a null list, an out-of-range position or a null entry yields a new
     * placeholder Object, so callers cannot test for absence with null.
     */
    public Object getItem(int position) {
        if (this.items != null && position >= 0 && position < this.items.size()) {

            if (this.items.get(position) == null) {
                return new Object();
            }

            return this.items.get(position);
        }
        return new Object();
    }

    public int getListCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
