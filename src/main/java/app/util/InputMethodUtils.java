/*
 * Static helpers that read input method data from the system: the secure setting holding the
 * default input method's identifier, and the list of installed input methods from the
 * InputMethodManager service.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class InputMethodUtils
{
	private InputMethodUtils()
	{
	}

	public static String getDefaultInputMethod(final Activity activity)
	{
		return Settings.Secure.getString(activity.getContentResolver(), "default_input_method");
	}

	public static List<InputMethodInfo> getInputMethodList(final Context context) {
		final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager.getInputMethodList();
	}
}
