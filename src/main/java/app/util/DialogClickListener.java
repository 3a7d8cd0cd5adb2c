/*
 * Adapts a DialogAction to Android's dialog click callback, so a press on any dialog button,
 * whatever its index, runs the same action.
 */
package app.util;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final DialogController owner;
    private final DialogAction action;

    DialogClickListener(DialogController controller, DialogAction action) {
        owner = controller;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.execute();
    }
}
