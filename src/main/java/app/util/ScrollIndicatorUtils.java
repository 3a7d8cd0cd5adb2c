/*
 * Static wrappers around a View's scroll-indicator setters and getter. Two reflective calls shift
 * a view vertically or horizontally by a pixel amount through offsetTopAndBottom and
 * offsetLeftAndRight.
 */
package app.util;

import android.view.View;

class ScrollIndicatorUtils  {
	/* Helpers for a view's scroll indicators and position offsets. */

	public static void setScrollIndicators(View view,int indicators) {
		view.setScrollIndicators(indicators);
	}

	public static void setScrollIndicatorsXY(View view,int indicators, int mask) {
		view.setScrollIndicators(indicators,mask);
	}

	public static int getScrollIndicators(View view) {
		return view.getScrollIndicators();
	}

    static void offsetViewVertically(View view, int amount) throws Throwable {
        try {
            Class.forName("android.view.View").getMethod("offsetTopAndBottom", int.class).invoke(view, amount);
        } catch (Throwable e) {
            // getCause unwraps the InvocationTargetException from invoke, so callers see the
            // exception the offset method itself threw.
            throw e.getCause();
        }
    }

    static void offsetViewHorizontally(View view, int amount) throws Throwable {
        try {
            Class.forName("android.view.View").getMethod("offsetLeftAndRight", int.class).invoke(view, amount);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }
}
