/*
 * Logs the simple class name of the activity it was built with each time a broadcast reaches it.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Registered by ScreenActivity for the screen-off broadcast. */
public class ScreenOffReceiver extends BroadcastReceiver {
    private final Activity activity;

    public ScreenOffReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not inspected, so any broadcast delivered here is logged in the
        // same way.
        Log.d("ScreenOffReceiver", "Screen off: " + activity.getClass().getSimpleName());
    }
}
