package app.util;

import android.view.MotionEvent;

/** ZoomImageView2's gesture callbacks: a drag moves the picture, a tap or long press goes to its controls listener. */
class GestureCallbacks extends GestureHandler.GestureCallbacks {
    final ZoomImageView2 view;

    GestureCallbacks(ZoomImageView2 view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // drag's result tells the detector whether the scroll was used.
        return view.drag(dx, dy);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.controlsListener != null) {
            view.controlsListener.onSingleTap(e);
        }
        // A tap always counts as handled, even with no listener.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (view.controlsListener != null) {
            view.controlsListener.onLongPress(e);
        }
    }
}
