/*
 * Public-field model extending BaseModel; v starts at -1.
 */
package lesson.model;

public class ReviewBase extends BaseModel {
    public int s;
    public int v = -1;
    public int o;
    public String q;
    public int m;
    public String l;
}
