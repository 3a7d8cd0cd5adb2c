package app.util;

import android.view.View;

/** Redraws a view on the next animation frame. */
class ViewRefresher {
    static void refresh(View view) {
        view.postInvalidateOnAnimation();
    }
}
