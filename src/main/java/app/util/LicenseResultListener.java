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

        int reply;
        try {
            reply = Integer.parseInt(result.result);
        } catch (NumberFormatException e) {
            // A reply that is not a number neither grants nor revokes.
            reply = -1;
        }
        if (reply == 0) {
            DebugTimer.log("Not active");

            DebugTimer.log("Delete file");

            LicenseTask.deleteLicense(context, null);

        } else if (reply == 1) {
            DebugTimer.log("Active");
        } else if (reply == -1) {
            DebugTimer.log("No response");
        }
    }
}
