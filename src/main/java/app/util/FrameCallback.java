package app.util;

import java.nio.ByteBuffer;

/** Given each frame the USB camera captures. */
public interface FrameCallback {
    /**
     * Set and cleared on UvcCamera through setFrameCallback by the recorder.
     */
    void onFrameAvailable(ByteBuffer frame);
}
