/*
 * Reports whether an enabled accessibility service belongs to this app's own package, by scanning
 * the system's list of enabled services; also holds an intent extra key and a debug log wrapper.
 */
package app.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

/** Whether this app's accessibility service, which turns the back-button broadcast into "back", is on. */
public class AccessibilityHelper2 {
    public static final String EXTRA_STOP_FROM_NOTIFICATION = "stop-from-notification";

    public static boolean isServiceEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // FEEDBACK_ALL_MASK returns enabled services of every feedback type, so the match does not
        // depend on the feedback type the service declares.
        for (AccessibilityServiceInfo info : manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            // Entries without resolve info are skipped; any service from this package counts.
            if (info.getResolveInfo() != null && context.getPackageName().equals(info.getResolveInfo().serviceInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
