/*
 * Answers two capability queries: whether the device reports OpenGL ES 2.0 or newer, and whether
 * it declares a camera flash.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;

public class DeviceFeatures {
    public static boolean supportsOpenGlEs2(ActivityManager manager) {
        final ConfigurationInfo configurationInfo = manager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    public static boolean hasCameraFlash(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

}
