/*
 * Tracks encoder lifecycle for the shared EncoderCallbacks object. Its encoding flag is set when
 * any encoder is prepared and cleared when a MediaEncoderVideo stops.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

/*
 * Listener
 *
 */

class EncoderStateListener implements VideoEncoder.Listener {
	final CameraActivity.CameraHandler.EncoderCallbacks owner;

	EncoderStateListener(CameraActivity.CameraHandler.EncoderCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(VideoEncoder encoder) {
		if (CameraActivity.DEBUG) Log.v("USBCamActivity", "onPrepared:encoder=" + encoder);
		owner.encoding = true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStopped(VideoEncoder encoder) {
		if (CameraActivity.DEBUG) Log.v("CameraThread", "onStopped:encoder=" + encoder);
		// Stops from other encoder types change nothing here, so encoding keeps its previous
		// value.
		if (encoder instanceof MediaEncoderVideo) {
			try {
				owner.encoding = false;
				CameraActivity parent = owner.activity.get();
				String path = encoder.getOutputPath();
				if (!TextUtils.isEmpty(path)) {
					// A non-empty output path is posted to the owner's handler as message 7,
					// carrying the path, after a 1000 ms delay.
					owner.handler.sendMessageDelayed(owner.handler.obtainMessage(7, path), 1000);
				} else
				// no output file: release once the activity is gone
					if (parent == null || parent.isDestroyed()) {
						owner.finish();
					}
			} catch (Exception e) {
				Log.e("USBCamActivity", "onPrepared:", e);
			}
		}
	}

}
