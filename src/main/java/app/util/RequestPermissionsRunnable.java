/*
 * Answers a permission request without asking the user. Each permission's result comes from the
 * package manager for this app's own package, and all results go to the activity's
 * onRequestPermissionsResult under the original request code.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Before runtime permissions: reports each permission as the manifest grants it. */
class RequestPermissionsRunnable implements Runnable {
    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    RequestPermissionsRunnable(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * The activity must implement ActivityCompatHelper.RequestPermissionsCallback, or the cast
     * after the loop throws ClassCastException.
     */
    @Override
    public void run() {
        // Results line up with permissions by index, so an empty permissions array yields an empty
        // result array.
        int[] grantResults = new int[permissions.length];
        PackageManager packageManager = activity.getPackageManager();
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], activity.getPackageName());
        }
        ((ActivityCompatHelper.RequestPermissionsCallback) activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
