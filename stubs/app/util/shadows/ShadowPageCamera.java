/*
 * Stand-in for the device's camera under Robolectric: the page in front of the lens is the image
 * file that the run names in the system property "camera.page"; taking a picture hands its bytes
 * to the JPEG callback.
 */
package app.util.shadows;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowPageCamera extends ShadowCamera {
    @RealObject
    private Camera realCamera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Callbacks run here at once, unlike android.hardware.Camera, which delivers them later.
        if (shutter != null) {
            shutter.onShutter();
        }
        String page = System.getProperty("camera.page");
        byte[] picture = null;
        try {
            picture = page != null ? Files.readAllBytes(Paths.get(page)) : null;
        } catch (IOException e) {
            picture = null;
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, realCamera);
        }
    }
}
