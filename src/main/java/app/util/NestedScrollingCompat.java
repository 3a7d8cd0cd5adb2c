package app.util;

import android.view.View;
import android.view.ViewParent;

/** The nested-scrolling calls of a ViewParent (API 21). */
class NestedScrollingCompat {
    /**
     * True means the parent joins this nested scroll; only then do the other calls follow for it.
     */
    static boolean onStartNestedScroll(ViewParent parent, View child, View target, int axes) {
        return parent.onStartNestedScroll(child, target, axes);
    }

    static void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes) {
        parent.onNestedScrollAccepted(child, target, axes);
    }

    static void onStopNestedScroll(ViewParent parent, View target) {
        parent.onStopNestedScroll(target);
    }

    static void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * The parent writes what it used into consumed[0] for x and consumed[1] for y before the child
     * scrolls the rest.
     */
    static void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
        parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    /**
     * consumed tells whether the child flung itself; true back means the parent used the fling.
     */
    static boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * True takes the whole fling before the child acts on it.
     */
    static boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }
}
