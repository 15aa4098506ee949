/*
 * Describes which fragment class shows a lesson question and what to hand it. getFragmentSpec
 * copies the ids, order, lesson and package version from a Question, maps its model id to a
 * fragment class name through configClazz, and stores the Question itself in the Bundle under
 * KEY_QUESTION_MODEL. The result is a plain mutable carrier; mode and the next flag can be changed
 * afterwards through setters. configClazz throws UnsupportedOperationException for a model id with
 * no mapped fragment, and getFragmentSpec lets that propagate.
 */
package app.content.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.teltatro.vietnam.lesson.fragment.Q101InputFragment;
import com.teltatro.vietnam.lesson.fragment.Q103WordSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q104WordSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q105LabelFragment;
import com.teltatro.vietnam.lesson.fragment.Q106FlipFragment;
import com.teltatro.vietnam.lesson.fragment.Q108InputFragment;
import com.teltatro.vietnam.lesson.fragment.Q109InputFragment;
import com.teltatro.vietnam.lesson.fragment.Q110InputFragment;
import com.teltatro.vietnam.lesson.fragment.Q11InputWithImageFragment;
import com.teltatro.vietnam.lesson.fragment.Q18SenSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q19LabelFragment;
import com.teltatro.vietnam.lesson.fragment.Q201WordCardFragment;
import com.teltatro.vietnam.lesson.fragment.Q202GrammarCardFragment;
import com.teltatro.vietnam.lesson.fragment.Q20LabelFragment;
import com.teltatro.vietnam.lesson.fragment.Q23WordSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q24DialogSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q26TapWordLabelFragment;
import com.teltatro.vietnam.lesson.fragment.Q28ListeningSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q36SpeakingFragment;
import com.teltatro.vietnam.lesson.fragment.Q40DeleteLabelFragment;
import com.teltatro.vietnam.lesson.fragment.Q41WordSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q42VideoWordSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q43VideoTransSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q44VideoLabelFragment;
import com.teltatro.vietnam.lesson.fragment.Q45VideoDialogLabelFragment;
import com.teltatro.vietnam.lesson.fragment.Q46MatchingFragment;
import com.teltatro.vietnam.lesson.fragment.Q47InputFragment;
import com.teltatro.vietnam.lesson.fragment.Q48WordSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q49ListeningSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q50LabelInputFragment;
import com.teltatro.vietnam.lesson.fragment.Q6ImageSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Q8WordSelectFragment;
import com.teltatro.vietnam.lesson.fragment.Question107Fragment;
import com.teltatro.vietnam.lesson.fragment.WriteHanziFragment;

import java.io.Serializable;

public class QuestionSpec implements Serializable{

    /**
     * Fully qualified fragment class name as produced by Class.getName, for example the name of
     * Q6ImageSelectFragment for model id 6.
     */
    private String mClazz;
    /**
     * Model id and order are kept as decimal strings converted from the Question's ints, so MId 38
     * becomes "38".
     */
    private String mModelId;
    private String mOrder;
    private String mLessonId;
    private String mPackageVersion;

    /**
     * Bundle key under which getFragmentSpec stores the whole Question; readers of getData must
     * use the same key.
     */
    public static final String KEY_QUESTION_MODEL = "question_model";
    public static final String KEY_IS_REVIEW = "review";
    public static final String KEY_IS_SHORT_CUT = "shortcut";
    public static final String KEY_IS_SHOW_NEW_KP_IN_TITLE = "ks_show_ht";
    public static final String KEY_BOTTOM_LAYOUT_CONFIG = "ct_bottom_config";
    public static final String KEY_CHECK_BTN_CONFIG = "ck_btn_config";
    public static final String KEY_CONTINUE_BTN_CONFIG = "ct_btn_config";
    /**
     * Values for mMode; a new spec starts in MODE_NORMAL and getFragmentSpec never changes it, so
     * any other mode must be set by the caller with setMode.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_NEXT = 1;
    public static final int MODE_CAN_SKIP = 2;

    private Bundle mData = new Bundle();
    private String mQuestionUid;
    private int mType;
    /**
     * Set true by getFragmentSpec only for model id 38; otherwise it changes only through setNext.
     */
    private boolean mIsNext = false;
    private int mMode = MODE_NORMAL;

    /**
     * Returns null instead of throwing when the question or its Model is null; Model is only
     * checked, not copied. For MId 38 the spec gets WriteHanziFragment's class name and isNext
     * true. For an id with no case, such as 7, configClazz throws and no spec is returned.
     */
    public static QuestionSpec getFragmentSpec(Question question) throws UnsupportedOperationException{
        if(question == null || question.Model == null)
            return null;

        QuestionSpec mSpec = new QuestionSpec();
        mSpec.mQuestionUid = question.Uid;
        mSpec.mModelId = Integer.toString(question.MId);
        mSpec.mOrder = Integer.toString(question.Order);
        mSpec.mLessonId = question.LessonId;
        mSpec.mPackageVersion = question.PackageVersion;
        // The class is resolved before the Bundle is filled, so an unsupported id aborts here and
        // the half-built spec is discarded.
        mSpec.mClazz = configClazz(question.MId);
        // putSerializable requires Question to be Serializable; the Question is the only entry
        // this method puts in the Bundle.
        mSpec.mData.putSerializable(KEY_QUESTION_MODEL, question);
        mSpec.mType = question.Type;
        if (question.MId == 38) {
            mSpec.mIsNext = true;
        }
        return mSpec;
    }

