package app.util;

import android.content.DialogInterface;

/**
 * Dismisses the owning dialog when the button is clicked.
 */
class ClickDelegate2
	implements DialogInterface.OnClickListener {
    
	/**
	 * The controller of the alert dialog.
	 */
    final DialogController owner;

    /**
     * Same dismiss behaviour as ClickDelegate1 for another dialog button.
     */
    ClickDelegate2(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.dismiss();
    }
}
