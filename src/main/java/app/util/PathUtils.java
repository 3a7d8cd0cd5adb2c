/*
 * Builds absolute path strings for the app's working files. Each name is appended to the
 * Activity's private files directory with the platform separator, so a files directory of /x/files
 * gives /x/files/input.jpg. The photo path prefers one passed in the launching Intent and
 * otherwise falls back to the input image path.
 */
package app.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Provides pathnames to frequently used files
 */
public class PathUtils {

    static String INPUT_FILE_NAME = "input.jpg";
    static String DESKEWED_FILE_NAME = "deskewed.jpg";
    static String RECOGNIZED_TEXT_FILE_NAME = "recognized_text.xml";

    /**
     * gets path for current input image
     */
    public static String getInputFilePath(Activity act) {
        // Wrapped so this method declares no checked exception; rethrow passes any failure on
        // unchanged, which lets getPhotoPath call it freely.
        try {
            File filesDir = act.getFilesDir();
            Object fileDirPath;
            try {
                // A failure inside getPath arrives wrapped by invoke, so its cause is thrown.
                fileDirPath = Class.forName("java.io.File").getMethod("getPath").invoke(filesDir);
            } catch (Throwable throwable) {
                throw throwable.getCause();
            }
            // File.separator is a static field, hence get(null).
            return new StringBuilder(String.valueOf(fileDirPath)).append((String) Class.forName("java.io.File").getField("separator").get(null)).append(INPUT_FILE_NAME).toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * gets path for current deskewed image
     */
    public static String getDeskewedFilePath(Activity act) throws Throwable {
        File filesDir = act.getFilesDir();
        Object fileDirPath;
        try {
            fileDirPath = Class.forName("java.io.File").getMethod("getPath").invoke(filesDir);
        } catch (Throwable throwable) {
            throw throwable.getCause();
        }
        return new StringBuilder(String.valueOf(fileDirPath)).append((String) Class.forName("java.io.File").getField("separator").get(null)).append(DESKEWED_FILE_NAME).toString();
    }


    public static String getRecognizedTextFilePath(Activity act) throws Throwable {
        File filesDir = act.getFilesDir();
        Object fileDirPath;
        try {
            fileDirPath = Class.forName("java.io.File").getMethod("getPath").invoke(filesDir);
        } catch (Throwable throwable) {
            throw throwable.getCause();
        }
        return new StringBuilder(String.valueOf(fileDirPath)).append((String) Class.forName("java.io.File").getField("separator").get(null)).append(RECOGNIZED_TEXT_FILE_NAME).toString();
    }

    /** The picture being read: the one handed on as KEY_PHOTO_PATH, else the current input image. */
    public static String getPhotoPath(Activity act) {
        // A missing extra gives null, which selects the fallback.
        String path = act.getIntent().getStringExtra(CameraHelper.PHOTO_PATH_KEY);
        return path != null ? path : getInputFilePath(act);
    }

    /** The public Pictures folder. */
    public static String getPicturesDir(Activity act) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable propagates unchanged while the compiler sees only a RuntimeException.
        throw (T) thrown;
    }
}
