package app.util;

import android.animation.ValueAnimator;
import android.view.View;

/** Tells a ValueUpdateListener, with its view, of each frame of the view's animator. */
class UpdateListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private final ValueUpdateListener listener;
    private final View view;

    UpdateListenerAdapter(ValueUpdateListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The listener gets only the view, not the animator or its current value.
        listener.onAnimationUpdate(view);
    }
}
