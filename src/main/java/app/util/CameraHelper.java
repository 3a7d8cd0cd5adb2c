/*
 * Wraps the legacy android.hardware.Camera API in static helpers for opening, configuring,
 * previewing, capturing and releasing the device camera. Most helpers read the camera's
 * Parameters, change them and write them back with setParameters, so later calls see earlier
 * changes. takePhoto resets zoom, calls configurePictureSize and hands the JPEG to PictureSaver
 * with the zoom level to restore, and configurePictureSize returns a ratio in the form
 * setPreviewSizeForRatio compares. startPreview ends by calling toggleFlash, so each start flips
 * the flash mode. MAX_WIDTH and widthLimit are the only non-constant static state.
 */
package app.util;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraHelper {
    private static final int PREVIEW_CODE = 5038848;
    private static final String LOG_TAG = null;
    private static final int NO_INDEX = -1;
    private static final float DEFAULT_SCALE = 1.0f;
    public static final String PHOTO_PATH_KEY = "KEY_PHOTO_PATH";
    /**
     * Not final, like widthLimit; it seeds widthLimit once at class load, so changing MAX_WIDTH
     * later leaves widthLimit as it was.
     */
    private static int MAX_WIDTH = 4096;
    /**
     * Read only by configurePictureSize, and only when TouchUtils.isModel719v92() is true, where
     * picture sizes wider than it are skipped.
     */
    private static int widthLimit = MAX_WIDTH; // Width limit.

    /**
     * Cancelling first stops any focus run still in progress before the new one starts; a null
     * camera is ignored.
     */
    public static void autoFocus(Camera cam, Camera.AutoFocusCallback callback) {
        if (cam != null) {
            cam.cancelAutoFocus();
            cam.autoFocus(callback);
        }
    }

    // Switches the flash off, or on (torch mode when supported).
    // Returns 1 when switched on, 0 when switched off and -1 when not available.
    public static int toggleFlash(Camera cam) {
        int flashState = NO_INDEX;
        if (cam != null) {
            Camera.Parameters camParameters;
            camParameters = cam.getParameters();
            if (camParameters != null) {
                String flash = camParameters.getFlashMode();
                List<String> flashes;
                flashes = camParameters.getSupportedFlashModes();
                if (flashes == null) {
                    return NO_INDEX;
                }
                boolean hasTorch = false;

                // A mode counts when its name contains "torch", so the search stops at the first
                // such mode.
                for (final Iterator<String> iterator = flashes.iterator(); iterator.hasNext();) {
                    final String flashSetting = iterator.next();
                    if (flashSetting.contains("torch")) {
                        hasTorch = true;
                        break;
                    }
                }
                // Only a mode containing "off" is switched on; every other current mode, such as
                // auto or red-eye, is switched off. With modes [off, on, torch] and current mode
                // off, torch is chosen and 1 returned.
                if (flash.contains("off")) {
                    if (hasTorch) {
                        camParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        camParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                    flashState = 1;
                } else {
                    camParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashState = 0;
                }
                // The mode set above takes effect only through this call.
                cam.setParameters(camParameters);
            }
        }
        return flashState;
    }

    public static boolean isFlashOn(Camera cam) {
        Camera.Parameters camParameters;
        if (cam != null) {
            camParameters = cam.getParameters();
            // A camera without flash, such as a front camera, has no flash mode.
            if (camParameters != null && camParameters.getFlashMode() != null && !camParameters.getFlashMode().contains("off")) {
                // Any mode without "off" counts as on, auto and torch included.
                return true;
            }
        }
        return false;
    }

    public static void releaseCamera(Camera cam) {
        if (cam != null) {
            // Stopping the preview and clearing the callback before release keeps frames from
            // reaching the callback once the camera is gone.
            cam.stopPreview();
            cam.setPreviewCallback(null);
            cam.release();
        }
    }

    public static void releaseCameraWithView(Camera cam, final GLSurfaceView surfaceView) {
        if (cam != null) {
            cam.stopPreview();
            cam.setPreviewCallback(null);
            // GLSurfaceView is itself a SurfaceHolder.Callback of its holder; removing it detaches
            // the view from later surface create, change and destroy events.
            surfaceView.getHolder().removeCallback(surfaceView);
            cam.release();
        }
    }

    // Releases the given camera and opens a new instance.
    public static Camera releaseAndReopen(Camera camera) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        // Returns what openCamera gives, which is null when opening fails, so callers must check.
        return openCamera();
    }

    public static boolean takePhoto(final Camera cam, final Activity activity) {
        if (cam == null) {
            return false;
        }
        cam.cancelAutoFocus();
        Camera.Parameters params = cam.getParameters();
        // The current zoom is saved and reset to 0 before capture; PictureSaver receives the saved
        // level and restores it in onPictureTaken.
        final int zoomLevel = params.getZoom();
        params.setZoom(0);
        cam.setParameters(params);
        configurePictureSize(cam);
        PictureSaver callbackClass = new PictureSaver(zoomLevel, activity);
        try {
            cam.takePicture(null, null, callbackClass);
        } catch (Exception e) {
            Log.e("", "takePicture");
        }
        // True whenever cam is non-null, even when takePicture threw and was only logged; saving
        // happens later on the callback.
        return true;
    }

    // Selects the largest supported picture size and returns its aspect ratio.
    public static double configurePictureSize(final Camera cam) {
        if (cam == null) {
            return 0;
        }
        Camera.Parameters params;
        List <Camera.Size> supportedPictureSizes;
        params = cam.getParameters();
        supportedPictureSizes = params.getSupportedPictureSizes();

        int maxPictureArea = 0;
        // Stays 0 when no size passes the width check, so the first listed size is then used.
        int maxIndex = 0; // Default index.
        for (int i = 0; i < supportedPictureSizes.size(); i++) {
            final Camera.Size size = supportedPictureSizes.get(i);
            final int newMax = size.width * size.height;
            // On that model, sizes 4160x3120 and 3264x2448 with widthLimit 4096 give 3264x2448,
            // since 4160 is over the limit; elsewhere 4160x3120 wins by area.
            if (TouchUtils.isModel719v92()) {
                if (newMax > maxPictureArea && size.width <= widthLimit) { // Default is MAX_WIDTH.
                    maxPictureArea = newMax;
                    maxIndex = i;
                }
            } else {
                if (newMax > maxPictureArea) {
                    maxPictureArea = newMax;
                    maxIndex = i;
                }
            }
        }

        final int bestPictureWidth = supportedPictureSizes.get(maxIndex).width;
        final int bestPictureHeight = supportedPictureSizes.get(maxIndex).height;
        params.setPictureSize(bestPictureWidth, bestPictureHeight);
        // Same width/height division as setPreviewSizeForRatio, so equal reduced ratios compare
        // equal: 4000x3000 and 1440x1080 both yield the double nearest 4/3.
        final double bestPictureRatio = (double) bestPictureWidth / bestPictureHeight;
        try {
            cam.setParameters(params);
        } catch (Exception e) {
            // Failure is ignored.
        }
        // The ratio is returned even when setParameters failed and the size was not applied.
        return bestPictureRatio;
    }

    public static Camera.Size setPreviewSizeForRatio(final Camera cam, final double ratio) {
        if (cam == null) {
            return null;
        }
        final Camera.Parameters params;
        final List<Camera.Size> supportedPreviewSizes;
        params = cam.getParameters();
        supportedPreviewSizes = params.getSupportedPreviewSizes();

        int maxPreviewArea = 0;
        int maxIndex = NO_INDEX;
        Camera.Size size = null;
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            size = supportedPreviewSizes.get(i);
            final int newMax = size.width * size.height;
            final double size_ratio = ((double) (size.width)) / ((double) (size.height));
            // The loop stops at the first listed size whose ratio is exactly equal, so list order,
            // not area, decides the pick; size then holds that entry.
            if (newMax > maxPreviewArea && size_ratio == ratio) {
                maxPreviewArea = newMax;
                maxIndex = i;
                break;
            }
        }

        // With no match the camera parameters are left unchanged.
        if (maxIndex != NO_INDEX) {
            final int bestPreviewWidth = supportedPreviewSizes.get(maxIndex).width;
            final int bestPreviewHeight = supportedPreviewSizes.get(maxIndex).height;
            params.setPreviewSize(bestPreviewWidth, bestPreviewHeight);
            try {
                cam.setParameters(params);
            } catch (Exception e) {
                Log.e(LOG_TAG, "setMaximumPreviewQuality: FAILED");
            }
        }
        return size;
    }

    public static boolean takePictureWithCallback(Camera cam, Activity activity, Camera.PictureCallback callback) {
        if (cam == null) {
            return false;
        }
        try {
            // Like takePhoto, returns true for a non-null camera even when takePicture throws;
            // unlike it, zoom and picture size are left as they are.
            cam.takePicture(null, null, callback);
        } catch (Exception e) {
            Log.e("", "takePicture");
        }
        return true;
    }

    private static Camera openCamera() {
        int cameraId = -1;
        Camera cam = null;
        // Camera.open throws when the camera is in use or cannot be opened; that is logged and
        // null returned.
        try {
            cameraId = CameraHelper.findCameraId();
            cam = Camera.open(cameraId);
        } catch (Exception e) {
            Log.e(LOG_TAG, "getCameraInstance: FAILED");
        }
        return cam;
    }

    static int findCameraId() {
        final int numberOfCameras = Camera.getNumberOfCameras();
        // Stays 0 when no camera reports back or front facing, or when none exist.
        int cameraId = 0;
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // The first back camera wins at once; a front camera is only kept as a fallback and a
        // later one overwrites an earlier, so [front, back] gives 1 and [front, front] gives 1.
        for (int index = 0; index < numberOfCameras; index++) {
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = index;
                break;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = index;
            }
        }
        Log.e(LOG_TAG, "Camera ID: " + String.valueOf(cameraId));
        return cameraId;
    }

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // Compensate the mirror
            Log.e(LOG_TAG, String.valueOf(info.orientation));
        } else {  // Back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        // The preview turns 180 degrees when the stored orientation setting is 1 or
        // TouchUtils.hasCbrDataFile() is true, and setRotation(180) also rotates the saved JPEG;
        // otherwise only the preview is set to 0.
        if (MercurySettingsStore.loadSettings(activity).orientation == 1 || TouchUtils.hasCbrDataFile()) {
            camera.setDisplayOrientation(180);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(180);
            camera.setParameters(parameters);
        } else {
            camera.setDisplayOrientation(0);
        }
    }

    // Allocates a callback buffer from the preview width and the preview format.
    public static byte[] createPreviewBuffer(Camera camera) {
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        int size = previewSize.width * previewSize.width;
        // Multiplying before the division by 8 keeps formats with 12 bits per pixel exact: NV21 at
        // width 640 gives 640*640*12/8 = 614400 bytes.
        size = size * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;
        return new byte[size];
    }

    public static void startPreview(Camera camera, SurfaceTexture surface,
                                    Camera.PreviewCallback callback) {
        try {
            // A failure here is only printed, and configuration continues.
            camera.setPreviewTexture(surface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Camera.Parameters parameters = camera.getParameters();
        // Rates are in thousandths of a frame per second: 60000 to 60000 fixes 60 fps, and 1000 to
        // 30000 allows 1 to 30 fps.
        if (TouchUtils.hasCbrDataFile()) {
            setPreviewFpsRange(parameters, 60 * 1000, 60 * 1000);
        } else {
            setPreviewFpsRange(parameters, 1000, 30 * 1000);
        }
        // Set preview/recording size
        parameters.setPreviewSize(1280, 720);
        // With setPreviewCallbackWithBuffer frames arrive only while a queued buffer is free, so
        // the callback must hand this buffer back with addCallbackBuffer to keep receiving them;
        // for NV21 it holds 1280*720*12/8 = 1382400 bytes.
        if (callback != null) {
            int size = 1280 * 720;
            size = size * ImageFormat.getBitsPerPixel(
                    parameters.getPreviewFormat()) / 8; // Buffer for one 1280 * 720 frame.
            byte[] buf = new byte[size];
            camera.addCallbackBuffer(buf);
            camera.setPreviewCallbackWithBuffer(callback);
        }

        // The recording hint is skipped on that one model.
        if (!TouchUtils.isModel719v92()) {
            parameters.setRecordingHint(true);
        }
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(false);
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        List<Camera.Area> focusAreas = new ArrayList<>();
        // Camera.Area coordinates run from -1000 to 1000, so this rectangle covers the whole view,
        // and 1000 is the highest weight.
        Rect areaRect = new Rect(-1000, -1000, 1000, 1000);
        focusAreas.add(new Camera.Area(areaRect, 1000));
        parameters.setFocusAreas(focusAreas);
        // All settings above reach the camera in this one call.
        camera.setParameters(parameters);
        // Runs after setParameters, since toggleFlash reads and writes the parameters itself; done
        // earlier, the old flash mode held in parameters would be written back here. The flash
        // flips from its current mode, so a camera with flash off starts with it on.
        toggleFlash(camera);
    }

    /** Sets the frame rate range only when the camera lists it, as setParameters throws on any other. */
    private static void setPreviewFpsRange(Camera.Parameters parameters, int min, int max) {
        // Only an exact supported pair is set; with no match the camera keeps its current range.
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (range[0] == min && range[1] == max) {
                parameters.setPreviewFpsRange(min, max);
            }
        }
    }
}
