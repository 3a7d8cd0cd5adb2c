/*
 * Passes each available frame buffer to the owner's current encoder, calling prepareFrame before
 * encodeFrame.
 */
package app.util;

import java.nio.ByteBuffer;

/*
 * Listener
 *
 */

class FrameDataListener implements FrameCallback {
	final CameraActivity.CameraHandler.EncoderCallbacks owner;

	FrameDataListener(CameraActivity.CameraHandler.EncoderCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void onFrameAvailable(ByteBuffer buffer) {
		// Frames that arrive while no encoder is set are dropped.
		if(owner.encoder != null) {
			owner.encoder.prepareFrame();
			owner.encoder.encodeFrame(buffer);
		}
	}

}
