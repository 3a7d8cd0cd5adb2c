/*
 * A reading layout used as a dialog whose title doubles as its second constructor argument, with
 * the settings loaded from the hosting activity. After the base constructor runs, the container is
 * set by reflection to fill its parent and centre its children, and the title view is centred too;
 * reflective failures rethrow the cause of the caught exception.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.Serializable;

public class TitledDialog extends BaseReadingLayout implements Serializable {
	 
	public TitledDialog(Context context, String title) throws Throwable {
		// The context is cast to Activity here, so passing any other kind of Context fails before
		// the layout is built.
		super(context, title, title, MercurySettingsStore.loadSettings((Activity)context), false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		try {
			Class.forName("android.widget.LinearLayout").getMethod("setLayoutParams", ViewGroup.LayoutParams.class)
					.invoke(container, params);
		} catch (Throwable e) {
			throw e.getCause();
		}
		try {
			Class.forName("android.widget.LinearLayout").getMethod("setGravity", int.class).invoke(container, Gravity.CENTER);
		} catch (Throwable e) {
			throw e.getCause();
		}
		titleView.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Sets a new title to the dialog
	 * @param title the new title
	 */
	public void setTitle(String title) {
		// Updates the stored field and the visible title view together so the two stay in step.
		this.title = title;
		titleView.setText(this.title);		
	}
}
