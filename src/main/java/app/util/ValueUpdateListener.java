package app.util;

import android.view.View;

/** Told at each frame of a view's property animation. */
public interface ValueUpdateListener {
    /**
     * Gets the animated view, not the animator, so one listener can serve several views.
     */
    void onAnimationUpdate(View view);
}
