/*
 * Builds one exercise question from a JSON object and gives access to its knowledge points. parse
 * copies the scalar fields and replaces the default empty knowledge-point list when a non-empty Kp
 * array is present. It then uses the numeric MId to pick the AnswerChecker class that the Model
 * string is deserialized into through JsonUtils. After parsing, callers grade answers through
 * Model and read knowledge points through getKp, getKpIds and the two lazily cached filters, which
 * all draw on Kp.
 */
package app.content.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.exercise.question.CharacterQuestion;
import app.exercise.question.ChoiceQuestion;
import app.exercise.question.DialogueChoiceQuestion;
import app.exercise.question.IndexChoiceQuestion;
import app.exercise.question.OptionsOnlyQuestion;
import app.exercise.question.SegmentOrderQuestion;
import app.exercise.question.SentenceAnswerQuestion;
import app.exercise.question.SentenceChoiceQuestion;
import app.exercise.question.SentenceKeysQuestion;
import app.exercise.question.SentenceMissingQuestion;
import app.exercise.question.SentencePinyinChoiceQuestion;
import app.exercise.question.SentenceQuestion;
import app.exercise.question.SentenceSelectQuestion;
import app.exercise.question.SentenceVideoQuestion;
import app.exercise.question.SentenceWordQuestion;
import app.exercise.question.TextAnswerQuestion;
import app.exercise.question.WordArrangeQuestion;
import app.exercise.question.WordChoiceQuestion2;
import app.exercise.question.WordChoiceQuestion3;
import app.exercise.question.WordFillQuestion;
import app.exercise.question.WordInputQuestion;
import app.exercise.question.WordOptionQuestion;
import app.exercise.question.WordSentenceChoiceQuestion;
import app.exercise.question.WordVideoQuestion;
import app.question.contract.AnswerChecker;
import app.util.JsonUtils;
import app.util.ListUtil;

public class Question implements Serializable {
    /**
     * JSON keys read by parse; org.json keys are case-sensitive, so a payload with different
     * casing leaves the matching field at its opt default.
     */
    private static final String FIELD_ORDER = "Order";
    private static final String FIELD_MID = "MId";
    private static final String FIELD_UID = "Uid";
    private static final String FIELD_KP = "Kp";
    private static final String FIELD_TYPE = "Type";
    private static final String FIELD_LESSON_ID = "LessonId";
    private static final String FIELD_PACKAGE_VERSION = "PackageVersion";
    private static final String FIELD_MODEL = "Model";

    /**
     * Named values for Type; parse stores Type from JSON without checking it against these, and
     * nothing in this class branches on it.
     */
    public static final int QUESTION_TYPE_ORDINARY = 0;
    public static final int QUESTION_TYPE_SPOKEN = 1;
    public static final int QUESTION_TYPE_WRITE = 2;
    public static final int QUESTION_TYPE_PINYIN = 3;
    public static final int QUESTION_TYPE_VIDEO = 4;
    public static final int QUESTION_TYPE_LISTENING = 5;

    public int Order;
    public int MId;
    public String Uid;
    /**
     * Starts as an empty list, so getKp gives an empty list rather than null when the JSON has no
     * Kp array.
     */
    private List<KnowledgePoint> Kp = new ArrayList<>();

    public int Type = 0;
    public String LessonId;

    public String PackageVersion;

    /**
     * Its concrete class depends on MId, so extra capabilities such as HasOptions or HasSentence
     * exist only for some MId values.
     */
    public AnswerChecker Model;

    private List<KnowledgePoint> wordKPs = null;

    private List<KnowledgePoint> grammarKPs = null;

