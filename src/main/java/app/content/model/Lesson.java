/*
 * Builds a lesson either by parsing JSON or by wrapping an existing question list. Lesson.parse
 * reads the user's speaking, writing, listening and display settings from AppSettings once, then
 * drops any parsed question those settings rule out. Resources come from ResourceSet.parse when
 * present. parseQuestionsIntoLessonModel skips parsing and filtering entirely.
 */
package app.content.model;

import android.content.Context;

import com.teltatro.vietnam.frameworks.BaseApplication;

import app.config2.AppSettings;
import app.util.ListUtil;
import app.util.LocaleUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lesson implements Serializable {
    public String Language;
    public int CourseVersion;
    public String Label;
    public boolean IsRelease;
    public String Annotation;
    public List<Question> Questions = new ArrayList<>();
    public ResourceSet Resources = new ResourceSet();

    public static Lesson parse(String jsonString) throws Exception {
        // The settings are read once before the loop, so every question in one call is filtered
        // against the same snapshot.
        AppSettings mSettings = AppSettings.getInstance(BaseApplication.getContext());
        boolean isOpenSpeaking = mSettings.getSpeakSetting();
        boolean isOpenWriting = mSettings.getCharacterSetting();
        boolean isOpenListening = mSettings.getListeningSetting();
        int jianFanSetting = mSettings.getDisplaySetting();
        Lesson lesson = new Lesson();
        JSONObject obj = new JSONObject(jsonString);
        JSONObject res;

        lesson.CourseVersion = obj.optInt(BASICINFO_FIELD_COURSEVERSION);
        lesson.IsRelease = obj.optBoolean(LESSON_FIELD_ISELEASE);
        lesson.Language = obj.optString(LESSON_FIELD_Language);
        lesson.Label = obj.optString(LESSON_FIELD_LABEL);
        lesson.Annotation = obj.optString(LESSON_FIELD_ANNOTATION);
        JSONArray questions = obj.optJSONArray(LESSON_FIELD_QUESTION);
        for (int j = 0; j < questions.length(); j++) {
            // A question that throws while parsing or filtering is logged and skipped; the rest
            // still load.
            try {
                Question msi = Question.parse(questions.optJSONObject(j));

                // Questions whose Model is null are never added.
                if (msi == null || msi.Model == null) {
                    continue;
                }
                // speaking questions need the speak setting
                if (!isOpenSpeaking && msi.Type == 1) {
                    continue;
                }
                // listening questions need the listening setting
                if (!isOpenListening && (msi.Type == 4 || msi.Type == 5)) {
                    continue;
                }
                // character questions need the character setting and a matching display setting
                if(msi.Type == 2){
                    // Trace for a type 2 question with writing on: display setting 0 drops it,
                    // display setting 1 drops it only when MId is 48, and display setting 2 keeps
                    // it.
                    if(!isOpenWriting || jianFanSetting == 0 || (jianFanSetting == 1 && msi.MId == 48)){
                        continue;
                    }
                }

                lesson.Questions.add(msi);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resources keep the empty default when the key is absent.
        res = obj.optJSONObject(LESSON_FIELD_RESOURCES);
        if (res != null) {
            lesson.Resources = ResourceSet.parse(res);
        }
        return lesson;
    }

    /**
     * The language comes from LocaleUtils and CourseVersion is fixed at 2. A non-empty list is
     * stored by reference, not copied; a null or empty list is replaced with a new empty one.
     * Label, Annotation and Resources stay at their defaults.
     */
    public static Lesson parseQuestionsIntoLessonModel(Context context, List<Question> questions){
        Lesson lesson = new Lesson();
        lesson.Language = LocaleUtils.resolveAppLanguage(context);
        lesson.CourseVersion = Integer.valueOf("2");
        if(ListUtil.isNotEmpty(questions)){
            lesson.Questions = questions;
        }else{
            lesson.Questions = new ArrayList<>();
        }
        return lesson;
    }


    /**
     * These key names match the ones Course.parse reads, so both types accept the same basic
     * fields.
     */
    private static final String BASICINFO_FIELD_COURSEVERSION = "CourseVersion";

    private static final String LESSON_FIELD_Language = "Language";
    private static final String LESSON_FIELD_LABEL = "Label";
    private static final String LESSON_FIELD_ANNOTATION = "Annotation";
    private static final String LESSON_FIELD_ISELEASE = "IsRelease";
    private static final String LESSON_FIELD_RESOURCES = "Resources";
    private static final String LESSON_FIELD_QUESTION = "Questions";
    private static final String RESOURCE_FIELD_REVIEW = "Review";
}
