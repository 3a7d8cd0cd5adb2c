package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TouchDispatcher {
	
	//Dependencies
	protected Activity activity;
	
	//Touch state
	protected View touchedView = null;
	protected View pressedView = null;
	protected View focusedView = null;

	public enum TapMode {RALTEDEX_SINGLE_TAP, RALTEDEX_DOUBLE_TAP};
	protected ViewEventListener tapCallback = null;
	protected ViewColorizer highlightListener = null;
	
	//True when single-tap mode is active
	protected boolean tapMode = false;
	
	public TouchDispatcher() {
	}
	
	/**
	 * A null activity is rejected and leaves the earlier one and the current tap mode unchanged.
	 */
	public boolean setActivity(Activity activity) {
		if(null != activity) {
			this.activity = activity;
			//A stored tap setting of 1 selects single-tap mode
			setTapMode(MercurySettingsStore.loadSettings(this.activity).doubleTabOrNot==1 ? TapMode.RALTEDEX_SINGLE_TAP : TapMode.RALTEDEX_DOUBLE_TAP);
			return true;
		}
		else
			return false;
	}

	/**
	 * Any value other than single-tap, including null, selects double-tap mode.
	 */
	public void setTapMode(TapMode mode) {
		if(TapMode.RALTEDEX_SINGLE_TAP == mode) tapMode = true;
		else tapMode = false;
	}
	
	public TapMode getTapMode() {
		return (tapMode ? TapMode.RALTEDEX_SINGLE_TAP : TapMode.RALTEDEX_DOUBLE_TAP);
	}
	
	public boolean setTapCallback(ViewEventListener callback) {
		if(null != callback) {
			tapCallback = callback;
			return true;
		}
		else return false;
	}
	
	public boolean setHighlightListener(ViewColorizer listener) {
		if(null != listener) {
			highlightListener = listener;
			return true;
		}
		else return false;
	}
	
	/**
	 * Paths down the hierarchy of views and returns the last non-ViewGroup View hit at the specified point.
	 * 
	 * @param x Raw absolute x-coordinate to hit test.
	 * @param y Raw absolute y-coordinate to hit test.
	 * @param parent Top-level container view to start the test. 
	 * @return View at specified point, else null if no child contains the point.
	 */
    public static View findTopChildAt(final float x, final float y, View parent) {
    	ArrayList<View> views = collectViews(parent);
    
		List<View> hitViews = new ArrayList<View>();
		
		// Views come in breadth-first order, so the last hit is the deepest, latest-added leaf
		// under the point; ViewGroups themselves never count as hits.
		for(View v : views) {
			if(!(v instanceof ViewGroup))
				if(isViewHit(x, y, v)) {
					hitViews.add(v);
				}
		}
		
		if(hitViews.size() > 0)
			return hitViews.get(hitViews.size() - 1);
		else
			return null;
	}
	
    public static View findTopChildIncludingFrames(final float x, final float y, View parent) {
    	ArrayList<View> views = collectViews(parent);
        
		List<View> hitViews = new ArrayList<View>();
		
		for(View v : views) {
			// EditText views are dropped before any other check, so a point over one falls through
			// to whatever lies beneath it.
			if(v instanceof EditText) continue;
			
			if(v instanceof ViewGroup) {
				//Frame layouts under the point are kept; other groups are skipped
				if(v instanceof FrameLayout && isViewHit(x, y, v)) {
					hitViews.add(v);
				}
				
				continue;
			}
			
			if(isViewHit(x, y, v))
				hitViews.add(v);
		}
		
		if(hitViews.size() > 0)
			return hitViews.get(hitViews.size() - 1);
		else
			return null;
	}
	
	/**
	 * Breadth-first walk that returns the parent first and then each level in child-index order,
	 * so later entries are deeper or later siblings. A null parent yields a one-element list
	 * holding null.
	 */
	public static ArrayList<View> collectViews(View parent) {
        ArrayList<View> traversedViews = new ArrayList<View>();

		List<View> views = new ArrayList<View>();
		
		views.add(parent);

		while(!views.isEmpty()) {
			View v = views.remove(0);
			traversedViews.add(v);
			if(v instanceof ViewGroup)
			for(int i = 0, childCount = ((ViewGroup)v).getChildCount(); i < childCount; i++)
				views.add(((ViewGroup)v).getChildAt(i));
		}
		
		return traversedViews;
	}
	
	//Hit testing method that tests for whether the touch point lies inside of the specified View.
	public static boolean isViewHit(float x, float y, View v) {
		if(null == v) return false;
		
		//Location of the view in its window
		int[] absLoc = new int[2];
		v.getLocationInWindow(absLoc);
		
		if(v instanceof CameraTextureView) {
			String.format("Raw: %f, %f\nUVCCameraTextureView: %f, %f, %d, %d\n", x, y, v.getX(), v.getY(), v.getWidth(), v.getHeight());
			String.format("LocationOnScreen: %d, %d\n", absLoc[0], absLoc[1]);
			String.format("PivotPoint: %f, %f", v.getPivotX(), v.getPivotY());
		}
		
        return containsPoint((int)x, (int)y, v);
	}
	
	public static boolean containsPoint(int x, int y, View v) {
		//Use getGlobalVisibleRect to pick up changing bounds if the view is scaled in some ViewParent
		Rect rect = new Rect();
		// Views that are not visible on screen answer false, so they are never hit.
		return v.getGlobalVisibleRect(rect) && rect.contains(x, y);
	}
	
	public void handleTouchEvent(MotionEvent event) {
		if(null == activity) return;
		
		// Raw coordinates are cut to whole pixels before hit testing; for example 120.8 becomes
		// 120.
		final float xScaled  = (int)event.getRawX();
		final float yScaled = (int)event.getRawY();
		
		View topContainer = activity.findViewById(android.R.id.content);
		
		touchedView = findTopChildAt(xScaled, yScaled, topContainer);
		// Touching empty space resets both pressed and focused views, so a pending double tap is
		// cancelled.
		if(null == touchedView) {
			//Erase callback view coloring of release
			if(null != pressedView && null != highlightListener) //Apply second color to previously pressed view
				highlightListener.applySecondColor(pressedView);
			
			if(null != focusedView && null != highlightListener) //Apply second color to focused view
				highlightListener.applySecondColor(focusedView);
			
			focusedView = null;
			pressedView = null;
			
			return;
		}
		
		int pointerCount = event.getPointerCount();

		//Second pointer down
		if(event.getAction() == 261 && null != tapCallback) {
			tapCallback.onViewDown(touchedView);
		}
		
		for(int i = 0; i < pointerCount; i++) {
			String.format("%s %d:  %d, Pointer count: %d", "PointerID", i, event.getPointerId(i),
					 pointerCount);
		}
		
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handleTouchAction(event.getAction());
				break;
			case MotionEvent.ACTION_UP:
				handleTouchUp();
				break;
			case MotionEvent.ACTION_MOVE:
				handleTouchAction(event.getAction());
				break;
			default: 
				break;
		}
	}
	
	/**
	 * Any gesture with more than one pointer clears pressed and focused, so no tap can complete
	 * from it.
	 */
	boolean isMultiTouch(MotionEvent event) {
		int pointerCount = 0;
		if((pointerCount = event.getPointerCount()) > 1) {
			if(null != highlightListener) //Apply second color to focused view
				if(null != touchedView) highlightListener.applySecondColor(touchedView);
			
			focusedView = null;
			pressedView = null;
			return true;
		} else return false;
	}
	
	/**
	 * Single-tap mode fires onViewTapped when the finger lifts on the view it last pressed.
	 * Double-tap mode fires only on the second up over the same view; the first up just highlights
	 * it and stores it as focused.
	 */
	void handleTouchUp() {
		if(tapMode) {
			if(touchedView == pressedView) {
				//Erase callback view coloring of release
				if(null != highlightListener) {
					highlightListener.applySecondColor(touchedView); //Apply second color to focused view
					
					if(null != pressedView)
						highlightListener.applySecondColor(pressedView); //Apply second color to previously pressed view
					
					if(null != focusedView)
						highlightListener.applySecondColor(focusedView); //Apply second color to focused view
				}
				
				focusedView = null;
				pressedView = null;
				
				if(null != tapCallback) {
					tapCallback.onViewTapped(touchedView);
				}
			}
		} else {
			// Lifting on a different view than the focused one moves the focus there instead of
			// tapping, so two ups on separate views never fire a tap.
			if(null != focusedView && touchedView == focusedView) {
				if(null != highlightListener)
				highlightListener.applySecondColor(touchedView); //Apply second color to previously pressed view
				focusedView = null;
				pressedView = null;
			
				if(null != tapCallback) {
					tapCallback.onViewTapped(touchedView);
				}
			}
			else {
				if(null != highlightListener) //Apply first color to focused view
					highlightListener.applyFirstColor(touchedView);
				
				focusedView = touchedView;
				pressedView = touchedView;
			}
		}
	}
	
	void handleTouchAction(int type) {
		//If an action-down event occurs, color the children of the content view
		if(null != highlightListener && type == MotionEvent.ACTION_DOWN) {
			View topContainer = activity.findViewById(android.R.id.content);
			highlightListener.colorChildren(topContainer);
		}
				
		// The first down, or a move onto another view, re-colours the previous view and reports
		// the new one through onViewReleased; staying on the same view reports only on down.
		if(pressedView != touchedView)  {
			if(null != pressedView) //Apply second coloring to previous view
				if(null != highlightListener) 
					highlightListener.applySecondColor(pressedView);
			
			//Apply first coloring to newly touched view
			if(null != highlightListener) 
				highlightListener.applyFirstColor(touchedView);
			
			if(null != tapCallback) {
				tapCallback.onViewReleased(touchedView);
			}
			
			// Must be updated after the callbacks so handleTouchUp can compare the lifted view
			// with this one.
			pressedView = touchedView;
		}
		else
			if(pressedView == touchedView) {
				if(type == MotionEvent.ACTION_DOWN) {
					if(null != tapCallback) {
						tapCallback.onViewReleased(touchedView);
					}
				}
			}
	}
	
	/**
	 * Same as findTopChildAt except EditText leaves can never be returned.
	 */
	public static View findTopChildExcludingEditText(final float x, final float y, View parent) {
    	ArrayList<View> views = collectViews(parent);
    
		List<View> hitViews = new ArrayList<View>();
		
		for(View v : views) {
			if(!(v instanceof ViewGroup) &&
			!(v instanceof EditText))
			if(isViewHit(x, y, v)) {
				hitViews.add(v);
			}
		}
		
		if(hitViews.size() > 0)
			return hitViews.get(hitViews.size() - 1);
		else
			return null;
	}

	public void handleTouchEventInView(MotionEvent event, View view) {
		if(null == activity) return;
		
		final int xScaled  = (int)event.getRawX();
		final int yScaled = (int)event.getRawY();
		
		touchedView = findTopChildIncludingFrames(xScaled, yScaled, view);
		if(null == touchedView) {
			return;
		}
		
		int pointerCount = event.getPointerCount();

		for(int i = 0; i < pointerCount; i++) {
			String.format("%s %d:  %d, Pointer count: %d", "PointerID", i, event.getPointerId(i),
					 pointerCount);
		}
		
		// Frame layouts get one- and two-pointer events forwarded raw and skip the tap logic
		// entirely.
		if(touchedView instanceof FrameLayout) {
			if(pointerCount == 1 || pointerCount == 2) {
				if(null != tapCallback)
					tapCallback.onMotionEvent(event);
				return;
			}
		}
		
		// Two-pointer events are always forwarded raw, so isMultiTouch below only sees three or
		// more pointers.
		if(pointerCount == 2) {
			if(null != tapCallback)
				tapCallback.onMotionEvent(event);
			return;
		}
		
		if(isMultiTouch(event)) {
			//Third pointer down
			if(event.getAction() == 517 && null != tapCallback)
				tapCallback.onViewPointerUp(touchedView);
			
			//Second pointer down
			if(event.getAction() == 261 && null != tapCallback) {
				tapCallback.onViewDown(touchedView);
			}
			
			return;
		}
		
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handleTouchAction(event.getAction());
				break;
			case MotionEvent.ACTION_UP:
				handleTouchUp();
				break;
			case MotionEvent.ACTION_MOVE:
				handleTouchAction(event.getAction());
				break;
			default:
				break;
		}
	}
}
