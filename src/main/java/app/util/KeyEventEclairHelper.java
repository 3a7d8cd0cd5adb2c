/*
 * Thin wrappers over KeyEvent tracking and dispatch and over View.getKeyDispatcherState. The
 * latter is called reflectively, handed back as a plain Object, and any failure is rethrown as its
 * cause.
 */
package app.util;

import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;

class KeyEventEclairHelper {
    KeyEventEclairHelper() {
    }

    public static Object getKeyDispatcherState(View view) throws Throwable {
        try {
            Class<?> reflected = Class.forName("android.view.View");
            Method method = reflected.getMethod("getKeyDispatcherState");
            return method.invoke(view);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static boolean dispatchKeyEvent(KeyEvent event, KeyEvent.Callback receiver, Object state, Object target) {
        // state must be a KeyEvent.DispatcherState, such as the object getKeyDispatcherState
        // returns, or the cast fails.
        return event.dispatch(receiver, (KeyEvent.DispatcherState) state, target);
    }

    public static void startTracking(KeyEvent event) {
        event.startTracking();
    }

    public static boolean isTracking(KeyEvent event) {
        return event.isTracking();
    }
}
