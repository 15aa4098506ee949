/*
 * Holds one answer string with a flag marking whether it is hanzi; the fields are public and also
 * reachable through the accessors.
 */
package app.model;

public class AnswerInfo {
    public boolean hanzi=false;
    public String ans=null;

    public AnswerInfo(boolean hanzi, String ans) {
        this.hanzi = hanzi;
        this.ans = ans;
    }

    public boolean isHanzi() {
        return hanzi;
    }

    public String getAns() { return ans; }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public void setIsHanzi(boolean hanzi) {
        this.hanzi = hanzi;
    }

}
