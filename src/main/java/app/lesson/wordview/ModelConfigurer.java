/*
 * Sets per-question display options by model id. Two methods post a HeaderBarIconStateEvent on the
 * default EventBus. The rest write flags and integer settings into the object returned by
 * QuestionSpec.getData(). Every apply method writes both ct_btn_config and ck_btn_config, and all
 * but applyReviewFlag pick that pair by model id, with a default branch for ids not listed. Most
 * also set review, ks_show_ht, shortcut, key_mode or ct_bottom_config. The class keeps no state of
 * its own: everything it changes lives in the spec's data, and the two event methods only post.
 */
package app.lesson.wordview;

import app.content.model.QuestionSpec;
import app.lesson.state.HeaderBarIconStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 题目模板配置类
 */

public class ModelConfigurer {
    
    /**
     * 应用特殊模板事件
     */
    public static void postSpecialModelEvent(QuestionSpec spec) {
        // A switch on a String calls equals on it, so a null model id throws NullPointerException.
        // Only "101" posts anything, setting icon 101 active; every other id returns without
        // effect.
        String modelId = spec.getModelId();
        switch (modelId) {
            case "101":
                EventBus.getDefault().post(new HeaderBarIconStateEvent(101, HeaderBarIconStateEvent.STATE_ACTIVE));
                break;
        }
    }
    
    /**
     * 应用点击事件模板
     */
    public static void postModelTapEvent(QuestionSpec spec) {
        // Tapping a question of model 36 or 38 posts that same number as the icon id with
        // STATE_IDLE; other ids post nothing.
        switch (spec.getModelId()) {
            case "36":
                EventBus.getDefault().post(new HeaderBarIconStateEvent(36, HeaderBarIconStateEvent.STATE_IDLE));
                break;
                
            case "38":
                EventBus.getDefault().post(new HeaderBarIconStateEvent(38, HeaderBarIconStateEvent.STATE_IDLE));
                break;
        }
    }
    
    /**
     * 应用回顾题标记
     */
    public static void applyReviewFlag(QuestionSpec questionSpec, boolean needReview) {
        // review is written only when needReview is true, so passing false does not clear a review
        // value already in the data.
        if (needReview) {
            questionSpec.getData().putBoolean("review", needReview);
        }
        // Unlike the other apply methods, this button pair does not depend on the model id: it is
        // always ct 0 and ck 1.
        questionSpec.getData().putInt("ct_btn_config", 0);
        questionSpec.getData().putInt("ck_btn_config", 1);
    }
    
    /**
     * 应用回顾题 with keyboard
     */
    public static void applyReviewWithKeyMode(QuestionSpec questionSpec) {
        questionSpec.getData().putBoolean("review", true);
        String modelId = questionSpec.getModelId();
        // Models 201 and 202 share one branch. Model 38 is the only id that also gets
        // ct_bottom_config and a key_mode. Any other id gets the ct 0, ck 1 default used by most
        // apply methods.
        switch (modelId) {
            case "201":
            case "202":
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 0);
                break;
            case "38":
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 0);
                questionSpec.getData().putInt("ct_bottom_config", 2);
                questionSpec.getData().putInt("key_mode", 146);
                break;
            default:
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 1);
                break;
        }
    }
    
    /**
     * 隐藏提示
     */
    public static void applyHiddenHintConfig(QuestionSpec questionSpec) {
        // Turns the hint off and also marks the question as review.
        questionSpec.getData().putBoolean("ks_show_ht", false);
        questionSpec.getData().putBoolean("review", true);

        String modelId = questionSpec.getModelId();
        // This table is identical to the one in applyReviewConfig. It matches
        // applyVisibleHintConfig except for the key_mode written for model 38.
        switch (modelId) {
            case "36":
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 0);
                break;
            case "46":
                questionSpec.getData().putInt("ct_btn_config", 1);
                questionSpec.getData().putInt("ck_btn_config", 0);
                break;
            case "38":
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 0);
                questionSpec.getData().putInt("key_mode", 14);
                break;
            default:
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 1);
        }
    }
    
    /**
     * 显示提示
     */
    public static void applyVisibleHintConfig(QuestionSpec specs) {
        // Unlike applyHiddenHintConfig, this does not write review, so any earlier review value
        // stays.
        specs.getData().putBoolean("ks_show_ht", true);

        String modelId = specs.getModelId();
        switch (modelId) {
            case "36":
                specs.getData().putInt("ct_btn_config", 0);
                specs.getData().putInt("ck_btn_config", 0);
                break;
            case "46":
                specs.getData().putInt("ct_btn_config", 1);
                specs.getData().putInt("ck_btn_config", 0);
                break;
            case "38":
                specs.getData().putInt("ct_btn_config", 0);
                specs.getData().putInt("ck_btn_config", 0);
                specs.getData().putInt("key_mode", 77);
                break;
            default:
                specs.getData().putInt("ct_btn_config", 0);
                specs.getData().putInt("ck_btn_config", 1);
                break;
        }
    }

    /**
     * Marks the spec as a shortcut question. Models 36 and 46 share ct 1, ck 0; model 38 gets the
     * same pair plus its own key_mode; all other ids get ct 0, ck 1.
     */
    public static void applyShortcutConfig(QuestionSpec q) {
        q.getData().putBoolean("shortcut", true);

        switch (q.getModelId()) {
            case "36":
            case "46":
                q.getData().putInt("ct_btn_config", 1);
                q.getData().putInt("ck_btn_config", 0);
                break;
            case "38":
                q.getData().putInt("ct_btn_config", 1);
                q.getData().putInt("ck_btn_config", 0);
                q.getData().putInt("key_mode", 5);
                break;
            default:
                q.getData().putInt("ct_btn_config", 0);
                q.getData().putInt("ck_btn_config", 1);
                break;
        }
    }
    
    /**
     * 应用复习配置
     */
    public static void applyReviewConfig(QuestionSpec questionSpec) {
        // Same review flag and button table as applyHiddenHintConfig, but ks_show_ht is left as it
        // was.
        questionSpec.getData().putBoolean("review", true);

        String modelId = questionSpec.getModelId();
        switch (modelId) {
            case "36":
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 0);
                break;
            case "46":
                questionSpec.getData().putInt("ct_btn_config", 1);
                questionSpec.getData().putInt("ck_btn_config", 0);
                break;
            case "38":
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 0);
                questionSpec.getData().putInt("key_mode", 14);
                break;
            default:
                questionSpec.getData().putInt("ct_btn_config", 0);
                questionSpec.getData().putInt("ck_btn_config", 1);
                break;
        }
    }
    
    /**
     * 应用默认复习配置
     */
    public static void applyReviewDefaultConfig(QuestionSpec q) {
        q.getData().putBoolean("review", true);

        String modelId = q.getModelId();
        // The default here is the reverse of the other apply methods. Every id except 44 gets
        // ck_btn_config 0, and only 44 gets the ct 0, ck 1 pair.
        switch (modelId) {
            case "44":
                q.getData().putInt("ct_btn_config", 0);
                q.getData().putInt("ck_btn_config", 1);
                break;
            default:
                q.getData().putInt("ct_btn_config", 0);
                q.getData().putInt("ck_btn_config", 0);
                break;
        }
    }
}
