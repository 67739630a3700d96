/*
 * Builds ready-made Android view animations: four slide-ins that pair a fade from transparent to
 * opaque with a move measured in multiples of the view's own size, and two plain fades. Each call
 * builds a new AnimationSet, so one result can be started on a view without affecting another. The
 * slide sets pass true to share one interpolator across their children, while the fade sets pass
 * false so each fade keeps its own easing.
 */
package com.dalrotor.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class SlideAnimation {
    /**
     * Moves the view from its own place to one full width left (toXDelta -1.0 relative to itself)
     * in 200 ms, while the fade runs 400 ms, so the fade is still going for 200 ms after the move
     * ends.
     */
    public static Animation slideLeft() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f
        );
        animation.setDuration(200);
        set.addAnimation(animation);
        return set;
    }
    
    /**
     * The mirror of slideLeft: starts one width to the left (fromXDelta -1.0) and moves back to
     * its own place in 200 ms, with the same 400 ms fade.
     */
    public static Animation slideRight() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f
        );
        animation.setDuration(200);
        set.addAnimation(animation);
        return set;
    }
    
    /**
     * Starts one full height above its place (fromYDelta -1.0) and drops into position; fade and
     * move both last 200 ms, so they end together.
     */
    public static Animation slideDown() {
        AnimationSet set = new AnimationSet(true);
        
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f
        );
        
        animation.setDuration(200);
        set.addAnimation(animation);
        return set;
    }
    
    /**
     * Moves from its place up by one full height (toYDelta -1.0), with fade and move both lasting
     * 200 ms.
     */
    public static Animation slideUp() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f
        );
        animation.setDuration(200);
        set.addAnimation(animation);
        return set;
    }

    public static Animation fadeIn() {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator()); 
        fadeIn.setDuration(200);
        
        // Passing false keeps the DecelerateInterpolator set on the fade instead of replacing it
        // with the set's own.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        return animation;
    }

    public static Animation fadeOut() {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        // Accelerating easing makes the fade start slowly and finish quickly, the reverse of
        // fadeIn.
        fadeOut.setInterpolator(new AccelerateInterpolator()); 

        
        fadeOut.setStartOffset(0);
        fadeOut.setDuration(200);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeOut);
        return animation;
    }
}
