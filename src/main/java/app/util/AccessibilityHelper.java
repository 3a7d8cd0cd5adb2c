/*
 * Asks a ViewGroup, through reflection, whether a child's accessibility event may be sent, by
 * calling its onRequestSendAccessibilityEvent and returning the boolean result.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.lang.reflect.Method;

class AccessibilityHelper {
    AccessibilityHelper() {
    }

    public static boolean requestSendAccessibilityEvent(ViewGroup p, View child, AccessibilityEvent event) throws Throwable {
        try {
            Class<?> reflected = Class.forName("android.view.ViewGroup");
            Class<?>[] methodInterface = new Class[]{
                    Class.forName("android.view.View"),
                    AccessibilityEvent.class
            };
            Method method = reflected.getMethod("onRequestSendAccessibilityEvent", methodInterface);
            Object[] args = new Object[]{
                    child,
                    event
            };
            return (Boolean) method.invoke(p, args);
        } catch (Throwable e) {
            // invoke wraps failures from the called method, so the wrapped cause is thrown when
            // there is one; otherwise the reflection failure itself, such as a missing method, is
            // thrown.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
