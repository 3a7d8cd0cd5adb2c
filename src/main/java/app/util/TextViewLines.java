package app.util;

import android.widget.TextView;

class TextViewLines {
	
	/**
	 * Reads the maximum number of lines via reflection.
	 * @param textView the TextView where to read the maximum number of lines from.
	 * @return the maximum number of lines displayed in the given TextView.
	 */
	static int getMaxLines(final TextView textView) throws Throwable {
		// Looks the method up by name so it only resolves where the running platform provides it.
		try {
			Object result = Class.forName("android.widget.TextView").getMethod("getMaxLines")
					.invoke(textView);
			
			return ((Integer) result).intValue();
		} catch (Throwable e) {
			// Rethrows the cause so the caller sees the exception from the method itself; a lookup
			// failure has no cause, so null is thrown instead.
			throw e.getCause();
		}
	}
	
	static int getMinLines(final TextView textView) throws Throwable {
		try {
			Object result = Class.forName("android.widget.TextView").getMethod("getMinLines")
					.invoke(textView);
			
			return ((Integer) result).intValue();
		} catch (Throwable e) {
			throw e.getCause();
		}
	}
}
