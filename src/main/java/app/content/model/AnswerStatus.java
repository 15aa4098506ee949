/*
 * Pairs a right/wrong flag with one of the STATUS_ constants. The two are set independently, and
 * nothing here ties a status to a flag value.
 */
package app.content.model;

public class AnswerStatus {
    public final static int STATUS_QUIT = 0;
    public final static int STATUS_STANDARD = 1;
    public final static int STATUS_WRONG = 2;
    public final static int STATUS_SKIP = 3;
    public final static int STATUS_POSSIBLE = 4;
    public final static int STATUS_TONE = 5;

    private boolean mIsRight;

    private int mStatus;

    /**
     * Leaves mIsRight false and mStatus 0, which equals STATUS_QUIT.
     */
    public AnswerStatus() {
    }

    public AnswerStatus(boolean isRight, int status) {
        mIsRight = isRight;
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isRight() {
        return mIsRight;
    }

    public void setRight(boolean isRight) {
        this.mIsRight = isRight;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
