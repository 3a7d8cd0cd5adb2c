/*
 * Sets a TextView's start, top, end and bottom compound drawables by calling TextView's
 * relative-drawable methods through reflection. The drawables can be applied as given, applied
 * with their intrinsic bounds, or given by resource id. Each method looks up its target by name at
 * call time and lets failures propagate as a Throwable.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

class TextViewDrawables {
	
	public static void setRelativeDrawables(@ConstantStateHint final TextView textView, @LookupAnnotation 
			final Drawable start, @LookupAnnotation final Drawable top, @LookupAnnotation 
			final Drawable end, @LookupAnnotation final Drawable bottom) throws Throwable {
		try {
			Class.forName("android.widget.TextView").getMethod("setCompoundDrawablesRelative",
					Drawable.class, Drawable.class, Drawable.class, Drawable.class)
					.invoke(textView, start, top, end, bottom);
		} catch (Throwable e) {
			// Reflection wraps an exception thrown inside the called method in an
			// InvocationTargetException, and rethrowing getCause hands the caller that inner
			// exception.
			throw e.getCause();
		}
	}
	
	public static void setRelativeDrawablesWithBounds(@ConstantStateHint final TextView textView, 
			@LookupAnnotation final Drawable start, @LookupAnnotation final Drawable top, 
			@LookupAnnotation final Drawable end, @LookupAnnotation final Drawable bottom) throws Throwable {
		try {
			Class.forName("android.widget.TextView").getMethod("setCompoundDrawablesRelativeWithIntrinsicBounds",
					Drawable.class, Drawable.class, Drawable.class, Drawable.class)
					.invoke(textView, start, top, end, bottom);
		} catch (Throwable e) {
			throw e.getCause();
		}
	}
	
	public static void setRelativeDrawableResources(@ConstantStateHint final TextView textView, 
			@ResId final int start, @ResId final int top, 
			@ResId final int end, @ResId final int bottom) throws Throwable {
		try {
			// Integer.TYPE selects the int overload, which takes resource ids instead of the
			// Drawable arguments used above.
			Class.forName("android.widget.TextView").getMethod("setCompoundDrawablesRelativeWithIntrinsicBounds",
					Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
					.invoke(textView, start, top, end, bottom);
		} catch (Throwable e) {
			throw e.getCause();
		}
	}
}
