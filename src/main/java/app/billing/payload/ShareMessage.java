/*
 * Mutable holder for three strings: the message title, the message body and the share title. The
 * constructor sets all three, and each has a getter and a setter.
 */
package app.billing.payload;

public class ShareMessage {
    private String msgTitle;
    private String msgBody;
    private String shareTitle;

    public ShareMessage(String msgTitle, String msgBody, String shareTitle) {
        this.msgTitle = msgTitle;
        this.msgBody = msgBody;
        this.shareTitle = shareTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
