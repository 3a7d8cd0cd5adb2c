package app.util;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The USB camera screen: it finds the USB camera plugged in, connects to it once the user allows
 * it, and records what the camera shows to a video file. A long press on the camera view turns the
 * camera's preview on and off.
 */
public class CameraActivity extends Activity {
    static boolean DEBUG = false;

    /** Told when USB cameras are found and when one is connected. */
    interface DeviceListener {
        void onDevicesFound();

        void onDeviceConnected();
    }

    UvcCamera camera;
    UsbDeviceMonitor deviceMonitor;
    DeviceListener listener;
    CameraHandler cameraHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        findViewById(R.id.camera_view).setOnLongClickListener(new CameraLongClickListener(this));
        camera = new UvcCamera();
        cameraHandler = new CameraHandler(this);
        deviceMonitor = new UsbDeviceMonitor(this, new UsbConnectionListener(this));
        listener = new DeviceListener() {
            @Override
            public void onDevicesFound() {
                List<UsbDevice> devices = deviceMonitor.getDevices();
                // With exactly one device, permission is asked at once. Otherwise the user picks
                // from a dialog, which also appears when the list is empty.
                if (devices.size() == 1) {
                    deviceMonitor.requestPermission(devices.get(0));
                } else {
                    new UsbDeviceDialog(CameraActivity.this, devices, deviceMonitor::requestPermission).show();
                }
            }

            @Override
            public void onDeviceConnected() {
                // Recording begins as soon as a camera connects.
                cameraHandler.callbacks.startRecording();
            }
        };
        updateUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the monitor listens only while the screen is
        // started.
        deviceMonitor.register();
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends any recording. A new one starts on the next connection.
        cameraHandler.callbacks.stopRecording();
        deviceMonitor.unregister();
        super.onStop();
    }

    /** The camera view says whether a camera is connected. */
    void updateUi() {
        View view = findViewById(R.id.camera_view);
        // The state is carried in the view's tag, not its text.
        view.setTag(camera.isOpened() ? "Camera connected" : "No camera");
    }

    /** Runs on the main thread; message 7 says a recording is in its file. */
    static class CameraHandler extends Handler {
        /**
         * Weak, so pending messages do not keep a destroyed activity. handleMessage checks for
         * null.
         */
        final WeakReference<CameraActivity> activity;
        final EncoderCallbacks callbacks;

        CameraHandler(CameraActivity activity) {
            // Bound to the main looper, so the Toast is shown on the main thread whoever posts the
            // message.
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
            this.callbacks = new EncoderCallbacks(this);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraActivity parent = activity.get();
            // After the activity is gone, message 7 is dropped.
            if (msg.what == 7 && parent != null) {
                Toast.makeText(parent, "Recorded " + msg.obj, Toast.LENGTH_SHORT).show();
            }
        }

        /** Records the camera's frames to a video file. */
        static class EncoderCallbacks {
            final WeakReference<CameraActivity> activity;
            final Handler handler;
            boolean encoding;
            MediaEncoderVideo encoder;

            EncoderCallbacks(CameraHandler handler) {
                this.handler = handler;
                this.activity = handler.activity;
            }

            void startRecording() {
                // Any current recording is ended first, so a second start closes the earlier file
                // before opening a new one.
                stopRecording();
                CameraActivity parent = activity.get();
                File movies = parent.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                movies.mkdirs();
                try {
                    // The millisecond time gives each recording its own file, such as
                    // camera_<millis>.mp4.
                    encoder = new MediaEncoderVideo(new File(movies, "camera_" + System.currentTimeMillis() + ".mp4").getPath(),
                            new EncoderStateListener(this), UvcCamera.WIDTH, UvcCamera.HEIGHT);
                    parent.camera.setFrameCallback(new FrameDataListener(this));
                } catch (IOException e) {
                    encoder = null;
                }
            }

            void stopRecording() {
                if (encoder != null) {
                    // The frame callback is cleared before the encoder stops, so no frame reaches
                    // a stopping encoder.
                    activity.get().camera.setFrameCallback(null);
                    MediaEncoderVideo stopping = encoder;
                    // Cleared before stop(), so a call back into stopRecording during stop finds
                    // nothing to stop.
                    encoder = null;
                    stopping.stop();
                }
            }

            /** Nothing more is recorded. */
            void finish() {
                // The camera's frame callback is left as it is.
                encoder = null;
                encoding = false;
            }
        }
    }
}
