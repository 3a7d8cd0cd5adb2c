/*
 * Handles long presses on the camera view by toggling the owning activity's camera, but only while
 * that camera is opened.
 */
package app.util;

import android.view.View;

/*
 * Listener
 *
 */

class CameraLongClickListener implements View.OnLongClickListener {
	final CameraActivity owner;

	CameraLongClickListener(CameraActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(final View view) {
		boolean handled = false;
		switch (view.getId()) {
		case R.id.camera_view:
			if (owner.camera.isOpened()) {
				owner.camera.toggle();
				handled = true;
			}
			break;
		}
		// False for any other view or for a closed camera, so the long press is left unconsumed.
		return handled;
	}
}
