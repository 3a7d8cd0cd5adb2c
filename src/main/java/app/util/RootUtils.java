package app.util;

import android.util.Log;

/** Runs shell commands as root through su; where there is no su the command only fails, quietly. */
public class RootUtils {
    public static final String BRIGHTNESS_MODE_CMD = "settings put system screen_brightness_mode 0";
    public static final String BRIGHTNESS_CMD_FORMAT = "settings put system screen_brightness %s";

    public static void runRootCommand(String command) {
        try {
            // waitFor blocks the caller until su exits. A failed start, such as no su binary, is
            // only logged, and the exit code is never checked.
            Runtime.getRuntime().exec(new String[] {"su", "-c", command}).waitFor();
        } catch (Exception e) {
            Log.e("RootUtils", "Root command failed: " + command);
        }
    }
}
