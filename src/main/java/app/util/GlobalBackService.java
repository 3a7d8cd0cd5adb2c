/*
 * Turns a broadcast into the system-wide Back action. While the accessibility service is
 * connected, backReceiver listens for ACTION_BACK_PRESSED and calls performGlobalAction with
 * GLOBAL_ACTION_BACK on each broadcast. onUnbind removes the receiver again. Accessibility events
 * and interrupts are ignored.
 */
package app.util;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service: while the user has it on, the floating back button's broadcast
 * performs the global Back.
 */
public class GlobalBackService extends AccessibilityService {
    /**
     * A broadcast must use this exact action to reach backReceiver; any other action is filtered
     * out.
     */
    static final String ACTION_BACK_PRESSED = "com.andronepal.work.app_gbb.pressed.globalbackbutton";

    private final BroadcastReceiver backReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs once per matching broadcast; the intent's extras are not read.
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    };

    @Override
    protected void onServiceConnected() {
        registerReceiver(backReceiver, new IntentFilter(ACTION_BACK_PRESSED));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Pairs with the registration in onServiceConnected; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(backReceiver);
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
