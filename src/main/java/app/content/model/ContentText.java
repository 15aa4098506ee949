/*
 * Mutable holder for two parallel sets of text fields, a plain set and a B set, each with text,
 * translation, pinyin and a Trad text. Every getter and setter reads or writes one private field
 * with no checks, so an unset field stays null.
 */
package app.content.model;

public class ContentText {
    private String mText;
    private String mTrans;
    private String mPinyin;
    /**
     * The B fields mirror the first three, and mTradTextB mirrors mTradText; nothing here keeps
     * the two sets in step, so callers fill each side themselves.
     */
    private String mTextB;
    private String mTransB;
    private String mPinyinB;
    private String mTradText;
    private String mTradTextB;

    public String getPinyin() {
        return mPinyin;
    }

    public String getPinyinB() {
        return mPinyinB;
    }

    public String getText() {
        return mText;
    }

    public String getTextB() {
        return mTextB;
    }

    public String getTradText() {
        return mTradText;
    }

    public String getTradTextB() {
        return mTradTextB;
    }

    public String getTrans() {
        return mTrans;
    }

    public String getTransB() {
        return mTransB;
    }

    public void setPinyin(String pinyin) {
        this.mPinyin = pinyin;
    }

    public void setPinyinB(String pinyinB) {
        this.mPinyinB = pinyinB;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTextB(String textB) {
        this.mTextB = textB;
    }

    public void setTradText(String tradText) {
        this.mTradText = tradText;
    }

    public void setTradTextB(String tradTextB) {
        this.mTradTextB = tradTextB;
    }

    public void setTrans(String trans) {
        this.mTrans = trans;
    }

    public void setTransB(String transB) {
        this.mTransB = transB;
    }
}
