/*
 * Grammar entry whose raw fields are encrypted or encoded. Each getD method decodes its field on
 * the first call and caches the result in a private field. A null cache means not yet decoded. An
 * empty result is cached too, so a decode is never retried.
 */
package app.content.model;

import android.content.Context;
import android.text.TextUtils;

import app.util.TextCipher;
import app.util.ItemParser;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrammarDetail implements Serializable {
    public String Title;
    public String Sentences;
    public String Videos;
    public String Uid;
    public String Explanation_Trad;
    public String Title_Trad;
    public String Explanation;

    /**
     * These cache fields are not transient, so a serialized instance carries whatever it had
     * already decoded.
     */
    private String DExplanation;
    private String DExplanation_Trad;
    private List<Sentence> DSentences;
    private List<VideoInfo> DVideos;

    public String getDExplanation(Context context) {
        String explain = "";
        if (this.DExplanation != null) {
            explain = this.DExplanation;
        } else {
            if (!TextUtils.isEmpty(this.Explanation)) {
                // An empty Explanation skips decryption and caches an empty string.
                explain = TextCipher.decryptAes(this.Explanation, 0, context);
            }
            this.DExplanation = explain;
        }

        return explain;
    }

    public String getDExplanationTrad(Context context) {
        String explain = "";
        if (this.DExplanation_Trad != null) {
            explain = this.DExplanation_Trad;
        } else {
            // A null Explanation_Trad falls back to the decoded Explanation. An empty one yields
            // an empty string with no fallback.
            if(this.Explanation_Trad != null) {
                if (!TextUtils.isEmpty(this.Explanation_Trad)) {
                    explain = TextCipher.decryptAes(this.Explanation_Trad, 0, context);
                }
            } else {
                explain = getDExplanation(context);
            }

            this.DExplanation_Trad = explain;
        }
        return explain;
    }

    public List<Sentence> getDSentences(Context context) {
        List<Sentence> dsentences = new ArrayList<>();
        if (this.DSentences != null) {
            dsentences = this.DSentences;
        } else {
            if (this.Sentences != null) {
                try {
                    dsentences = Sentence.decodeSentences(context, this.Sentences);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.DSentences = dsentences;
        }
        return dsentences;
    }

    public List<VideoInfo> getDVideos(Context context) {
        List<VideoInfo> mVideos = new ArrayList<>();
        if (this.DVideos != null) {
            mVideos = this.DVideos;
        } else {
            if (this.Videos != null) {
                try {
                    mVideos = ItemParser.parseItems(context, this.Videos);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.DVideos = mVideos;
        }
        return mVideos;
    }

    public String getTitle_Trad() {
        // Falls back to Title when Title_Trad is null or empty.
        if (TextUtils.isEmpty(Title_Trad)) {
            return Title;
        }
        return Title_Trad;
    }
}
