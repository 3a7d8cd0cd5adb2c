package app.util;

import android.content.Context;

import java.util.List;

/** The licence state: 1 when this device holds a valid licence for its stored serial, 0 for the demo. */
public class Outliner {
    public static int get(Context context) {
        List<String> lines = FileUtils.readLines(FileUtils.publicStorageFile("config_sys.avr", "data/.tmp_android"));
        // Only the file's first line is used; with no lines the check receives an empty string.
        return LicenseTask.checkLicense(context, lines.isEmpty() ? "" : lines.get(0));
    }
}
