/*
 * Splits a requested zoom between the hardware camera and a leftover display scale. zoomTo clamps
 * the request to the range from minZoom to 40, sets the camera to the largest supported ratio not
 * above it, and stores the rest as scale, the request divided by the camera zoom. attach must run
 * first: it sets the camera and may set the static minZoom, which every instance shares and which
 * stays 0 until then. The static helpers read the camera's zoom ratios, given in percent, through
 * reflective List calls.
 */
package app.util;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public class ZoomController {
    private static final float MAX_ZOOM = 40.0f;
    /**
     * Static, so attach on one instance changes clamping for all instances; it stays 0 until
     * attach reaches one of its cases.
     */
    private static float minZoom;
    private static final int NO_INDEX = -1;
    private static final String TAG;
    private Camera camera;
    /**
     * Part of the requested zoom that the camera cannot reach, as a factor; 1 means the camera
     * covers all of it.
     */
    private float scale;
    /**
     * Last clamped zoom; it starts at 0, so scaleZoom before any zoomTo yields minZoom.
     */
    private float zoom;

    static {
        TAG = null;
    }

    public ZoomController() {
        this.scale = 1.0f;
    }

    /**
     * Example: a request of 10 with a maximum camera ratio of 4.0 applies 4.0 to the camera and
     * sets scale to 2.5; with no camera the maximum is 1.0, so the scale carries the whole
     * request.
     */
    private void updateZoom(float targetZoom) {
        float maxZoomRatio = ZoomController.getMaxZoomRatio(this.camera);
        float zoom = Math.min(targetZoom, maxZoomRatio);
        this.applyToCamera(zoom);
        this.setScale(targetZoom / zoom);
    }

    private void setScale(float scale) {
        this.scale = scale;
    }

    private void applyToCamera(float zoom) {
        ZoomController.setCameraZoom(this.camera, zoom);
    }

    // Index of the largest supported zoom ratio that is not above the requested zoom.
    public static int findZoomIndex(Camera camera, float zoom) {
        try {
            List<Integer> zoomRatios = camera.getParameters().getZoomRatios();
            if (zoomRatios == null) {
                return -1;
            }
            // Converting to percent lets the factor be compared with the integer ratios; 2.5
            // becomes 250.
            int percent = ZoomController.toPercent(zoom);
            int bestZoom = 0;
            int bestIndex = 0;
            int cursor = 0;
            while (true) {
                int size;
                try {
                    size = ((Integer) Class.forName("java.util.List").getMethod("size", new Class[0]).invoke(zoomRatios, new Object[0])).intValue();
                }
                catch (Throwable throwable) {
                    throw throwable.getCause();
                }
                if (cursor >= size) {
                    return bestIndex;
                }
                Object ratio;
                try {
                    ratio = Class.forName("java.util.List").getMethod("get", Integer.TYPE).invoke(zoomRatios, cursor);
                }
                catch (Throwable throwable) {
                    throw throwable.getCause();
                }
                int zoomPercent = (Integer) ratio;
                // A ratio equal to the request is taken. If no ratio is at or below it, index 0 is
                // returned. Example: ratios [100, 200, 300] with zoom 3.0 give index 2.
                if (zoomPercent > bestZoom && zoomPercent <= percent) {
                    bestZoom = zoomPercent;
                    bestIndex = cursor;
                }
                cursor++;
            }
        }
        catch (Throwable throwable) {
            // Exceptions from the reflective calls, checked ones included, leave this method
            // unwrapped through rethrow.
            throw ZoomController.rethrow(throwable);
        }
    }

    private static float toZoomFactor(int percent) {
        return (float)percent / 100.0f;
    }

    private static int toPercent(float factor) {
        // Truncates toward zero, so 2.999 becomes 299, not 300.
        return (int)(factor * 100.0f);
    }

    public static float getMaxZoomRatio(Camera camera) {
        try {
            if (camera == null) {
                return 1.0f;
            }
            List<Integer> zoomRatios = camera.getParameters().getZoomRatios();
            if (zoomRatios == null) {
                return 1.0f;
            }
            int lastIndex;
            try {
                // The last entry of the ratio list is read as the camera's maximum; a list ending
                // in 400 gives 4.0.
                lastIndex = ((Integer) Class.forName("java.util.List").getMethod("size", new Class[0]).invoke(zoomRatios, new Object[0])).intValue() - 1;
            }
            catch (Throwable throwable) {
                throw throwable.getCause();
            }
            Object maxRatio;
            try {
                maxRatio = Class.forName("java.util.List").getMethod("get", Integer.TYPE).invoke(zoomRatios, lastIndex);
            }
            catch (Throwable throwable) {
                throw throwable.getCause();
            }
            return ZoomController.toZoomFactor(((Integer) maxRatio).intValue());
        }
        catch (Throwable throwable) {
            throw ZoomController.rethrow(throwable);
        }
    }

    public static void setCameraZoom(Camera camera, float targetZoom) {
        // With no camera the whole zoom is kept as scale, as getMaxZoomRatio allows for.
        if (camera == null) {
            return;
        }
        int zoomIndex = ZoomController.findZoomIndex(camera, targetZoom);
        Camera.Parameters parameters = camera.getParameters();
        // Skipping setParameters when the index is unchanged avoids writing the parameters again
        // on repeated calls at the same zoom level.
        boolean same = zoomIndex == parameters.getZoom();
        if (same) {
            return;
        }
        parameters.setZoom(zoomIndex);
        // A rejected setParameters is only logged, so no exception reaches zoomTo and the scale is
        // still computed.
        try {
            camera.setParameters(parameters);
        }
        catch (Exception e) {
            Log.e(TAG, "_setZoom: FAILED");
        }
    }

    public float getScale() {
        return this.scale;
    }

    public boolean hasNoCamera() {
        return this.camera == null;
    }

    public void attach(Activity activity, Camera camera) {
        this.camera = camera;
        int minZoomLevel = MercurySettingsStore.loadSettings(activity).minimumZoom;

        // Settings 0, 1 and 2 map to minimum zooms 1, 2 and 3; any other value leaves minZoom as
        // it was. When TouchUtils.isModelHt7() is true, the setting is ignored and case 0 applies.
        switch (TouchUtils.isModelHt7() ? 0 : minZoomLevel) {
            case 0: {
                minZoom = 1f;
                break;
            }
            case 1: {
                minZoom = 2f;
                break;
            }
            case 2: {
                minZoom = 3f;
                break;
            }
            default:
                break;
        }

        // Checked after the switch, so it overrides any value chosen there.
        if (TouchUtils.hasCbrDataFile()) {
            minZoom = 1.6f;
        }
    }

    public float zoomTo(float targetZoom) {
        float zoom = ZoomController.clampZoom(targetZoom);
        this.updateZoom(zoom);
        this.zoom = zoom;
        return this.zoom;
    }

    public static float clampZoom(float zoom) {
        // Example: 50 gives 40 and 0.5 gives minZoom; before attach, when minZoom is 0, only the
        // upper bound takes effect.
        return Math.max(Math.min(zoom, MAX_ZOOM), minZoom);
    }

    public float scaleZoom(float scaleFactor) {
        try {
            // Multiplies the last clamped zoom, so factors compound: zoom 2 with factor 1.5 goes
            // to 3, then to 4.5. Any exception is logged and yields 0.0f.
            return this.zoomTo(scaleFactor * this.zoom);
        }
        catch (Exception ex) {
            DebugTimer.logMessage("Failed");
            return 0.0f;
        }
    }

    public float scaleMaxZoom(float scaleFactor) {
        try {
            // The factor applies to MAX_ZOOM, so a factor of 0.25 requests a zoom of 10.
            return this.zoomTo(scaleFactor * this.getMaxZoom());
        }
        catch (Exception ex) {
            DebugTimer.logMessage("Failed");
            return 0.0f;
        }
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public float getMinZoom() {
        try {
            return minZoom;
        }
        catch (Exception ex) {
            DebugTimer.logMessage("Failed");
            return 0.0f;
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
