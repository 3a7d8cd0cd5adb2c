/*
 * Forwards to setMotionEventSplittingEnabled, which controls whether touches split across the
 * group's children.
 */
package app.util;

import android.view.ViewGroup;

/** ViewGroup calls of API 11. */
class ViewGroupHelperV11 {
    static void setMotionEventSplittingEnabled(ViewGroup group, boolean split) {
        group.setMotionEventSplittingEnabled(split);
    }
}
