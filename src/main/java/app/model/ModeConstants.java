/*
 * Integer mode constants with values 1 through 5; callers compare against these constants.
 */
package app.model;

import java.io.Serializable;

public class ModeConstants implements Serializable {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FIVE = 4;
    public static final int MODE_SIX = 5;
}
