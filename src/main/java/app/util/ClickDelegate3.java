package app.util;

import android.content.DialogInterface;

/**
 * Dismisses the owning dialog when the button is clicked.
 */
class ClickDelegate3
	implements DialogInterface.OnClickListener {
    
	/**
	 * The controller of the alert dialog.
	 */
    final DialogController owner;

    /**
     * Same dismiss behaviour as ClickDelegate1 for a third dialog button.
     */
    ClickDelegate3(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.dismiss();
    }
}
