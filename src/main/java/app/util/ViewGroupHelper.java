/*
 * Each method forwards its arguments to the ViewGroup method of the same name and returns that
 * method's result unchanged.
 */
package app.util;

import android.view.ViewGroup;

/** ViewGroup calls of API 21. */
class ViewGroupHelper {
    static void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
        group.setTransitionGroup(isTransitionGroup);
    }

    static boolean isTransitionGroup(ViewGroup group) {
        return group.isTransitionGroup();
    }

    static int getLayoutMode(ViewGroup group) {
        return group.getLayoutMode();
    }
}
