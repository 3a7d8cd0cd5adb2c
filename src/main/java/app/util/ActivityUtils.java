/*
 * Resolves an Activity from a Context and relaunches the app's launch activity with a clear-top
 * flag.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

	public static Activity getActivity(Context context) {
	    Activity activity = asActivity(context);
	    if (activity != null)
	        return activity;
	    // Falls back to the application context, so null comes back when neither context is an
	    // Activity.
	    return asActivity(context.getApplicationContext());
	  }
	private static Activity asActivity(Context context) {
	    if (context instanceof Activity) {
	      return (Activity)context;
	    } else {
	      return null;
	    }
	  }
	
	  public static void restartApp(Activity activity) {
	        Context context = activity.getBaseContext();
	        Intent mStartActivity = context.getPackageManager()
	                .getLaunchIntentForPackage(context.getPackageName());
	        // With CLEAR_TOP, if the launch activity is already in the task, the activities above
	        // it are finished.
	        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        activity.startActivity(mStartActivity);
	    }
	
}
