/*
 * Starts property animations on Android views: scale, translation, alpha, rotation and height
 * changes, built from ObjectAnimator or ValueAnimator and mostly grouped in an AnimatorSet with a
 * decelerating curve. The methods share no state beyond ANIMA_TIME, the 500 ms default used by
 * startZoomAnim, startAnima, startAlphaAnima and startAnimation. Every method except
 * startRotateAnimation first cancels and clears the view's legacy view Animation, the
 * android.view.animation kind reported by getAnimation; that check does not see AnimatorSets
 * started here. Methods that return their AnimatorSet let callers cancel or chain it.
 */
package com.hd.patrolsdk.utils.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtil {

    /**
     * Scales the view uniformly from scaleStart to scaleEnd while moving it along X (transARtart
     * to transAend) and Y (transBstart to transBend), all over ANIMA_TIME. A null view is ignored.
     * If the view already holds a view Animation, the call only cancels and clears it and returns
     * without starting anything, so a second call is needed to run the zoom.
     */
    public static void startZoomAnim(final View view, float scaleStart,
                                     float scaleEnd, float transARtart, float transAend,
                                     float transBstart, float transBend,
                                     Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "scaleX", scaleStart, scaleEnd);
        animatorA.setDuration(ANIMA_TIME);
        animatorA.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(view, "scaleY", scaleStart, scaleEnd);
        animatorB.setDuration(ANIMA_TIME);
        animatorB.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorC = ObjectAnimator.ofFloat(view, "translationX", transARtart, transAend);
        animatorC.setDuration(ANIMA_TIME);
        animatorC.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorD = ObjectAnimator.ofFloat(view, "translationY", transBstart, transBend);
        animatorD.setDuration(ANIMA_TIME);
        animatorD.setInterpolator(new DecelerateInterpolator());
        // All four animators share the same duration and interpolator, so they start and finish
        // together and the listener's end callback fires once the view reaches scaleEnd and both
        // end offsets.
        set.playTogether(animatorA, animatorB, animatorC, animatorD);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }


    /**
     * Fades the view between alphaStart and alphaEnd while sliding it vertically from transBStart
     * to transBEnd, with the same null and existing-Animation handling as startZoomAnim.
     */
    public static void startAnima(final View view, float alphaStart, float alphaEnd,
                                  float transBStart, float transBEnd) {
        if (view == null) {
            return;
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Two play calls with no with or after links leave both animators without dependencies, so
        // the set starts them together; the set-level duration and interpolator below override the
        // animators' own defaults.
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", alphaStart, alphaEnd));
        animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", transBStart, transBEnd));
        animatorSet.setDuration(ANIMA_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Alpha-only variant of startAnima, e.g. alphaStart 0 and alphaEnd 1 fades the view in over
     * 500 ms.
     */
    public static void startAlphaAnima(final View view, float alphaStart, float alphaEnd) {
        if (view == null) {
            return;
        }
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", alphaStart, alphaEnd));
        animatorSet.setDuration(ANIMA_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public static void clearAnimation(final View view) {
        if (view == null) {
            return;
        }
        if (view.getAnimation() == null) {
            return;
        }
        view.getAnimation().cancel();
        view.clearAnimation();
    }

    /**
     * Default duration in milliseconds, unboxed when passed to setDuration(long).
     */
    public static final Long ANIMA_TIME = 500L;

    /**
     * Spins the view one full turn every duration milliseconds, repeating forever. A null
     * interpolator makes ValueAnimator use linear timing, so the speed stays constant across each
     * wrap from 360 back to 0.
     */
    public static void startRotateAnimation(View view, int duration){
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0F, 360.0F);
        rotationAnimator.setDuration((long) duration);
        rotationAnimator.setInterpolator(null);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    /**
     * 放大、缩小动画
     */
    public static AnimatorSet startScaleToBigAnimation(final View view, float s, Animator.AnimatorListener listener) {
        // Grows the view from natural size 1 to factor s on both axes in 240 ms, e.g. s = 1.2
        // enlarges it by 20 percent. The view must be non-null, since getAnimation is called on it
        // without a check.
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(view, "scaleY", 1, s);
        animatorB.setDuration(240L);
        animatorB.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "scaleX", 1, s);
        animatorA.setDuration(240L);
        animatorA.setInterpolator(new DecelerateInterpolator());
        set.playTogether(animatorB, animatorA);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    /**
     * Reverses startScaleToBigAnimation over a shorter 140 ms; the listener, if given, is
     * attached to the set.
     */
    public static AnimatorSet startScaleToSmallAnimation(final View view, float s, Animator.AnimatorListener listener) {
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        AnimatorSet set = new AnimatorSet();
        // Runs from s back to 1, so passing the same s used for startScaleToBigAnimation returns
        // the view to its natural size.
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(view, "scaleY", s, 1);
        animatorB.setDuration(140L);
        animatorB.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "scaleX", s, 1);
        animatorA.setDuration(140L);
        animatorA.setInterpolator(new DecelerateInterpolator());
        set.playTogether(animatorB, animatorA);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    /**
     * 向下平移
     */
    public static AnimatorSet startTranlateDownAnimation(final View view) {
        // Slides the view in from above: translationY runs from minus its own height to 0 over a
        // fixed 500 ms, e.g. a 120 px view starts 120 px up. Before the view is laid out,
        // getHeight is 0 and nothing visibly moves.
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0.0f);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator);
        animatorSet.start();
        return animatorSet;
    }


    /**
     * 向下平移
     */
    public static AnimatorSet startTranlateDownAnimation(final View view, Long duration) {
        // Same slide-in as the one-argument version but with the caller's duration; the Long is
        // unboxed by setDuration, so passing null throws a NullPointerException.
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator);
        animatorSet.start();
        return animatorSet;
    }


    /**
     * 平移
     */
    public static AnimatorSet startTranlateDownAnimation(final View view, float from, float to) {
        // Moves translationY from from to to over 500 ms in either direction; the body matches
        // startTranlateUpAnimation(View, float, float).
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 向上平移
     */
    public static AnimatorSet startTranlateUpAnimation(final View view) {
        // Mirror of the one-argument slide-down: moves the view up by its own height, e.g. 0 to
        // -120 for a 120 px view, leaving it just above its laid-out position.
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -view.getHeight());
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 向上平移
     */
    public static AnimatorSet startTranlateUpAnimation(final View view, float from, float to) {
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 改变控件高度
     */
    public static void startAnimation(final View view, int from, int to) {
        // Animates the view's layout height from from to to pixels over ANIMA_TIME, e.g. 0 to 300
        // grows it frame by frame toward 300. The view must be non-null and already have layout
        // params.
        if (null != view.getAnimation()) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMA_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                // Passing the same LayoutParams back through setLayoutParams is what requests a
                // new layout; changing the height field alone would not redraw the view.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = currentValue;//通过布局参数去设置属性
                view.setLayoutParams(layoutParams);
            }
        });
        animator.start();

    }

}
