/*
 * Groups four string lists read from a JSONObject: Pictures, Audios, Videos and Words. parse
 * fetches each array by its exact key, turns it back into JSON text and maps that into a
 * List<String> with JsonUtils. A missing key, or one whose value is not an array, keeps the
 * default empty list.
 */
package app.content.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceSet implements Serializable {

    private static final String RESOURCE_FIELD_PICTURE = "Pictures";
    private static final String RESOURCE_FIELD_AUDIO = "Audios";
    private static final String RESOURCE_FIELD_WORD = "Words";
    private static final String RESOURCE_FIELD_VIDEO = "Videos";

    public List<String> Audios = new ArrayList<>();
    public List<String> Pictures = new ArrayList<>();
    public List<String> Videos = new ArrayList<>();
    public List<String> Words = new ArrayList<>();

    /**
     * Any IOException from JsonUtils aborts the whole parse. For example, {"Audios":["a.mp3"]}
     * yields one audio entry and three empty lists.
     */
    public static ResourceSet parse(JSONObject obj) throws IOException {
        ResourceSet result = new ResourceSet();
        JSONArray audsArray = obj.optJSONArray(RESOURCE_FIELD_AUDIO);
        if (audsArray != null) {
            result.Audios = JsonUtils.fromJsonList(audsArray.toString(), String.class);
        }

        JSONArray picsArray = obj.optJSONArray(RESOURCE_FIELD_PICTURE);
        if (picsArray != null) {
            result.Pictures = JsonUtils.fromJsonList(picsArray.toString(), String.class);
        }

        JSONArray vidsArray = obj.optJSONArray(RESOURCE_FIELD_VIDEO);
        if (vidsArray != null) {
            result.Videos = JsonUtils.fromJsonList(vidsArray.toString(), String.class);
        }

        JSONArray wordsArray = obj.optJSONArray(RESOURCE_FIELD_WORD);
        if (wordsArray != null) {
            result.Words = JsonUtils.fromJsonList(wordsArray.toString(), String.class);
        }
        return result;
    }
}
