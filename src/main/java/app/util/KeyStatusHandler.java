/*
 * Reacts to a polled key status by parsing its result as an integer. A result of 0 logs and
 * invokes a reflectively resolved static method with a null argument, 1 and -1 only log, and any
 * other number does nothing. Every throwable, including a NumberFormatException from a non-numeric
 * result, leaves unchecked through sneakyThrow.
 */
package app.util;

import android.util.Log;

public class KeyStatusHandler implements KeyStatusListener {

    @Override
    public void handleKeyStatus(LicenseInfo polledKey) {
        try {
            Log.e((String) ClassResolver.resolve("o.\u09ac").getField("\u02bd").get(null), "polledKey.KEY: " + polledKey.result);
            if(Integer.parseInt(polledKey.result) == 0){
                DebugTimer.logMessage("Not active");
                DebugTimer.logMessage("Delete file");
                try {
                    ClassResolver.resolve("o.\u09ac").getMethod("\u02ca", KeyHolder.Arg.class).invoke(null, (KeyHolder.Arg) null);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause();
                }
            } else if(Integer.parseInt(polledKey.result) == 1){
                DebugTimer.logMessage("Active");
            } else if(Integer.parseInt(polledKey.result) == -1){
                DebugTimer.logMessage("No response");
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void reset(){}

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
