/*
 * Plain holder of a string id and two integers, all set together by the constructor.
 */
package app.billing.payload;

public class TaggedId {
    public String id;
    public int name;
    public int label;

    public TaggedId(String id, int name, int label) {
        this.id = id;
        this.name = name;
        this.label = label;
    }
}
