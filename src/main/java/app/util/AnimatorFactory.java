/*
 * Builds ObjectAnimators for common View properties with a set duration in milliseconds. None of
 * them are started here, so the caller starts them or combines them.
 */
package app.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatorFactory {
    /**
     * Drives View.ALPHA through the given keyframes; each keyframe fraction is a point within the
     * duration.
     */
    public static ObjectAnimator alphaAnimator(int duration, View view, Keyframe... keyframes){
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(View.ALPHA, keyframes);
        ObjectAnimator  oa = ObjectAnimator.ofPropertyValuesHolder(view,
                pvh);
        oa.setDuration(duration);
        return oa;
    }

    /**
     * One value list drives both SCALE_X and SCALE_Y, so the view scales evenly; for example,
     * scales 1f, 1.2f, 1f grow it by 20% and back.
     */
    public static ObjectAnimator scaleAnimator(int duration, View view, float... scales){
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, scales);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scales);
        ObjectAnimator  oa = ObjectAnimator.ofPropertyValuesHolder(view,
                pvhX, pvhY);
        oa.setDuration(duration);
        return oa;
    }

    /**
     * Keyframe form of scaleAnimator; one keyframe array is shared by both axes, so they always
     * move together.
     */
    public static ObjectAnimator scaleKeyframeAnimator(int duration, View view, Keyframe... keyframes){
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, keyframes);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, keyframes);
        ObjectAnimator  oa = ObjectAnimator.ofPropertyValuesHolder(view,
                pvhX, pvhY);
        oa.setDuration(duration);
        return oa;
    }

    /**
     * Moves the view vertically through TRANSLATION_Y, in pixels from its laid-out position.
     */
    public static ObjectAnimator translateYAnimator(int duration, View view, Keyframe... keyframes){
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, keyframes);
        ObjectAnimator  oa = ObjectAnimator.ofPropertyValuesHolder(view,
                pvh);
        oa.setDuration(duration);
        return oa;
    }
}
