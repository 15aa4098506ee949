/*
 * Sentence entry whose encoded Sentences string is decoded into Sentence objects on the first
 * request and then cached. getTxt picks the display text from Txt and Txt_Trad through
 * TextMatcher.
 */
package app.content.model;

import android.content.Context;

import app.lesson.wordview.TextMatcher;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SentenceDetail implements Serializable {

    public String Trans;
    public String Pron;
    public String Txt;
    public String Txt_Trad;
    public String Pinyin;
    public String Sentences;
    public List<Word> Words;
    public String Uid;

    private List<Sentence> DSentences;

    public List<Sentence> getDSentences(Context context) {
        List<Sentence> dsentences = new ArrayList<>();
        // A null cache means not yet decoded. A null Sentences or an IOException caches an empty
        // list, so decoding runs at most once per object.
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

    public String getTxt() {
        return TextMatcher.getDisplayText(this.Txt, this.Txt_Trad);
    }
}
