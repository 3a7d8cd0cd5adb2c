/*
 * Static shortcuts that forward each call to the ViewPropertyAnimator returned by view.animate().
 * That animator belongs to the view, so values set through separate calls build up one animation
 * instead of each starting their own.
 */
package app.util;

import android.view.View;
import android.view.animation.Interpolator;

class ViewAnimatorUtils {
    /**
     * Package-private and empty, since every member is static.
     */
    ViewAnimatorUtils() {
    }

    /**
     * Duration is in milliseconds and applies to animations run by this view's animator.
     */
    public static void setAnimationDuration(View view, long duration) {
        view.animate().setDuration(duration);
    }

    /**
     * Like the other plain setters, this gives the value the property animates to rather than
     * changing it at once, and the matching By method adds an offset instead. Example: setAlpha(v,
     * 0f) fades v out, while setAlphaBy(v, -0.5f) lowers its current alpha by a half.
     */
    public static void setAlpha(View view, float value) {
        view.animate().alpha(value);
    }

    public static void setTranslationX(View view, float value) {
        view.animate().translationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.animate().translationY(value);
    }

    /**
     * Reports the animator's duration, which is the platform default until one has been set.
     */
    public static long getAnimationDuration(View view) {
        return view.animate().getDuration();
    }

    public static void setInterpolator(View view, Interpolator value) {
        view.animate().setInterpolator(value);
    }

    /**
     * Delay in milliseconds before the animation begins.
     */
    public static void setStartDelay(View view, long value) {
        view.animate().setStartDelay(value);
    }

    public static long getStartDelay(View view) {
        return view.animate().getStartDelay();
    }

    public static void setAlphaBy(View view, float value) {
        view.animate().alphaBy(value);
    }

    public static void setRotation(View view, float value) {
        view.animate().rotation(value);
    }

    public static void setRotationBy(View view, float value) {
        view.animate().rotationBy(value);
    }

    public static void setRotationX(View view, float value) {
        view.animate().rotationX(value);
    }

    public static void setRotationXBy(View view, float value) {
        view.animate().rotationXBy(value);
    }

    public static void setRotationY(View view, float value) {
        view.animate().rotationY(value);
    }

    public static void setRotationYBy(View view, float value) {
        view.animate().rotationYBy(value);
    }

    public static void setScaleX(View view, float value) {
        view.animate().scaleX(value);
    }

    public static void setScaleXBy(View view, float value) {
        view.animate().scaleXBy(value);
    }

    public static void setScaleY(View view, float value) {
        view.animate().scaleY(value);
    }

    public static void setScaleYBy(View view, float value) {
        view.animate().scaleYBy(value);
    }

    /**
     * Stops the running and any pending property animations on the view.
     */
    public static void cancelAnimation(View view) {
        view.animate().cancel();
    }

    public static void setX(View view, float value) {
        view.animate().x(value);
    }

    public static void setXBy(View view, float value) {
        view.animate().xBy(value);
    }

    public static void setY(View view, float value) {
        view.animate().y(value);
    }

    public static void setYBy(View view, float value) {
        view.animate().yBy(value);
    }

    public static void setTranslationXBy(View view, float value) {
        view.animate().translationXBy(value);
    }

    public static void setTranslationYBy(View view, float value) {
        view.animate().translationYBy(value);
    }

    /**
     * Starts the pending animations now instead of on the next frame.
     */
    public static void startAnimation(View view) {
        view.animate().start();
    }

    /**
     * A null listener clears any earlier one. Otherwise the listener is wrapped together with the
     * view in an AnimationListenerAdapter.
     */
    public static void setAnimationListener(View view, AnimationListener animationListener) {
        if (animationListener != null) {
            view.animate().setListener(new AnimationListenerAdapter(animationListener, view));
        } else {
            view.animate().setListener(null);
        }
    }
}
