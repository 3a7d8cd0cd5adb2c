/*
 * Reports the storage state of the volume that holds a file. From KitKat on, the framework answers
 * per path through StorageStateReflector. Before that, only the primary external storage is
 * recognised, and any path outside it, or one whose canonical path cannot be resolved, yields
 * UNKNOWN.
 */
package app.util;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public final class StorageStateCompat {
    public static final String UNKNOWN = "unknown";

    private static final String TAG = "EnvironmentCompat";

    private StorageStateCompat() {
    }

    public static String getStorageState(File path) throws Throwable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return StorageStateReflector.getStorageState(path);
        } else {
            try {
                // reflective calls rethrow the underlying cause, so an IOException surfaces here
                try {
                    Class<?> file = Class.forName("java.io.File");
                    Method getCanonicalPath = file.getMethod("getCanonicalPath");
                    // Canonical paths resolve symlinks and .. segments, so both sides of the
                    // prefix test are compared in the same form.
                    String canonizedPath = (String) getCanonicalPath.invoke(path);

                    Class<?> environment = Class.forName("android.os.Environment");
                    Method getExternalStorageDirectory = environment.getMethod("getExternalStorageDirectory");
                    Object externalDirObject = getExternalStorageDirectory.invoke(null);

                    Method getCanonicalPath2 = file.getMethod("getCanonicalPath");
                    String canonizedExternalDir = (String) getCanonicalPath2.invoke(externalDirObject);

                    // For example, /storage/emulated/0/Pictures lies under /storage/emulated/0, so
                    // that volume's state is returned.
                    if (canonizedPath.startsWith(canonizedExternalDir)) {
                        Method getExternalStorageState = environment.getMethod("getExternalStorageState");
                        return (String) getExternalStorageState.invoke(null);
                    } else {
                        return UNKNOWN;
                    }
                } catch (Throwable e) {
                    throw e.getCause();
                }
            } catch (IOException e) {
                // The failure is logged and reported as UNKNOWN rather than thrown.
                Log.w(TAG, "Failed to resolve canonical path: " + e);
                return UNKNOWN;
            }
        }
    }


}