    /**
     * Returns null for a null object and throws when MId has no case below, so callers must handle
     * both outcomes.
     */
    public static Question parse(JSONObject json) throws Exception {

        if (json == null) {
            return null;
        }

        Question question = new Question();
        // optInt gives 0 and optString gives an empty string for missing keys, so absent scalar
        // fields never throw here.
        question.Order = json.optInt(FIELD_ORDER);
        question.MId = json.optInt(FIELD_MID);
        question.Uid = json.optString(FIELD_UID);
        question.Type = json.optInt(FIELD_TYPE);
        question.LessonId = json.optString(FIELD_LESSON_ID);
        question.PackageVersion = json.optString(FIELD_PACKAGE_VERSION);

        // Optional
        JSONArray kp = json.optJSONArray(FIELD_KP);
        // An empty or absent array keeps the initial empty list; the array is turned back into
        // text because KnowledgePoint.parse takes a string.
        if (kp != null && kp.length() != 0) {
            question.Kp = KnowledgePoint.parse(kp.toString());
        }

        String model = json.optString(FIELD_MODEL);
        // Each MId maps to one class, e.g. MId 46 yields an OptionsOnlyQuestion and MId 105 a
        // SentenceSelectQuestion. The cases are not in numeric order (6 sits near the end), so
        // check the whole switch before adding an id, because a duplicate label does not compile.
        switch (question.MId) {
            case 8:
                question.Model = JsonUtils.fromJson(model, WordOptionQuestion.class);
                break;
            case 11:
                question.Model = JsonUtils.fromJson(model, WordInputQuestion.class);
                break;
            case 18:
                question.Model = JsonUtils.fromJson(model, SentenceChoiceQuestion.class);
                break;
            case 19:
                question.Model = JsonUtils.fromJson(model, SegmentOrderQuestion.class);
                break;
            case 20:
                question.Model = JsonUtils.fromJson(model, SentencePinyinChoiceQuestion.class);
                break;
            case 23 :
                question.Model = JsonUtils.fromJson(model, WordSentenceChoiceQuestion.class);
                break;
            case 24:
                question.Model = JsonUtils.fromJson(model, DialogueChoiceQuestion.class);
                break;
            case 26:
                question.Model = JsonUtils.fromJson(model, IndexChoiceQuestion.class);
                break;
            case 28:
                question.Model = JsonUtils.fromJson(model, ChoiceQuestion.class);
                break;
            case 36:
                question.Model = JsonUtils.fromJson(model, SentenceQuestion.class);
                break;
            case 38:
                question.Model = JsonUtils.fromJson(model, CharacterQuestion.class);
                break;
            case 40:
                question.Model = JsonUtils.fromJson(model, TextAnswerQuestion.class);
                break;
            case 41:
                question.Model = JsonUtils.fromJson(model, WordChoiceQuestion3.class);
                break;
            case 42:
                question.Model = JsonUtils.fromJson(model, WordVideoQuestion.class);
                break;
            case 43:
                question.Model = JsonUtils.fromJson(model, SentenceVideoQuestion.class);
                break;
            case 44:
                question.Model = JsonUtils.fromJson(model, SentenceWordQuestion.class);
                break;
            case 45:
                question.Model = JsonUtils.fromJson(model, SentenceMissingQuestion.class);
                break;
            case 46:
                question.Model = JsonUtils.fromJson(model, OptionsOnlyQuestion.class);
                break;
            case 47:
                question.Model = JsonUtils.fromJson(model, SentenceKeysQuestion.class);
                break;
            case 48:
                question.Model = JsonUtils.fromJson(model, WordArrangeQuestion.class);
                break;
            case 49:
                question.Model = JsonUtils.fromJson(model, WordFillQuestion.class);
                break;
            case 105:
                question.Model = JsonUtils.fromJson(model, SentenceSelectQuestion.class);
                break;
            case 6:
                question.Model = JsonUtils.fromJson(model, WordChoiceQuestion2.class);
                break;
            case 50:
                question.Model = JsonUtils.fromJson(model, SentenceAnswerQuestion.class);
                break;
            // Unlisted ids, including the 0 that a missing MId reads as, abort the parse with an
            // Exception whose message contains the id.
            default:
                throw new Exception(question.MId + "题型不存在,无法解析");
        }

        return question;
    }

    public List<KnowledgePoint> getKp() {
        return Kp;
    }

    /**
     * Does nothing when ListUtil.isNotEmpty rejects the list, so an existing Kp cannot be cleared
     * here; the cached word and grammar lists are not reset either.
     */
    public void setKp(List<KnowledgePoint> kp) {
        if (ListUtil.isNotEmpty(kp)) {
            Kp = kp;
        }
    }

    /**
     * Builds a fresh list and skips null or empty Ids (TextUtils.isEmpty); e.g. Ids "a", "" and
     * null give ["a"].
     */
    public List<String> getKpIds() {
        List<String> ids = new ArrayList<>();
        if (!ListUtil.isNotEmpty(Kp)) {
            return ids;
        }
        for (KnowledgePoint p : Kp) {
            if (!TextUtils.isEmpty(p.Id)) {
                ids.add(p.Id);
            }
        }

        return ids;
    }

    /**
     * Computed once through KnowledgePoint.FilterWordKp and then served from wordKPs, so a later
     * setKp is not reflected; a null Kp caches an empty list.
     */
    public List<KnowledgePoint> getWordKPs() {
        if (wordKPs != null) {
            return wordKPs;
        }
        if (Kp == null) {
            wordKPs = new ArrayList<>();
        } else {
            wordKPs = KnowledgePoint.FilterWordKp(Kp);
        }
        return wordKPs;
    }

    /**
     * Same caching rule as getWordKPs, using FilterGrammarKp and its own grammarKPs cache.
     */
    public List<KnowledgePoint> getGrammarKPs() {
        if (grammarKPs != null) {
            return grammarKPs;
        }
        if (Kp == null) {
            grammarKPs = new ArrayList<>();
        } else {
            grammarKPs = KnowledgePoint.FilterGrammarKp(Kp);
        }
        return grammarKPs;
    }
}
