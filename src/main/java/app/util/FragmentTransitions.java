/*
 * Provides helpers that start activities with scene-transition animations and swap fragments into
 * a container, where the fragment slides in and out and can share zero, one or two views with the
 * screen it replaces. replaceFragmentWithSharedElements picks the helper to call from a flag and
 * the number of shared elements. Each fragment helper ends with commitNowAllowingStateLoss, so the
 * replacement runs at once and does not throw if the host has already saved its state.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.transition.Slide;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

public class FragmentTransitions {

    /**
     * Sets a slide in from the right for entering and a slide out to the left for exiting, both
     * using the medium duration from resources. Turning off both overlap flags makes the
     * fragment's enter and return transitions wait until the outgoing ones have finished.
     */
    public static void setupFragmentTransitions(Fragment fragment) {
        Slide enterTransition = new Slide(Gravity.RIGHT);
        enterTransition.setDuration(BaseApplication.getContext().getResources().getInteger(R.integer.anim_duration_medium));
        Slide exitTransition = new Slide(Gravity.LEFT);
        exitTransition.setDuration(BaseApplication.getContext().getResources().getInteger(R.integer.anim_duration_medium));
        fragment.setAllowEnterTransitionOverlap(false);
        fragment.setAllowReturnTransitionOverlap(false);
        fragment.setEnterTransition(enterTransition);
        fragment.setExitTransition(exitTransition);
    }

    public static void startActivityWithTransition(Context from, Intent intent) {
        // The cast requires the Context to be an Activity; an application or service context
        // throws ClassCastException here.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) from);
        from.startActivity(intent, options.toBundle());
    }

    public static void startActivityWithSharedElements(Activity from, Intent intent, Pair<View, String> ... elements) {
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(from, elements);
        from.startActivity(intent, options.toBundle());
    }

    public static void replaceWithTransition(androidx.fragment.app.FragmentTransaction ft, int containerResId, Fragment fragment) {
        setupFragmentTransitions(fragment);
        ft.replace(containerResId, fragment).commitNowAllowingStateLoss();
    }

    public static void replaceWithTransitionPair(androidx.fragment.app.FragmentTransaction ft, int containerResId, Fragment fragment, Pair<View, String> element) {
        setupFragmentTransitions(fragment);
        ft.replace(containerResId, fragment).addSharedElement(element.first, element.second).commitNowAllowingStateLoss();
    }

    public static void replaceWithTransitionPairs(androidx.fragment.app.FragmentTransaction ft, int containerResId, Fragment fragment, Pair<View, String> element1, Pair<View, String> element2) {
        setupFragmentTransitions(fragment);
        ft.replace(containerResId, fragment).addSharedElement(element1.first, element1.second)
                .addSharedElement(element2.first, element2.second).commitNowAllowingStateLoss();
    }

    /**
     * Null varargs count as zero elements. With useTransition false, any elements are ignored. One
     * or two elements become shared elements. Zero elements, or three or more (for example three
     * pairs), fall back to a slide with no shared elements.
     */
    public static void replaceFragmentWithSharedElements(boolean useTransition, androidx.fragment.app.FragmentTransaction ft, int containerResId, Fragment fragment, Pair<View, String> ... elements) {
        int count = 0;
        if (elements != null) {
            count = elements.length;
        }

        // This is checked before the element count, so a plain replace never calls
        // setupFragmentTransitions.
        if (!useTransition) {
            replaceFragmentPlain(ft, containerResId, fragment);
            return;
        }

        if (count == 0) {
            replaceWithTransition(ft, containerResId, fragment);
        } else {
            switch (count) {
                case 1 : {
                    replaceWithTransitionPair(ft, containerResId, fragment, elements[0]);
                } break;
                case 2 : {
                    replaceWithTransitionPairs(ft, containerResId, fragment, elements[0], elements[1]);
                } break;
                default : {
                    replaceWithTransition(ft, containerResId, fragment);
                } break;
            }
        }
    }

    /**
     * Leaves the fragment's transitions as they are, with no slide set up here.
     */
    public static void replaceFragmentPlain(androidx.fragment.app.FragmentTransaction ft, int containerResId, Fragment fragment) {
        ft.replace(containerResId, fragment).commitNowAllowingStateLoss();
    }
}
