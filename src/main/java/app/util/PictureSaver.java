package app.util;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

class PictureSaver implements Camera.PictureCallback {
    private final int zoomLevel;
    private final Activity activity;

    PictureSaver(final int zoomTemp, final Activity activityTemp) {
        zoomLevel = zoomTemp;
        activity = activityTemp;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        Log.e("", "onPictureTaken CALLED");
        File pictureFile = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "magnitab.jpg");
        pictureFile = new File(mediaStorageDir.toString());
        if (pictureFile == null){
            Log.e("", "Error creating media file, check storage permissions:");
            return;
        }
        // Restores the zoom level saved before capture in takePhoto, whether or not the picture
        // is saved.
        try {
            Camera.Parameters params = camera.getParameters();
            params.setZoom(zoomLevel);
            camera.setParameters(params);
        } catch (RuntimeException e) {
            Log.e("", "Zoom not restored" + e);
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            if (data == null) {
                Log.e("", "Data size: NULL");
            } else {
                Log.e("", "Data size: " + String.valueOf(data.length));
            }
            // data is written even when null, which throws and goes to the catch, skipping the
            // viewer launch; the file is closed either way, and deleted when not fully written.
            try {
                fos.write(data);
            } catch (Exception e) {
                pictureFile.delete();
                throw e;
            } finally {
                fos.close();
            }
            AnalyticsTracker.getInstance(activity).flush();

            // Ongoing speech is stopped so the saved or not-installed message is heard.
            SpeechWrapper speech = SpeechWrapper.getInstance(activity);
            if (speech.isSpeaking()) {
                speech.stopSpeaking();
            }
            // The picture is handed on to the reader's reading screen.
            Intent intent = new Intent(activity, ReaderActivity.class);
            if (intent != null) {
                SpeechWrapper.getInstance(activity).speak(
                    activity.getString(R.string.PICTURE_SAVED), "");
                // NEW_TASK and CLEAR_TOP open the reading screen with the photo path passed under
                // PHOTO_PATH_KEY.
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(CameraHelper.PHOTO_PATH_KEY, pictureFile.getAbsolutePath());
                activity.startActivity(intent);
            } else {
                SpeechWrapper.getInstance(activity).speak("ImageViewer not installed", "");
                Toast.makeText(
                    activity, "ImageViewer not installed", Toast.LENGTH_LONG).show();
            }
            Log.e("", "Picture taken");
        } catch (Exception e) {
            Log.e("", "Picture failed" + e.getCause());
            SpeechWrapper.getInstance(activity).speak("Picture failed", "");
            Toast.makeText(activity, "Picture failed", Toast.LENGTH_LONG).show();
        }
    }
}
