/*
 * Appends one line of text to log.txt in the shared Downloads directory and creates the file when
 * it is absent. The Environment and File members are reached through reflection. I/O failures are
 * printed and swallowed. Reflection failures are rethrown unchecked through rethrow, and an
 * InvocationTargetException is first unwrapped to its cause.
 */
package app.util;

import android.text.format.Time;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class FileLogger {

    public static void writeLog(String text) {
        Time t = new Time();
        t.setToNow();

        try {
            try {
                String directoryName = (String) Class.forName("android.os.Environment").getField("DIRECTORY_DOWNLOADS").get(null);
                // The directory File returned by the invoked method is turned into a string by
                // concatenation, so path is its path followed by "/log.txt".
                String path = Class.forName("android.os.Environment").getMethod("getExternalStoragePublicDirectory", String.class)
                        .invoke(null, directoryName) + "/log.txt";

                File f = (File) Class.forName("java.io.File").getDeclaredConstructor(String.class).newInstance(path);
                boolean isExist = (Boolean) Class.forName("java.io.File").getMethod("exists").invoke(f);
                // An existing file is opened in append mode, so earlier entries are kept;
                // otherwise a new file is created.
                FileWriter fw = isExist ? new FileWriter(f, true)
                                        : new FileWriter(f);

                try {
                    // Each entry ends with "\r\n", so repeated calls give one entry per line.
                    fw.write(text + "\r\n");
                    fw.flush();
                } finally {
                    // Closing in finally releases the writer even when write or flush throws.
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            // Surface the exception thrown by the reflectively called method itself
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes unwrapped; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
