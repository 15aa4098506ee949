/*
 * Three int result codes: zero for success, one for failure and minus one for none.
 */
package app.lesson.util;

public class ResultCode {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_NONE = -1;
}
