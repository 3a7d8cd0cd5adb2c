/*
 * Sets and reads a ViewGroup's layout mode by calling ViewGroup.setLayoutMode and getLayoutMode
 * through reflection. The cause of any failed call is rethrown, so framework exceptions reach the
 * caller unwrapped.
 */
package app.util;

import android.view.ViewGroup;

import java.lang.reflect.Method;

class ViewGroupHelperV18 {
    ViewGroupHelperV18() {
    }

    public static void setLayoutMode(ViewGroup thisView, int mode) throws Throwable {
        try {
            Class<?> reflected = Class.forName("android.view.ViewGroup");
            Class<?>[] methodInterface = new Class[]{
                    Integer.TYPE,
            };
            Method method = reflected.getMethod("setLayoutMode", methodInterface);
            // mode is boxed here, and invoke unboxes it to match the int parameter found through
            // Integer.TYPE.
            Object[] args = new Object[]{
                    mode,
            };
            method.invoke(thisView, args);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static int getLayoutMode(ViewGroup thisView) throws Throwable {
        try {
            Class<?> reflected = Class.forName("android.view.ViewGroup");
            Method method = reflected.getMethod("getLayoutMode");
            return (Integer) method.invoke(thisView);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }
}
