/*
 * Converts a WordDetail into a Word by copying its fields, and finds a Word in a list by matching
 * Id. Both methods return an empty or -1 result instead of failing on null input.
 */
package app.kp.resource;

import android.text.TextUtils;

import app.content.model.WordDetail;
import app.content.model.Word;

import java.util.List;

/**
 * 将 WordDetail 转换成 Word 对象
 */
public class ItemMapper
{
    public static Word convertToItem(WordDetail detail) {
        // A null detail still yields a new, unfilled Word, never null.
        Word item = new Word();
        if (detail == null) {
            return item;
        }

        item.Id = detail.Uid;
        item.Pron = detail.Pron;
        item.Trans = detail.Trans;
        item.Pinyin = detail.Pinyin;
        item.Txt = detail.Txt;
        item.Txt_Trad = detail.Txt_Trad;
        item.ShortTrans = detail.Trans_Short;

        return item;
    }

    public static int indexOfItem(List<Word> items, Word item) {
        if (item == null || TextUtils.isEmpty(item.Id)) {
            return -1;
        }

        if (items == null || items.size() == 0) {
            return -1;
        }

        int count = items.size();

        for (int i = 0; i < count; i++) {
            // Entries with a null or empty Id are skipped, and the first entry with an equal Id
            // wins.
            if (!TextUtils.isEmpty(items.get(i).Id)) {
                if (item.Id.equals(items.get(i).Id)) {
                    return i;
                } else {
                    continue;
                }
            }
        }
        return -1;
    }
}
