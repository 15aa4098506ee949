/*
 * Holder of goal, age, avatar and name strings, with no logic.
 */
package app.content.model;

public class UserFields {
    public String goal;
    public String age;
    public String avatar;
    public String name;
}
