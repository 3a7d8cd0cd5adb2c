/*
 * Saves a ViewState's integer fields into one SharedPreferences file and reads them back. The
 * toggle helpers load the state, flip one 0/1 field, save the whole state again and return a
 * message for display. Any field never saved loads as 0, except readingMode, which defaults to 1.
 */
package app.util;

import android.app.Activity;
import android.content.SharedPreferences;


import java.io.Serializable;

public class ReaderSettings implements Serializable {

    /**
     * Save and load use the same file name, so they see the same values.
     */
    static String prefsName = "com.raltedex.mercurypagereader";

    static String lightKey = "KEY_LIGHT";
    static String tableModeKey = "KEY_TABLE_MODE";
    static String readingModeKey = "KEY_READING_MODE";
    static String registeredKey = "KEY_REGISTERED";
    static String loadImageIndexKey = "KEY_LOADIMAGE_INDEX";
    static String monthKey = "KEY_MONTH";
    static String dayKey = "KEY_DAY";
    static String yearKey = "KEY_YEAR";
    static String exposureLevelKey = "KEY_EXPOSURE_LEVEL";
    static String savedZoomKey = "KEY_SAVED_ZOOM";
    static String colorModeKey = "KEY_COLORMODE";
    static String folderIndexKey = "KEY_FOLDER_INDEX";


    public static void saveState(Activity mInstance, ViewState state) {

        // MODE_PRIVATE is 0, so this sum equals MODE_MULTI_PROCESS; load uses the same mode.
        SharedPreferences settings = mInstance.getSharedPreferences(prefsName,
                android.content.Context.MODE_PRIVATE +
                        android.content.Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(lightKey, state.light);
        editor.putInt(tableModeKey, state.table);
        editor.putInt(registeredKey, state.registered);
        editor.putInt(loadImageIndexKey, state.loadImageIndex);
        editor.putInt(readingModeKey, state.readingMode);
        editor.putInt(exposureLevelKey, state.exposureLevel);
        editor.putInt(savedZoomKey, state.savedZoom);
        editor.putInt(monthKey, state.month);
        editor.putInt(colorModeKey, state.colorMode);
        editor.putInt(folderIndexKey, state.folderIndex);
        // commit writes synchronously, so a loadState right after it sees the new values.
        editor.commit();
    }

    public static ViewState loadState(Activity mInstance) {

        ViewState state = new ViewState();
        SharedPreferences settings = mInstance.getSharedPreferences(prefsName,
                android.content.Context.MODE_PRIVATE +
                        android.content.Context.MODE_MULTI_PROCESS);

        state.light = settings.getInt(lightKey, 0);
        state.table = settings.getInt(tableModeKey, 0);
        state.registered = settings.getInt(registeredKey, 0);
        state.loadImageIndex = settings.getInt(loadImageIndexKey, 0);
        // Reading mode defaults to 1, so on first use a toggle sets it to 0 (wrapped).
        state.readingMode = settings.getInt(readingModeKey, 1);
        state.readingMode = settings.getInt(readingModeKey, 1);
        state.month = settings.getInt(monthKey, 0);
        state.exposureLevel = settings.getInt(exposureLevelKey, 0);
        state.savedZoom = settings.getInt(savedZoomKey, 0);
        state.colorMode = settings.getInt(colorModeKey, 0);
        state.folderIndex = settings.getInt(folderIndexKey, 0);
        return state;
    }

    public static String toggleReadingMode(Activity act) {

        ViewState state = loadState(act);

        // 0 becomes 1, and any other value becomes 0.
        if (state.readingMode == 0) {
            state.readingMode = 1;
        } else {
            state.readingMode = 0;
        }

        String msg = String.format(act.getString(R.string.READING_MODE) + " %s",
                (state.readingMode == 0 ? act.getString(R.string.WRAPPED) : act.getString(R.string.ORIGINAL)));

        saveState(act, state);
        return msg;
    }

    public static String toggleTableMode(Activity act) {

        ViewState state = loadState(act);

        // On first use table is 0, so the first toggle stores 1 and reports the mode as disabled.
        if (state.table == 0) {
            state.table =  1;
        } else {
            state.table =  0;
        }


        // 0 is reported as enabled and 1 as disabled, the reverse of the readingMode message.
        String msg = String.format(act.getString(R.string.TABLE_DETECTION) + " %s",
                (state.table == 0 ? act.getString(R.string.ENABLED) : act.getString(R.string.DISABLED)));

        saveState(act, state);
        return msg;

    }
    private static final String placeholder = null;
}
