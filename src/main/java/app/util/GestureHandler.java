/*
 * Sends each touch event to a ScaleGestureDetector and then to a GestureDetector, both driven by
 * one GestureCallbacks object that subclasses override for taps, scrolls, flings and pinch;
 * onTouch is the same as onTouchEvent.
 */
package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Feeds touch events to one gesture detector and one pinch detector built from the same callbacks. */
public class GestureHandler {

    /** Taps, long presses, scrolls and flings, and pinch zoom. */
    public static class GestureCallbacks extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the pinch gesture go on.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false makes the detector keep accumulating the pinch instead of starting
            // afresh from this event.
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public GestureHandler(Context context, GestureCallbacks callbacks) {
        gestureDetector = new GestureDetector(context, callbacks);
        scaleDetector = new ScaleGestureDetector(context, callbacks);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors always see the event; the result is true if either one handled it.
        boolean scaled = scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || scaled;
    }

    public boolean onTouch(MotionEvent event) {
        return onTouchEvent(event);
    }
}
