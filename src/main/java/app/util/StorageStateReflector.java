/*
 * Calls Environment.getStorageState(File) reflectively for the given path and returns its string;
 * a failure inside that call is rethrown as its cause rather than as a reflection wrapper.
 */
package app.util;

import java.io.File;
import java.lang.reflect.Method;

class StorageStateReflector {
    StorageStateReflector() {
    }

    public static String getStorageState(File path) throws Throwable {
        try {
            Class<?> reflected = Class.forName("android.os.Environment");
            Class<?>[] methodInterface = new Class[]{
                    Class.forName("java.io.File"),
            };
            Method method = reflected.getMethod("getStorageState", methodInterface);
            return (String) method.invoke(null, path);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }
}
