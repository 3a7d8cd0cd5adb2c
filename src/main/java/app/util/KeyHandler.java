/*
 * Turns key down, press and release events into callback calls, with two flags keeping state
 * between calls. onTrackDown starts tracking, onPressed marks a press, and onReleased decides
 * which callback fires.
 */
package app.util;

import android.view.KeyEvent;

public class KeyHandler {

	private static final String TAG = "MainActivity";

	static boolean enabled = false;

	private boolean pressed;
	private boolean tracking;

	KeyCallback callback;

	public KeyHandler(KeyCallback callback) {
		this.callback = callback;
	}

	public static boolean isBackKey(KeyEvent keyEvent) {
		return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK;
	}

	public boolean onTrackDown(int keyCode, KeyEvent event) {
		event.startTracking();
		tracking = true;
		return true;
	}

	public boolean onPressed(int keyCode, KeyEvent event) {
		pressed = true;
		return callback.onPress(event);
	}

	/**
	 * A press takes priority: a long-press release returns true without clearing pressed, and a
	 * normal release clears it and calls onRelease. Tracking alone gives a single tap; with
	 * neither flag set the result is false.
	 */
	public boolean onReleased(int keyCode, KeyEvent event) {
		if (pressed) {
			if (event.isLongPress()) {
				return true;
			} else {
				pressed = false;
				return callback.onRelease(event);
			}
		} else if (tracking) {
			tracking = false;
			return callback.onSingleTap(event);
		} else
			return false;
	}

	public interface KeyCallback {

		boolean onPress(KeyEvent event);

		boolean onRelease(KeyEvent event);

		boolean onSingleTap(KeyEvent event);

	}

}
