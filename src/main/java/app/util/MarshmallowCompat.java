/*
 * Static pass-throughs to the runtime-permission methods of API level 23; the answer arrives in
 * the activity's onRequestPermissionsResult with the same requestCode.
 */
package app.util;

import android.app.Activity;

/** Runtime permission calls of API 23. */
class MarshmallowCompat {
    static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
