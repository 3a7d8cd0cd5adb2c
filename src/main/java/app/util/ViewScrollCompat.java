package app.util;

import android.view.View;

/** The nested-scrolling calls of a View (API 21). */
class ViewScrollCompat {
    /**
     * Ends a nested scroll this view started; this needs API 21 or later.
     */
    static void stopNestedScroll(View view) {
        view.stopNestedScroll();
    }
}
