/*
 * Reads knowledge points from a JSON list through JsonUtils and sorts them into word and grammar
 * groups by the first letter of their Id. Equality and hashing depend on Id alone, so two points
 * with the same Id count as one in sets and list lookups.
 */
package app.content.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;

public class KnowledgePoint implements Serializable {
    public String Id;

    /**
     * Null or empty input returns a new empty list before the JSON parser is reached.
     */
    public static List<KnowledgePoint> parse(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList<>();
        }

        return JsonUtils.fromJsonList(jsonString, KnowledgePoint.class);
    }

    /**
     * Keeps points whose Id, trimmed and lower-cased, starts with "w", so " W12" passes. Null
     * entries and empty Ids are dropped, and null input gives an empty list.
     */
    public static List<KnowledgePoint> FilterWordKp(List<KnowledgePoint> kps) {
        List<KnowledgePoint> retObj = new ArrayList<>();
        if (kps == null) {
            return retObj;
        }

        for (KnowledgePoint kp : kps) {
            if (kp != null && !TextUtils.isEmpty(kp.Id) && kp.Id.trim().toLowerCase().startsWith("w")) {
                retObj.add(kp);
            }
        }
        return retObj;
    }

    /**
     * Same rule as FilterWordKp with the letter "g": "G3 " passes, and "w3" does not.
     */
    public static List<KnowledgePoint> FilterGrammarKp(List<KnowledgePoint> kps) {
        List<KnowledgePoint> retObj = new ArrayList<>();
        if (kps == null) {
            return retObj;
        }

        for (KnowledgePoint kp : kps) {
            if (kp != null && !TextUtils.isEmpty(kp.Id) && kp.Id.trim().toLowerCase().startsWith("g")) {
                retObj.add(kp);
            }
        }
        return retObj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        KnowledgePoint other = (KnowledgePoint) obj;
        // Two points with null Ids are equal, which agrees with hashCode returning 0 for a null
        // Id.
        if (Id == null) {
            return other.Id == null;
        } else
            return Id.equals(other.Id);
    }

    @Override
    public int hashCode() {
        return (Id != null) ? Id.hashCode() : 0;
    }
}
