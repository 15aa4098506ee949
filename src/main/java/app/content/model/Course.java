/*
 * Builds a course from a JSON string. Course.parse copies the top-level scalar fields, hands each
 * entry of the Units array to Unit.parse, and hands the Resources object to ResourceSet.parse. The
 * opt getters turn missing scalars into 0, false or an empty string.
 */
package app.content.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Course implements Serializable {
    private static final String BASICINFO_FIELD_COURSEVERSION = "CourseVersion";

    private static final String LESSON_FIELD_Language = "Language";
    private static final String LESSON_FIELD_LABEL = "Label";
    private static final String LESSON_FIELD_TYPE = "Type";
    private static final String LESSON_FIELD_ISELEASE = "IsRelease";
    private static final String LESSON_FIELD_ANNOTATION = "Annotation";
    private static final String LESSON_FIELD_UNITS = "Units";
    private static final String LESSON_FIELD_RESOURCES = "Resources";

    public int CourseVersion;
    public int Type;
    public boolean IsRelease;
    public String Language;
    public String Label;
    public String Annotation;
    public List<Unit> Units;
    public ResourceSet Resources;

    /**
     * Units and Resources start empty rather than null, so callers can append or read them without
     * null checks.
     */
    public Course() {
        this.Units = new ArrayList<>();
        this.Resources = new ResourceSet();
    }

    public static Course parse(String jsonString) throws Exception {
        Course retObj = new Course();

        JSONObject obj = new JSONObject(jsonString);
        JSONObject res;

        retObj.Type = obj.optInt(LESSON_FIELD_TYPE);
        retObj.CourseVersion = obj.optInt(BASICINFO_FIELD_COURSEVERSION);
        retObj.IsRelease = obj.optBoolean(LESSON_FIELD_ISELEASE);
        retObj.Language = obj.optString(LESSON_FIELD_Language);
        retObj.Label = obj.optString(LESSON_FIELD_LABEL);
        retObj.Annotation = obj.optString(LESSON_FIELD_ANNOTATION);
        JSONArray units = obj.optJSONArray(LESSON_FIELD_UNITS);
        for (int i = 0; i < units.length(); i++) {
            // A unit that throws while parsing is logged and skipped. The other units still load,
            // in their original order.
            try {
                Unit mu = Unit.parse(units.optJSONObject(i));
                retObj.Units.add(mu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the key is absent or not an object, Resources keeps the empty ResourceSet from the
        // constructor.
        res = obj.optJSONObject(LESSON_FIELD_RESOURCES);
        if (res != null) {
            retObj.Resources = ResourceSet.parse(res);
        }
        return retObj;
    }
}
