/*
 * Builds and starts one-shot property animations on a View for showing and hiding the ball. Four
 * short effects of 300 ms scale the view between 0 and full size with an alpha change, and two of
 * them also rotate. The bounce entrance chains four stages along translationY into a drop, squash,
 * rebound and settle. Each method starts its animator immediately and reports progress only
 * through the given listener; the animator is not kept, so it cannot be cancelled through this
 * class.
 */
package com.talrarex.suspendedball.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimatorUtils {
    /**
     * Grows from 0 to full scale while rotating from 270° to 360° and fading in from 0.7 alpha.
     * The repeated end values make scale and alpha reach full value halfway through and then hold
     * there.
     */
    public static void setAnimatorIn(View view,AnimatorListenerAdapter listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(view, "alpha", 0.7f, 1.0f, 1.0f))
                .with(ObjectAnimator.ofFloat(view, "rotation", 270f, 360f))
                .with(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.f, 1.f))
                .with(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.f, 1.f));
        animSet.setDuration(300L);
        animSet.addListener(listener);
        animSet.start();
    }

    /**
     * Shrinks to 0 while rotating back from 360° to 180°. Alpha dips to 0.7 and returns to 1, so
     * the view is opaque again when it reaches zero size. The accelerate interpolator makes the
     * exit start slow and finish fast.
     */
    public static void setAnimatorOut(View view, AnimatorListenerAdapter listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.7f, 1.0f))
                .with(ObjectAnimator.ofFloat(view, "rotation", 360f, 180f))
                .with(ObjectAnimator.ofFloat(view, "scaleX", 1.f, 0f))
                .with(ObjectAnimator.ofFloat(view, "scaleY", 1.f, 0f));
        animSet.setDuration(300L);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.addListener(listener);
        animSet.start();
    }

    /**
     * The same entrance as setAnimatorIn without the rotation, eased by a decelerate interpolator.
     */
    public static void setAnimatorInNoRotation(View view, AnimatorListenerAdapter listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(view, "alpha", 0.7f, 1.0f, 1.0f))
                .with(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.f, 1.f))
                .with(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.f, 1.f));
        animSet.setDuration(300L);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.addListener(listener);
        animSet.start();

    }

    /**
     * Shrinks to 0 and fades to 0.7 alpha over 300 ms, without rotation.
     */
    public static void setAnimatorOutNoRotation(View view, AnimatorListenerAdapter listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.7f))
                .with(ObjectAnimator.ofFloat(view, "scaleX", 1.f, 0f))
                .with(ObjectAnimator.ofFloat(view, "scaleY", 1.f, 0f));
        animSet.setDuration(300L);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.addListener(listener);
        animSet.start();
    }

    /**
     * 悬浮球进入动画
     */
    public static void setBounceAnimatorIn(View mView, int mInitPosY, AnimatorListenerAdapter listener) {

        AnimatorSet scaleBigger;
        AnimatorSet scaleSmaller;

        AnimatorSet mainAnimator = new AnimatorSet();

        // All translationY targets are offsets from mInitPosY. For example, with mInitPosY 500 the
        // ball starts at 370, sinks to 497, rebounds to 450 and drops back to 497.
        int enterMid = mInitPosY - 130;
        int enterHop = mInitPosY - 3;
        int enterRebound = mInitPosY - 50;

        //第一部分，小球从出现立即接触边缘
        scaleBigger = new AnimatorSet();


        //小球穿透了边缘
        ObjectAnimator trilingYIn = ObjectAnimator.ofFloat(mView, "translationY", enterMid, enterHop);
        // Stage 1 fall, 360 ms long. It starts only after the 220 ms stretch, because tempAnim
        // follows animSetArea inside scaleBigger.
        trilingYIn.setDuration(360);


        // Before falling, the ball stretches tall and narrow (scaleY 1.5, scaleX 0.8); the
        // repeated end values hold that shape for the second half of the stretch.
        ObjectAnimator animScaleUpY = ObjectAnimator.ofFloat(mView, "scaleY", 1.0f, 1.5f, 1.5f);
        ObjectAnimator animScaleUpX = ObjectAnimator.ofFloat(mView, "scaleX", 1.0f, 0.8f, 0.8f);
        AnimatorSet animSetArea = new AnimatorSet();
        animSetArea.playTogether(animScaleUpY, animScaleUpX);
        animSetArea.setDuration(220);

        scaleSmaller = new AnimatorSet();
        // Squash on contact: scaleY goes 1.5 to 0.5 to 1.0 while scaleX returns to 1.0, running
        // together with the fall.
        ObjectAnimator animScaleDownY = ObjectAnimator.ofFloat(mView, "scaleY", 1.5f, 0.5f, 1.0f);
        ObjectAnimator animScaleDownX = ObjectAnimator.ofFloat(mView, "scaleX", 0.8f, 1.0f, 1.0f);


        scaleSmaller.playTogether(animScaleDownY, animScaleDownX);
        scaleSmaller.setDuration(360);
        AnimatorSet tempAnim = new AnimatorSet();
        tempAnim.playTogether(trilingYIn, scaleSmaller);


        // AnimatorSet.setInterpolator applies to every child animator, so both the stretch and the
        // fall speed up as they go.
        scaleBigger.setInterpolator(new AccelerateInterpolator());
        scaleBigger.playSequentially(animSetArea, tempAnim);

        //第二部分 从小球底部接触边缘到脱离边缘


        AnimatorSet animSetOut = new AnimatorSet();

        // Stage 2: rises from enterHop to enterRebound in 220 ms and stretches to scaleY 1.3
        // within the first 146 ms. The decelerate interpolator slows the rise near its peak.
        ObjectAnimator trilingYOut = ObjectAnimator.ofFloat(mView, "translationY", enterHop, enterRebound);
        trilingYOut.setDuration(220);
        ObjectAnimator animScaleOutUpY = ObjectAnimator.ofFloat(mView, "scaleY", 1.0f, 1.3f);
        ObjectAnimator animScaleOutUpX = ObjectAnimator.ofFloat(mView, "scaleX", 1.0f, 0.8f);
        AnimatorSet animSetOutArea = new AnimatorSet();
        animSetOutArea.playTogether(animScaleOutUpX, animScaleOutUpY);
        animSetOutArea.setDuration(146);

        animSetOut.setInterpolator(new DecelerateInterpolator());
        animSetOut.playTogether(trilingYOut, animSetOutArea);


        //第三部分，小球从脱离边缘，到底部接触边缘
        AnimatorSet gravityAnim = new AnimatorSet();

        // Stage 3: falls back to enterHop while scaleY drops from 1.3 to 0.8 and scaleX returns
        // from 0.8 to 1.0. The set's duration of 360 ms applies to all three animators.
        ObjectAnimator gravityYAnim = ObjectAnimator.ofFloat(mView, "translationY", enterRebound, enterHop);
        gravityYAnim.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator gravityDownY = ObjectAnimator.ofFloat(mView, "scaleY", 1.3f, 0.8f);
        ObjectAnimator gravityDownX = ObjectAnimator.ofFloat(mView, "scaleX", 0.8f, 1.0f);
        gravityAnim.playTogether(gravityYAnim, gravityDownX, gravityDownY);
        gravityAnim.setDuration(360);

        // Stage 4: a final 330 ms wobble of scaleY from 0.8 to 1.2 to 1.0 leaves the view at
        // normal size.
        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(mView, "scaleY", 0.8f, 1.2f, 1.0f);
        scaleUp.setDuration(330);


        // The stages run one after another: 580 + 220 + 360 + 330 = 1490 ms in total. The
        // listener, if given, receives start and end for the whole sequence, not for each stage.
        mainAnimator.playSequentially(scaleBigger, animSetOut, gravityAnim, scaleUp);
        if (listener != null) {
            mainAnimator.addListener(listener);
        }
        mainAnimator.start();
    }
}
