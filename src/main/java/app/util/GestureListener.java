package app.util;

import android.view.MotionEvent;

/*
 * Listener for touch and item gestures.
 */
public interface GestureListener
{
	/**
	 * Covers raw touches plus select, dismiss, long-press and double-tap on items.
	 */
	void onTouch(MotionEvent _event);
	void onSelect(Object _item);
	void onDismiss(Object _item);
	void onLongPress(Object _item);
	void onDoubleTap(Object _event);
}
