package app.util;

import android.app.Activity;

/** Activity calls of API 11. */
class HoneycombCompat {
    /**
     * Destroys the activity and builds a new instance, as a configuration change does.
     */
    static void recreate(Activity activity) {
        activity.recreate();
    }
}
