/*
 * Word entry with lazily decoded sentences and videos. Each getD method decodes its raw string on
 * the first call and caches the result. getShortTrans prefers the short translation when one is
 * present.
 */
package app.content.model;

import android.content.Context;
import android.text.TextUtils;

import app.util.ItemParser;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordDetail implements Serializable {
    public String Sentences;
    public String Trans;
    public String Pron;
    public String Txt;

    public String Trans_Short;
    public String Txt_Trad;
    public String Pinyin;
    public String Videos;
    public String Uid;
    public List<String> Synonyms;

    private List<Sentence> DSentences;

    private List<VideoInfo> DVideos;

    public List<Sentence> getDSentences(Context context) {
        List<Sentence> dsentences = new ArrayList<>();
        // A null cache means not yet decoded. If Sentences is null or decoding throws IOException,
        // an empty list is cached and never retried.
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
            // Videos follow the same once-only rule through ItemParser.parseItems.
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

    public String getShortTrans() {
        // Uses Trans_Short unless it is null or empty; otherwise returns Trans, which may itself
        // be null.
        if (!TextUtils.isEmpty(this.Trans_Short)) {
            return this.Trans_Short;
        }
        return this.Trans;
    }
}
