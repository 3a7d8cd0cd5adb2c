/*
 * Stand-in for the UVC camera of the USB camera library, a device that can't be had here. It
 * connects to an opened USB device, toggles its preview, and while previewing gives a frame
 * (640x480, YUV 4:2:0) to the frame callback 30 times a second.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

public class UvcCamera {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UsbDeviceMonitor.DeviceEntry device;
    private boolean previewing;
    private FrameCallback frameCallback;
    private int frameNumber;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (frameCallback != null) {
                byte[] picture = new byte[WIDTH * HEIGHT * 3 / 2];
                java.util.Arrays.fill(picture, (byte) (frameNumber++ * 8));
                frameCallback.onFrameAvailable(ByteBuffer.wrap(picture));
            }
            handler.postDelayed(this, 1000 / 30);
        }
    };

    public void connect(UsbDeviceMonitor.DeviceEntry device) {
        this.device = device;
    }

    public void disconnect() {
        if (previewing) {
            toggle();
        }
        device = null;
    }

    public boolean isOpened() {
        return device != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Starts or stops the preview. */
    public boolean toggle() {
        previewing = !previewing;
        if (previewing) {
            handler.post(frame);
        } else {
            handler.removeCallbacks(frame);
        }
        return previewing;
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }
}
