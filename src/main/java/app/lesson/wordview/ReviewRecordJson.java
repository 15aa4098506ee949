/*
 * Converts review records to and from a positional JSON array of eight values: Uid, Correct,
 * Error, Combo, LastTs, Ef, Round, Interval. The parsers and writers must keep this index order in
 * step, since nothing in the array names the fields.
 */
package app.lesson.wordview;

import app.review.model.KpReviewModel;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRecordJson {

    /**
     * An array of any other length yields a model with default field values rather than an error,
     * while malformed JSON or wrong element types throw JSONException. Ef is read via toString, so
     * both a number and a numeric string parse.
     */
    public static KpReviewModel parseReviewRecord(String json) throws JSONException {
        KpReviewModel rr = new KpReviewModel();
        JSONArray rvData = new JSONArray(json);
        if (rvData.length() == 8) {
            rr.Uid = rvData.getString(0);
            rr.Correct = rvData.getInt(1);
            rr.Error = rvData.getInt(2);
            rr.Combo = rvData.getInt(3);
            rr.LastTs = rvData.getLong(4);
            rr.Ef = Float.valueOf(rvData.get(5).toString());
            rr.Round = rvData.getInt(6);
            rr.Interval = rvData.getLong(7);
        }
        return rr;
    }

    public static ArrayList<KpReviewModel> parseReviewRecords(String json) throws JSONException {
        ArrayList<KpReviewModel> reviewRecords = new ArrayList<>();
        JSONObject obj = new JSONObject(json);
        // Expects an object whose "items" array holds eight-element arrays; items of any other
        // length are skipped silently.
        JSONArray arr = obj.getJSONArray("items");
        if (arr == null || arr.length() == 0) {
            return reviewRecords;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONArray item = arr.getJSONArray(i);
            if (item == null || item.length() != 8) {
                continue;
            }
            KpReviewModel rm = new KpReviewModel();
            rm.Uid = item.getString(0);
            rm.Correct = item.getInt(1);
            rm.Error = item.getInt(2);
            rm.Combo = item.getInt(3);
            rm.LastTs = item.getLong(4);
            rm.Ef = Float.valueOf(item.get(5).toString());
            rm.Round = item.getInt(6);
            rm.Interval = item.getLong(7);
            reviewRecords.add(rm);
        }

        return reviewRecords;
    }

    /**
     * Null gives ""; Ef is written unrounded here.
     */
    public static String toJson(KpReviewModel rr) {
        if (rr == null) {
            return "";
        }
        JSONArray rvData = new JSONArray();
        rvData.put(rr.Uid);
        rvData.put(rr.Correct);
        rvData.put(rr.Error);
        rvData.put(rr.Combo);
        rvData.put(rr.LastTs);
        rvData.put(Double.valueOf(rr.Ef));
        rvData.put(rr.Round);
        rvData.put(rr.Interval);
        return rvData.toString();
    }

    public static JSONArray toJsonArray(List<KpReviewModel> records) {
        JSONArray arr = new JSONArray();
        if (!ListUtil.isNotEmpty(records)) {
            return arr;
        }
        for (KpReviewModel r: records) {
            JSONArray rvData = new JSONArray();
            rvData.put(r.Uid);
            rvData.put(r.Correct);
            rvData.put(r.Error);
            rvData.put(r.Combo);
            rvData.put(r.LastTs);

            // Ef is rounded to two decimals, e.g. 2.456 becomes 2.46; Locale.ENGLISH keeps the
            // decimal separator a dot so Double.valueOf can parse the formatted text.
            rvData.put(Double.valueOf(String.format(Locale.ENGLISH, "%.2f", r.Ef)));
            rvData.put(r.Round);
            rvData.put(r.Interval);
            arr.put(rvData);
        }
        return arr;
    }
}
