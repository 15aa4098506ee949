/*
 * Turns a feed of sentence-select questions into a map of audio downloads that are still missing
 * on the device, and joins string lists into one comma-separated string. For each question, the
 * sentence audio and each option word's pronunciation audio become a ResourceItem of type 1, keyed
 * by the MD5 of its URL, and items whose media file already exists are left out.
 */
package app.kp.resource;

import android.text.TextUtils;

import app.content.model.Question;
import app.content.model.ResourceItem;
import app.content.model.Word;
import app.exercise.question.SentenceSelectQuestion;
import app.lesson.wordview.WordTextHelper;
import app.util.TextCipher;
import app.util.ListUtil;
import app.util.MediaPathUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioTokenCollector {

    private static final String SEPARATOR = ",";

    /**
     * Every question in the feed must carry a SentenceSelectQuestion as its Model, or the cast
     * throws ClassCastException. Keying by the URL hash means audio shared by several questions or
     * options is queued once. A null or empty feed returns an empty map.
     */
    public static ConcurrentHashMap<String, ResourceItem> buildDownloadTasks(HashMap<String, List<Question>> mainFeed) {
        ConcurrentHashMap<String, ResourceItem> items = new ConcurrentHashMap<>();

        if (!ListUtil.isMapNotEmpty(mainFeed)) {
            return items;
        }

        for (Map.Entry<String, List<Question>> entry : mainFeed.entrySet()) {
            List<Question> queue = entry.getValue();

            if (ListUtil.isNotEmpty(queue)) {
                for (Question q : queue) {
                    SentenceSelectQuestion model = (SentenceSelectQuestion) q.Model;

                    if (model.Sentence != null) {
                        String file = model.Sentence.AudioFileName;
                        String url = MediaPathUtil.getAudioUrl(file);

                        ResourceItem item = new ResourceItem();
                        item.setType(1);
                        item.setUrl(url);
                        item.setName(file);
                        item.setToken(TextCipher.md5(item.getUrl()));

                        if (!MediaPathUtil.isMediaFileExisting(item)) {
                            items.put(item.getToken(), item);
                        }
                    }

                    // Option pronunciations are handled independently of the sentence, so a
                    // question with a null Sentence still contributes its option audio.
                    if (ListUtil.isNotEmpty(model.Options)) {
                        for (Word word : model.Options) {
                            String name = WordTextHelper.buildAudioFileName(word.Pron);
                            String url = MediaPathUtil.getPronUrl(name);
                            ResourceItem item = new ResourceItem();

                            item.setType(1);
                            item.setUrl(url);
                            item.setName(name);
                            item.setToken(TextCipher.md5(item.getUrl()));

                            if (!MediaPathUtil.isMediaFileExisting(item)) {
                                items.put(item.getToken(), item);
                            }
                        }
                    }
                }
            }
        }

        return items;
    }

    /**
     * Skips null and empty strings and writes the separator only between kept entries, so ["a",
     * "", "b"] gives "a,b" and a list of only empty strings gives "".
     */
    public static String joinWithSeparator(List<String> items) {
        StringBuilder builder = new StringBuilder();

        if (!ListUtil.isNotEmpty(items)) {
            return builder.toString();
        }

        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i))) {
                if (builder.length() > 0) {
                    builder.append(SEPARATOR);
                }
                builder.append(items.get(i));
            }
        }

        return builder.toString();
    }
}
