/*
 * Static pass-throughs to the Activity methods of API level 16: starting an activity with an
 * options bundle, with or without a request code, and finishing by affinity.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Activity calls of API 16. */
class JellyBeanCompat {
    static void startActivity(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }

    static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Finishes this activity and the activities below it in the task that share its affinity.
     */
    static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}
