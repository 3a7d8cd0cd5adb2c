package app.util;

import android.view.View;
import android.view.ViewParent;

/**
 * NestedScrolling Helper
 */
public class NestedScrollingHelper {
    private final View view;

	private boolean nestedScrollingEnabled;
	private ViewParent nestedScrollingParent;
	private int[] tempNestedScrollConsumed;

	/**
	 * Constructor
	 *
	 * @param view the scrolling child view
	 */
	public NestedScrollingHelper(View view) {
		this.view = view;
	}

	/**
	 * api set nested scroll enabled, stops a running nested scroll first
	 * @param enabled
	 */
	public void setNestedScrollingEnabled(boolean enabled) {
		// The stop runs only while currently enabled, so switching from disabled to enabled never
		// issues a stop.
		if(nestedScrollingEnabled) ViewScrollCompat.stopNestedScroll(view);
		nestedScrollingEnabled = enabled;
	}

	/**
	 * api query nested scroll enabled
	 */
	public boolean isNestedScrollingEnabled() {
		return nestedScrollingEnabled;
	}

	/**
	 * api has nested scrolling parent
	 */
	public boolean hasNestedScrollingParent() {
		return nestedScrollingParent != null;
	}

	/**
	 * api start nested scroll
	 * @param axes
	 */
	public boolean startNestedScroll(int axes) {
		// Once a parent is attached, starting again reports success without walking the hierarchy.
		if (hasNestedScrollingParent()) return true;
		if (isNestedScrollingEnabled()) {
			ViewParent p = view.getParent();
			View child = view;
			// Walk up the ancestors; the first parent that accepts becomes the nested scrolling
			// parent, and child stays its direct child on the path.
			while (p != null) {
				if (NestedScrollingCompat.onStartNestedScroll(p, child, view, axes)) {
					nestedScrollingParent = p;
					NestedScrollingCompat.onNestedScrollAccepted(p, child, view, axes);
					return true;
				}
				// A parent that is not a View leaves child unchanged and the walk goes on above
				// it.
				if(p instanceof View) {
					child = (View)p;
				}
				p = p.getParent();
			}
		}
		// False when disabled or when no ancestor accepted.
		return false;
	}

	/**
	 * api stop nested scroll
	 */
	public void stopNestedScroll() {
		if (nestedScrollingParent != null) {
			NestedScrollingCompat.onStopNestedScroll(nestedScrollingParent, view);
			// Cleared after notifying, so later dispatches return false until a new start
			// succeeds.
			nestedScrollingParent = null;
		}
	}

	/**
	 * api dispatch nested scroll
	 * @param dxConsumed
	 * @param dyConsumed
	 * @param dxUnconsumed
	 * @param dyUnconsumed
	 * @param offsetInWindow
	 */
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		if (isNestedScrollingEnabled() && (nestedScrollingParent != null)) {
			// All-zero deltas skip the parent, zero the offset and return false.
			if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
				int startX = 0;
				int startY = 0;
				if (offsetInWindow != null) {
					// Location is read before and after the parent call; the difference is how far
					// the parent moved this view, e.g. y 100 then 60 gives -40.
					view.getLocationInWindow(offsetInWindow);
					startX = offsetInWindow[0];
					startY = offsetInWindow[1];
				}
				NestedScrollingCompat.onNestedScroll(nestedScrollingParent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
				if (offsetInWindow != null) {
					view.getLocationInWindow(offsetInWindow);
					offsetInWindow[0] -= startX;
					offsetInWindow[1] -= startY;
				}
				return true;
			} else
			if (offsetInWindow != null) {
				offsetInWindow[0] = 0;
				offsetInWindow[1] = 0;
			}
		}
		return false;
	}

	/**
	 * api dispatch pre nested scroll
	 * @param dx
	 * @param dy
	 * @param consumed
	 * @param offsetInWindow
	 */
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		if (isNestedScrollingEnabled() && (nestedScrollingParent != null)) {
			if (dx != 0 || dy != 0) {
				int startX = 0;
				int startY = 0;
				if (offsetInWindow != null) {
					view.getLocationInWindow(offsetInWindow);
					startX = offsetInWindow[0];
					startY = offsetInWindow[1];
				}
				// A null consumed uses a reused two-element array, so the parent always gets one,
				// but its contents are overwritten by the next call.
				if (consumed == null) {
					if (tempNestedScrollConsumed == null) {
						tempNestedScrollConsumed = new int[2];
					}
					consumed = tempNestedScrollConsumed;
				}
				// Zeroed first so a parent that consumes nothing yields false.
				consumed[0] = 0;
				consumed[1] = 0;
				NestedScrollingCompat.onNestedPreScroll(nestedScrollingParent, view, dx, dy, consumed);
				if (offsetInWindow != null) {
					view.getLocationInWindow(offsetInWindow);
					offsetInWindow[0] -= startX;
					offsetInWindow[1] -= startY;
				}
				// True only if the parent consumed on at least one axis.
				return (consumed[0] != 0) || (consumed[1] != 0);
			} else
			if (offsetInWindow != null) {
				offsetInWindow[0] = 0;
				offsetInWindow[1] = 0;
			}
		}
		return false;
	}

	/**
	 * api dispatch nested fling
	 * @param velocityX
	 * @param velocityY
	 * @param consumed
	 */
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		if (isNestedScrollingEnabled() && (nestedScrollingParent != null)) {
			return NestedScrollingCompat.onNestedFling(nestedScrollingParent, view, velocityX, velocityY, consumed);
		}
		return false;
	}

	/**
	 * api dispatch nested pre fling
	 * @param vx
	 * @param vy
	 */
	public boolean dispatchNestedPreFling(float vx, float vy) {
		if (isNestedScrollingEnabled() && (nestedScrollingParent != null)) {
			return NestedScrollingCompat.onNestedPreFling(nestedScrollingParent, view, vx, vy);
		}
		return false;
	}

	/**
	 * api stop nested scroll of the helper's view
	 */
	public void invalidateView() {
		ViewScrollCompat.stopNestedScroll(view);
	}

	/**
	 * api stop nested scroll of the helper's view; the argument is not used
	 * @param v
	 */
	public void invalidateView(View v) {
		ViewScrollCompat.stopNestedScroll(view);
	}

}
