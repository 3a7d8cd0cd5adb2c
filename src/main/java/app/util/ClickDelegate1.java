package app.util;

import android.content.DialogInterface;

/**
 * Dismisses the owning dialog when the button is clicked.
 */
class ClickDelegate1
	implements DialogInterface.OnClickListener {
    
	/**
	 * The controller of the alert dialog.
	 */
    final DialogController owner;

    /**
     * Each button holds the controller and asks it to dismiss on click.
     */
    ClickDelegate1(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.dismiss();
    }
    
}
