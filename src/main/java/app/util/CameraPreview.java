/*
 * A camera preview surface: the constructor keeps the given camera and registers the caller's
 * callback on the holder, so that callback receives the surface's create, change and destroy
 * events.
 */
package app.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {

    private SurfaceHolder holder;
    private Camera camera;

    public CameraPreview(Context context, Camera camera, SurfaceHolder.Callback callback) {
        super(context);
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(callback);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

}
