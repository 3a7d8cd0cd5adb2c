package app.util;

import android.view.KeyEvent;

public class BackKeyTracker {

    private static final String TAG = "MainActivity";

    KeyEventCallback callback;

    private boolean longPressPending;

    static boolean enabled = false;

    public BackKeyTracker(KeyEventCallback callback) {
        this.callback = callback;
    }

    public static boolean isBackKey(KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking must start on key down so the system can later report a long press for this
        // key.
        event.startTracking();

        return true;
    }

    public boolean onKeyPressStart(int keyCode, KeyEvent event) {
        longPressPending = true;
        return callback.onKeyHold(event);
    }

    /**
     * After onKeyPressStart, a release that is not a long press counts as a tap and clears the
     * flag. A long-press release, which the platform marks FLAG_CANCELED_LONG_PRESS, is consumed
     * and leaves the flag set. Without a press start, every release goes to onPlainKey.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (longPressPending) {
            if ((event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0) {
                longPressPending = false;
                return callback.onKeyTap(event);
            } else {
                return true;
            }
        } else {
            return callback.onPlainKey(event);
        }
    }

    public interface KeyEventCallback {
        boolean onKeyTap(KeyEvent event);

        boolean onKeyHold(KeyEvent event);

        boolean onPlainKey(KeyEvent event);
    }
}
