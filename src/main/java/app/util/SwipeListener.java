/*
 * Switches read-aloud on or off from vertical scroll gestures.
 */
package app.util;

import android.view.MotionEvent;

class SwipeListener extends GestureHandler.GestureCallbacks {
	final ZoomScrollView view;
	SwipeListener(ZoomScrollView view) {
		this.view = view;
	}

	
	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A downward finger move turns read-aloud off. An upward or level move scrolls the view 15
		// pixels and turns it on. Returning false leaves the event unconsumed.
		if(e1.getY() < e2.getY()){
		      //User moved Finger from top to bottom of screen
			ReadAloudController.active = false;
		} else {
			view.scrollBy(0, 15);
			ReadAloudController.active = true;
		}
    	return false;
	}
	@Override
    public boolean onDown(MotionEvent e) {
    		
		return super.onDown(e);
    }

}
