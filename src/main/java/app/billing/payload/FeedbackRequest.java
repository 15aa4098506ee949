/*
 * Feedback payload: message fields plus an EnvInfo and an optional FeedbackDetail.
 */
package app.billing.payload;

public class FeedbackRequest {
    public int type;
    public String email;
    public String content;
    public String group_id;
    public String lang;
    public EnvInfo env;
    public FeedbackDetail info;
}
