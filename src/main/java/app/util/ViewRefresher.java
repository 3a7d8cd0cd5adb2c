package app.util;

import android.view.View;

/** Redraws a view on the next animation frame. */
class ViewRefresher {
    /**
     * May be called from any thread; the redraw happens on the next frame.
     */
    static void refresh(View view) {
        view.postInvalidateOnAnimation();
    }

    /**
     * Redraws only the given rectangle, in the view's own coordinates.
     */
    static void postInvalidateOnAnimation(View view, int left, int top, int right, int bottom) {
        view.postInvalidateOnAnimation(left, top, right, bottom);
    }
}
