/*
 * Extends ContentText with a title and two spannable builders for styled text and pinyin. Both
 * builders start empty rather than null, so they can be appended to at once, and the setters
 * replace them outright.
 */
package app.content.model;

import android.text.SpannableStringBuilder;

public class StyledContent extends ContentText {
    private SpannableStringBuilder mStyledSpannablePinyin = new SpannableStringBuilder();
    private SpannableStringBuilder mStyledSpannableTxt = new SpannableStringBuilder();
    private String mTitle;

    public SpannableStringBuilder getStyledSpannablePinyin() {
        return mStyledSpannablePinyin;
    }

    public SpannableStringBuilder getStyledSpannableTxt() {
        return mStyledSpannableTxt;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setStyledSpannablePinyin(SpannableStringBuilder styledSpannablePinyin) {
        this.mStyledSpannablePinyin = styledSpannablePinyin;
    }

    public void setStyledSpannableTxt(SpannableStringBuilder styledSpannableTxt) {
        this.mStyledSpannableTxt = styledSpannableTxt;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
