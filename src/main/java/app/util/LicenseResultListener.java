/*
 * Handles the answer of a serial-activity check from LicenseTask, which puts the server's first
 * response line, or "-1" after a failed request, into the result field. On 0 it deletes the local
 * license file and asks the server to drop this device. On 1 and -1 it only logs.
 */
package app.util;

import android.content.Context;
import android.util.Log;

class LicenseResultListener implements LicenseTask.LicenseCallback {

    private final Context context;

    LicenseResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResult(LicenseInfo result) {

        Log.e("LicensingTask", "polledKey.KEY: " + result.result);

        if (Integer.parseInt(result.result) == 0) {
            DebugTimer.logMessage("Not active");

            DebugTimer.logMessage("Delete file");

            LicenseTask.deleteLicense(context, null);

        } else if (Integer.parseInt(result.result) == 1) {
            DebugTimer.logMessage("Active");
        } else if (Integer.parseInt(result.result) == -1) {
            DebugTimer.logMessage("No response");
        }
    }
}
