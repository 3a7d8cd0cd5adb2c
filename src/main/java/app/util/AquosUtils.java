/*
 * Builds a readable device name from Build fields and matches substrings against it. Toggles
 * system UI visibility flags on an activity's decor view for fullscreen or immersive display. Also
 * checks for hardware back and home keys.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

public class AquosUtils {

	public static final boolean DEBUG = false;
	public static final boolean VERBOSE = DEBUG;
	public static final boolean TRACE = DEBUG;
	
	public static final boolean ENABLED = true;
	
	private static final String TAG = "AquosUtilities";
	
	public static String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  // For example, manufacturer "acme" with model "acme X1" gives "Acme X1". Manufacturer
		  // "acme" with model "X1" also gives "Acme X1".
		  if (model.startsWith(manufacturer)) {
		    return capitalize(model);
		  } else {
		    return capitalize(manufacturer) + " " + model;
		  }
		}

	/**
	 * Uppercases only the first character and leaves the rest as it is; null or empty input gives
	 * "".
	 */
	static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
	
	public static boolean isSh306() {
		return getDeviceName().contains("306SH");
	}
	
	public static boolean isSlate() {
		return getDeviceName().contains("Slate");
	}
	
	public static void toggleImmersiveMode(final Activity activity) {
		// Each flag is XORed, so a second call restores the starting state. A flag is flipped only
		// when the running SDK level defines it.
		int newUiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}
	
	public static void toggleFullscreenCompat(final Activity activity) {
		int newUiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}
	
	public static boolean isImmersiveModeOn(Activity activity) {
		int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
		// True when IMMERSIVE_STICKY is already set, because OR-ing it in leaves the value
		// unchanged. The false branch only logs and changes nothing.
		boolean isSupposedNow = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;

		if (isSupposedNow) {
			return true;
		} else {
			Log.i(TAG, "Turning immersive mode mode on.");
			return false;
		}
	}
	
	public static boolean hasNavigationButtons(Context context) {
		// Returns true only when the key character map reports both back and home keys.
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		
		if (hasBackKey && hasHomeKey) {
			Log.e(TAG, "Has Navigation Buttons");
			return true;
		} else {
			Log.e(TAG, "Doesn't have Navigation buttons");
			return false;
		}
		
	}

}
