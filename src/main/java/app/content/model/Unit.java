/*
 * Builds a unit from a JSON object. Id, GrammarId, Video and InteractiveQuestions are required
 * keys. Video and InteractiveQuestions are taken as JSON text and decoded by JsonUtils. Each entry
 * of Questions goes through Question.parse. groupQuestionsByOrder later groups those questions by
 * Order and caches the result in mQuestionsMap.
 */
package app.content.model;

import com.teltatro.vietnam.frameworks.BaseApplication;

import app.config2.AppSettings;
import app.util.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unit implements Serializable {
    private static final String FIELD_ID = "Id";
    private static final String FIELD_GRAMMARID = "GrammarId";
    private static final String FIELD_TITLE = "Title";
    private static final String FIELD_TITLE_TRAD = "Title_Trad";
    private static final String FIELD_VIDEO = "Video";
    private static final String FIELD_INTERACTIVE_QUESTIONS = "InteractiveQuestions";
    private static final String FIELD_QUESTIONS = "Questions";

    public String Id;
    public String GrammarId;

    public String Title;
    public String Title_Trad;

    public VideoInfo Video;

    public List<InteractiveQuestion> InteractiveQuestions;
    public List<Question> Questions;

    public Unit() {
        Id = "";
        GrammarId = "";
        Title = "";
        Title_Trad = "";
        InteractiveQuestions = new ArrayList<>();
        Questions = new ArrayList<>();
    }

    public static Unit parse(JSONObject obj) throws JSONException, IOException {
        // Null input returns null instead of throwing.
        if (obj == null) {
            return null;
        }

        AppSettings mSettings = AppSettings.getInstance(BaseApplication.getContext());
        mSettings.getSpeakSetting();
        mSettings.getCharacterSetting();
        mSettings.getListeningSetting();
        mSettings.getDisplaySetting();

        Unit retObj = new Unit();
        // getString throws JSONException when Id or GrammarId is missing, which fails the whole
        // unit; Course.parse then logs and skips it.
        retObj.Id = obj.getString(FIELD_ID);
        retObj.GrammarId = obj.getString(FIELD_GRAMMARID);
        retObj.Title = obj.optString(FIELD_TITLE);
        retObj.Title_Trad = obj.optString(FIELD_TITLE_TRAD);

        // getString yields the JSON text of these values, which JsonUtils turns into typed
        // objects.
        retObj.Video = JsonUtils.fromJson(obj.getString(FIELD_VIDEO), VideoInfo.class);
        retObj.InteractiveQuestions = JsonUtils.fromJsonList(obj.getString(FIELD_INTERACTIVE_QUESTIONS), InteractiveQuestion.class);

        JSONArray questions = obj.optJSONArray(FIELD_QUESTIONS);
        for (int j = 0; j < questions.length(); j++) {
            try {
                // A failing question is logged and skipped, and one without a Model is dropped.
                // Unlike Lesson.parse, no settings-based filtering happens here.
                Question msi = Question.parse(questions.optJSONObject(j));

                if (msi == null || msi.Model == null) {
                    continue;
                }
                retObj.Questions.add(msi);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retObj;
    }

    /**
     * Filled on the first groupQuestionsByOrder call. Later changes to Questions are not reflected
     * unless this is reset.
     */
    private Map<Integer, List<Question>> mQuestionsMap;

    /**
     * A TreeMap keeps keys in ascending Order. For example, Orders 3, 1, 3 give {1: [q2], 3: [q1,
     * q3]}, and each group keeps list order. Null entries are skipped.
     */
    public Map<Integer, List<Question>> groupQuestionsByOrder() {
        if (mQuestionsMap != null) {
            return mQuestionsMap;
        }

        mQuestionsMap = new TreeMap<>();
        for(Question q: this.Questions) {
            if(q == null)
                continue;
            addQuestionToMap(q);
        }

        return mQuestionsMap;
    }

    /**
     * Creates the map if needed, then appends to the group for q.Order or starts a new one.
     */
    private void addQuestionToMap(Question q) {
        if (q == null) return;

        if (mQuestionsMap == null) {
            mQuestionsMap = new TreeMap<>();
        }

        if (!mQuestionsMap.containsKey(q.Order)) {
            List<Question> qlist = new ArrayList<>();
            qlist.add(q);
            mQuestionsMap.put(q.Order, qlist);
        } else {
            mQuestionsMap.get(q.Order).add(q);
        }
    }
}
