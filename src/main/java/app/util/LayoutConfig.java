/*
 * Holds camera and encoding settings as public int fields. They cover preview and capture size,
 * frame rate, bitrate, image tuning, tint, crop, rotation and flash. Instances can be passed
 * through Java serialization.
 */
package app.util;

import java.io.Serializable;

public class LayoutConfig implements Serializable {
	public int previewWidth;
	public int previewHeight;
	public int captureWidth;
	public int captureHeight;
	public int frameRate;
	public int bitrate;
	public int keyFrameInterval;
	public int quality;
	public int zoom;
	public int focus;
	public int iso;
	public int shutterSpeed;
	public int exposure;
	public int gain;
	public int gamma;
	public int brightness;
	public int contrast;
	public int saturation;
	public int hue;
	public int sharpness;
	public int whiteBalance;
	public int denoise;
	public int tintRed;
	public int tintGreen;
	public int tintBlue;
	public int cropLeft;
	public int cropTop;
	public int cropRight;
	public int cropBottom;
	public int rotation;
	public int flashMode;

	/**
	 * Leaves every field at 0.
	 */
	public LayoutConfig() {
		super();
	}

	/**
	 * Sets only the size, rate, bitrate, key frame interval, quality, zoom, focus, iso, shutter
	 * speed and flash fields. Exposure through denoise, the tint, crop and rotation fields keep
	 * Java's default 0.
	 */
	public LayoutConfig(int previewWidth,
						int previewHeight,
						int captureWidth,
						int captureHeight,
						int frameRate,
						int bitrate,
						int keyFrameInterval,
						int quality,
						int zoom,
						int focus,
						int iso,
						int shutterSpeed,
						int flashMode) {
		super();
		this.previewWidth = previewWidth;
		this.previewHeight = previewHeight;
		this.captureWidth = captureWidth;
		this.captureHeight = captureHeight;
		this.frameRate = frameRate;
		this.bitrate = bitrate;
		this.keyFrameInterval = keyFrameInterval;
		this.quality = quality;
		this.zoom = zoom;
		this.focus = focus;
		this.iso = iso;
		this.shutterSpeed = shutterSpeed;
		this.flashMode = flashMode;
	}

}
