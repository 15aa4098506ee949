/*
 * Wraps one piece of text, with helpers that split it into words or collect plain strings from a
 * list of segments.
 */
package app.content.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtil;

public class TextSegment implements Serializable {
    public String Text;

    /**
     * Null or empty Text returns null, not an empty array, so callers must check for null.
     */
    public String[] splitBySpace() {
        if (TextUtils.isEmpty(this.Text)) {
            return null;
        }
        return StringUtil.splitWords(this.Text);
    }

    /**
     * A null list gives an empty list. Each segment's Text is added in order, null values
     * included.
     */
    public static List<String> getPlainTexts(List<TextSegment> segs) {
        List<String> retObj = new ArrayList<>();
        if (segs != null) {
            for (TextSegment ts : segs) {
                retObj.add(ts.Text);
            }
        }
        return retObj;
    }
}
