/*
 * Serializable dictionary entry holding text, its Txt_Trad variant, translations and
 * pronunciations.
 */
package app.content.model;

import java.io.Serializable;

public class DictEntry implements Serializable {
    public String Id;
    public String Txt;
    public String Txt_Trad;
    public String Trans;
    public String Trans_Trad;
    public String Pron;
    public String Pinyin;
}
