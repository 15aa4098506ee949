/*
 * LessonInfoBase with a string list and cv defaulting to 2.
 */
package lesson.model;

import java.util.List;

public class ListLessonInfo extends LessonInfoBase {
    public int cv = Integer.valueOf("2");
    public List<String> kps;
}
