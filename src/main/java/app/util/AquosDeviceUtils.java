/*
 * Static helpers that inspect the device and its window: a display name built from the Build
 * manufacturer and model, substring checks on that name, toggles of system UI visibility bits on
 * an activity's decor view, and a check for hardware back and home keys. Nothing is cached, so
 * each call reads the Build fields or the view again.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class AquosDeviceUtils {
	public static final boolean ENABLE_VERBOSE_LOG = false;
	public static final boolean IMMERSIVE_SUPPORTED = false;
	public static final boolean SLATE_CHECK_ENABLED = false;
	public static final boolean LOG_ENABLED = true;

	private static final String logTag = "AquosUtilities";

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The maker is dropped when the model already begins with it, but the test is
		// case-sensitive, so manufacturer "acme" with model "Acme X1" gives "Acme Acme X1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Only the first character is uppercased and the rest is left as given, and null or empty
	 * input gives an empty string.
	 */
	static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		}
		return Character.toUpperCase(first) + s.substring(1);
	}

	public static boolean is306SH() {
		return getDeviceName().contains("306SH");
	}

	public static boolean isSlate() {
		return getDeviceName().contains("Slate");
	}

	public static void toggleImmersiveMode(Activity activity) throws Throwable {
		int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();

		// XOR flips each bit, so a second call with no change in between restores the first state.
		// Each flag is touched only on API levels that define it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

		activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	public static void toggleFullscreenFlags(Activity activity) throws Throwable {
		int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;

		activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	public static boolean isImmersiveModeOn(Activity activity) throws Throwable {

		int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
		// This is true exactly when the sticky immersive bit is already set, because OR-ing it in
		// then leaves the value unchanged. Otherwise the method logs and returns false without
		// changing any flag.
		final boolean enabled = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;

		if (enabled) {
			return true;
		}
		Log.i("AquosUtilities", "Turning immersive mode mode on.");
		return false;
	}

	public static boolean hasNavigationButtons(Context context) {

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

		// Both keys must be reported. A device that reports only one of them gets false.
		if(hasBackKey && hasHomeKey){
		    Log .e("AquosUtilities", "Has Navigation Buttons");
			return true;
		}
		else{
		    Log .e("AquosUtilities", "Doesn't have Navigation buttons");

			return false;
		}


	}
}
