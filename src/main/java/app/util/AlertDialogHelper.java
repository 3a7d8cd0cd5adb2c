package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A helper class for creating alert dialogs
 */
public class AlertDialogHelper {

    static AlertDialogHelper instance = null;
    static Object LOCK = new Object();

    Activity activity;

    private AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * Gets singleton instance
     */

    public static AlertDialogHelper getInstance(Activity act) {
        synchronized (LOCK) {
            if (instance == null) instance = new AlertDialogHelper(act);
            // Dialogs are built on the activity that asks, not on one that may be gone.
            instance.activity = act;
            return instance;
        }

    }

    /**
     * shows a dialog asking confirm title at the top with the given title
     *
     * @param title      title
     * @param yesHandler handler for pressing ok button
     * @param noHandler  handle for pressing cancel button
     * @param readTitle  if title should be read for accessibility
     */

    public void showConfirmDialog(String title, DialogInterface.OnClickListener yesHandler, DialogInterface.OnClickListener noHandler, boolean readTitle) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);


        alert.setTitle(title);

        alert.setIcon(android.R.drawable.ic_dialog_alert);


        alert.setPositiveButton(activity.getString(R.string.OK), yesHandler);

        alert.setNegativeButton(activity.getString(R.string.CANCEL), noHandler);
        alert.show();
        // Any speech in progress is stopped first so the title is heard right away. Speaking
        // starts after the dialog is shown.
        if (readTitle) {
            SpeechWrapper sp = SpeechWrapper.getInstance(activity);
            if (sp.isSpeaking()) sp.stopSpeaking();
            sp.speak(title, "text_id");
        }

    }

}
