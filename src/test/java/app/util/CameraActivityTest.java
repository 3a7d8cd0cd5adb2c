/*
 * Robolectric tests of CameraActivity with simulated USB devices. One camera present at startup is
 * opened, previewed and recorded, and its file is written on stop. A camera plugged in later is
 * opened and then closed when unplugged, and replugging finishes the earlier recording. With two
 * cameras, a picker appears, and nothing opens until OK is pressed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void findsTheCameraConnectsTogglesRecordsAndStops() {
        // The device is attached before setup, so the activity finds it at startup.
        Launch.attachUsbDevice("/dev/bus/usb/001/002");
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        Launch.settle();
        assertEquals("USB_DEVICE_ATTACHED", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.camera.isOpened());
        // Holding the camera view must start both preview and encoding.
        Launch.hold(activity, activity.findViewById(R.id.camera_view));
        assertTrue(activity.camera.isPreviewing());
        assertTrue(activity.cameraHandler.callbacks.encoding);
        String path = activity.cameraHandler.callbacks.encoder.getOutputPath();
        // Pausing and stopping end the recording; after settling, the file must be non-empty and a
        // toast must name its path.
        controller.pause().stop();
        Launch.settle();
        assertTrue(new File(path).length() > 0);
        assertEquals("Recorded " + path, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewDeviceIsReportedAsAttachedAndAnUnpluggedOneAsDetached() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Launch.settle();
        assertFalse(activity.camera.isOpened());
        Launch.attachUsbDevice("/dev/bus/usb/001/003");
        // Advances main-looper time by three seconds so that delayed work posted after the attach
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("USB_DEVICE_ATTACHED", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.camera.isOpened());
        // The first recording's path, checked after the replug.
        String first = activity.cameraHandler.callbacks.encoder.getOutputPath();
        Launch.detachUsbDevices();
        // There is no idle before these checks, so the toast and the closing must happen during
        // the detach itself.
        assertEquals("USB_DEVICE_DETACHED", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.camera.isOpened());
        // Plugged in again, a new recording starts once the one before is finished.
        Launch.attachUsbDevice("/dev/bus/usb/001/003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Launch.settle();
        // showedToast searches all toasts, because later ones may have followed the recorded-path
        // toast.
        assertTrue(ShadowToast.showedToast("Recorded " + first));
    }

    @Test
    public void withTwoCamerasTheUserPicksOne() {
        Launch.attachUsbDevice("/dev/bus/usb/001/002");
        Launch.attachUsbDevice("/dev/bus/usb/001/004");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Launch.settle();
        // With two cameras, none is opened until the user chooses one.
        assertFalse(activity.camera.isOpened());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the spinner's default selection, which is the first item.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();
        assertTrue(activity.camera.isOpened());
    }
}
