/*
 * BaseModel with public fields, including a list of Float values.
 */
package lesson.model;

import java.util.List;

public class ScoreBase extends BaseModel {
    public int s;
    public int o;
    public String q;
    public int m;
    public List<Float> ss;
}
