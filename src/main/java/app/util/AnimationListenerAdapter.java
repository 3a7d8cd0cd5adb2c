/*
 * Passes an Animator's start, end and cancel events to an AnimationListener together with the view
 * given at construction, since Animator callbacks carry no view; repeat events are not passed on.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Tells an AnimationListener, with its view, what the view's animator does. */
class AnimationListenerAdapter extends AnimatorListenerAdapter {
    private final AnimationListener listener;
    private final View view;

    AnimationListenerAdapter(AnimationListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(view);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        listener.onAnimationCancel(view);
    }
}
