/*
 * Serializable bag of feedback context; the boxed Integer fields stay null when unset instead of
 * defaulting to 0.
 */
package app.billing.payload;

import java.io.Serializable;
import java.util.List;

public class FeedbackDetail implements Serializable {
    public String screenshot;
    public String lid;
    public Integer m;
    public Integer pv;
    public Integer cv;
    public String kp;
    public String qid;
    public String title;
    public Integer unconvinced;
    public String answer;
    public List<String> screenshots;
}
