/*
 * A SurfaceHost that exposes its SurfaceTexture, an encoder setter, its capture state and a bitmap
 * snapshot.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

public interface VideoFrameSource extends SurfaceHost {
    void setVideoEncoder(VideoEncoder encoder);
    SurfaceTexture getSurfaceTexture();
    boolean isCapturing();
    Bitmap captureBitmap();
}