    /**
     * Maps a model id to a fragment class name with a fixed switch over 34 sparse ids, from 6 up
     * to 202. An id without a case, such as 102 or 37, leaves name empty and ends in
     * UnsupportedOperationException. It is public and static, so a class name can be resolved
     * without building a spec.
     */
    public static String configClazz(int mId) throws UnsupportedOperationException {
        String name = "";
        switch (mId) {
            case 6:
                name = Q6ImageSelectFragment.class.getName();
                break;
            case 8:
                name = Q8WordSelectFragment.class.getName();
                break;
            case 11:
                name = Q11InputWithImageFragment.class.getName();
                break;
            case 18:
                name = Q18SenSelectFragment.class.getName();
                break;
            case 19:
                name = Q19LabelFragment.class.getName();
                break;
            case 20:
                name = Q20LabelFragment.class.getName();
                break;
            case 23:
                name = Q23WordSelectFragment.class.getName();
                break;
            case 24:
                name = Q24DialogSelectFragment.class.getName();
                break;
            case 26:
                name = Q26TapWordLabelFragment.class.getName();
                break;
            case 28:
                name = Q28ListeningSelectFragment.class.getName();
                break;
            case 36:
                name = Q36SpeakingFragment.class.getName();
                break;
            // This is the one id that getFragmentSpec also marks with isNext.
            case 38:
                name = WriteHanziFragment.class.getName();
                break;
            case 40:
                name = Q40DeleteLabelFragment.class.getName();
                break;
            case 41:
                name = Q41WordSelectFragment.class.getName();
                break;
            case 42:
                name = Q42VideoWordSelectFragment.class.getName();
                break;
            case 43:
                name = Q43VideoTransSelectFragment.class.getName();
                break;
            case 44:
                name = Q44VideoLabelFragment.class.getName();
                break;
            case 45:
                name = Q45VideoDialogLabelFragment.class.getName();
                break;
            case 46:
                name = Q46MatchingFragment.class.getName();
                break;
            case 47:
                name = Q47InputFragment.class.getName();
                break;
            case 48:
                name = Q48WordSelectFragment.class.getName();
                break;
            case 49:
                name = Q49ListeningSelectFragment.class.getName();
                break;
            case 50:
                name = Q50LabelInputFragment.class.getName();
                break;
            case 101:
                name = Q101InputFragment.class.getName();
                break;
            case 103:
                name = Q103WordSelectFragment.class.getName();
                break;
            case 104:
                name = Q104WordSelectFragment.class.getName();
                break;
            case 105:
                name = Q105LabelFragment.class.getName();
                break;
            case 106:
                name = Q106FlipFragment.class.getName();
                break;
            case 107:
                name = Question107Fragment.class.getName();
                break;
            case 108:
                name = Q108InputFragment.class.getName();
                break;
            case 109:
                name = Q109InputFragment.class.getName();
                break;
            case 110:
                name = Q110InputFragment.class.getName();
                break;
            case 201:
                name = Q201WordCardFragment.class.getName();
                break;
            case 202:
                name = Q202GrammarCardFragment.class.getName();
                break;
        }

        // An empty name can only mean that no case matched; the exception message starts with the
        // rejected id.
        if(TextUtils.isEmpty(name)){
            throw new UnsupportedOperationException(mId + "题型不存在,无法解析");
        }
        return name;
    }

    /**
     * Leaves every field at its default: null strings, an empty Bundle, type 0, isNext false and
     * MODE_NORMAL; a spec built this way needs clazz and data set by hand.
     */
    public QuestionSpec() {

    }

    public String getClazz() {
        return mClazz;
    }

    public Bundle getData() {
        return mData;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public int getMode() {
        return mMode;
    }

    public String getModelId() {
        return mModelId;
    }

    /**
     * Order is a string, so comparing orders as text is lexical: "10" sorts before "9".
     */
    public String getOrder() {
        return mOrder;
    }

    public String getPackageVersion() {
        return mPackageVersion;
    }

    public String getQuestionUid() {
        return mQuestionUid;
    }

    /**
     * Copied unchanged from Question.Type and kept apart from the model id that picks the fragment
     * class.
     */
    public int getType() {
        return mType;
    }

    public boolean isNext() {
        return mIsNext;
    }

    public void setClazz(String clazz) {
        this.mClazz = clazz;
    }

    /**
     * Replaces the whole Bundle, so the stored Question is lost unless the new Bundle carries it
     * under KEY_QUESTION_MODEL.
     */
    public void setData(Bundle data) {
        this.mData = data;
    }

    public void setLessonId(String lessonId) {
        this.mLessonId = lessonId;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public void setModelId(String modelId) {
        this.mModelId = modelId;
    }

    public void setNext(boolean next) {
        this.mIsNext = next;
    }

    public void setOrder(String order) {
        this.mOrder = order;
    }

    public void setPackageVersion(String packageVersion) {
        this.mPackageVersion = packageVersion;
    }

    public void setQuestionUid(String questionUid) {
        this.mQuestionUid = questionUid;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
