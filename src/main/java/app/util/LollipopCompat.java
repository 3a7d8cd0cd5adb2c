/*
 * Static pass-throughs to the Activity transition methods of API level 21. They finish after the
 * exit transition, set the enter and exit shared-element callbacks, and hold the enter transition
 * back until startPostponedEnterTransition is called.
 */
package app.util;

import android.app.Activity;

/** Activity transition calls of API 21. */
class LollipopCompat {
    /** A shared-element callback, null to reset it. */
    abstract static class SharedElementCallback extends android.app.SharedElementCallback {
    }

    static void finishAfterTransition(Activity activity) {
        activity.finishAfterTransition();
    }

    static void setEnterSharedElementCallback(Activity activity, SharedElementCallback callback) {
        activity.setEnterSharedElementCallback(callback);
    }

    static void setExitSharedElementCallback(Activity activity, SharedElementCallback callback) {
        activity.setExitSharedElementCallback(callback);
    }

    /**
     * Pairs with startPostponedEnterTransition; the entering transition does not run until that
     * call.
     */
    static void postponeEnterTransition(Activity activity) {
        activity.postponeEnterTransition();
    }

    static void startPostponedEnterTransition(Activity activity) {
        activity.startPostponedEnterTransition();
    }
}
