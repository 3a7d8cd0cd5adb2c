package app.util;

import android.view.MotionEvent;

/** Told of taps and long presses on the page picture (PhotoView). */
public interface ControlsListener {
    /**
     * Called from GestureCallbacks only while this listener is set.
     */
    void onSingleTap(MotionEvent event);

    void onLongPress(MotionEvent event);
}
