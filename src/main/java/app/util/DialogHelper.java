/*
 * Shows an OK/Cancel confirmation dialog with an alert icon and can speak its title aloud. A
 * single shared instance lives behind a lock, so any code holding it builds dialogs on whichever
 * activity last called getInstance.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {
	
	static DialogHelper instance=null;
	static Object lock=new Object();
	Activity activity;
		
	private DialogHelper(final Activity activity) {
		this.activity=activity;
	}	
	
	public static DialogHelper getInstance(final Activity activity) 
	{
		synchronized (lock) {
			// One instance, bound to the activity of the latest call, so its dialogs are built on
			// the activity that asks.
			if (instance==null) {
				instance=new DialogHelper(activity);
			}
			instance.activity=activity;
			return instance;
		}
    }
	
	public void  showConfirmDialog(final String title,  final DialogInterface.OnClickListener yesListener, final DialogInterface.OnClickListener noListener, boolean enableVoiceFeedback) 
	{		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(activity.getString(R.string.OK), yesListener);
		builder.setNegativeButton(activity.getString(R.string.CANCEL), noListener);
		builder.show();
		
		// show() does not block, so speech starts while the dialog is already on screen and does
		// not wait for the user's choice.
		if (enableVoiceFeedback) {
			SpeechWrapper speechWrapper = SpeechWrapper.getInstance(activity);    		
    		// Any speech in progress is stopped before the title is spoken.
    		if (speechWrapper.isSpeaking()) {
    			speechWrapper.stopSpeaking();
    		}
    		speechWrapper.speak(title, "text_id");
		}
	}
	
}
