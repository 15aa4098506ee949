/*
 * Plain data class that adds four public fields to BaseModel.
 */
package lesson.model;

public class BaseLessonInfo extends BaseModel {
    public int m;
    public String q;
    public int s;
    public String kp;
}
