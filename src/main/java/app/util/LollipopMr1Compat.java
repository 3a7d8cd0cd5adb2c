/*
 * Returns who launched the activity, through Activity.getReferrer of API level 22.
 */
package app.util;

import android.app.Activity;
import android.net.Uri;

/** Activity calls of API 22. */
class LollipopMr1Compat {
    static Uri getReferrer(Activity activity) {
        return activity.getReferrer();
    }
}
