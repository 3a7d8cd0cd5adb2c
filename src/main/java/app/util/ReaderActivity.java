package app.util;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.raltedex.mercurysettings.MercurySettingsActivity;

import java.io.File;

/**
 * The page reader. It first installs the OCR engine's data, then shows the camera screen; a
 * picture taken, or one chosen in the gallery, opens on the reading screen. Every control speaks
 * its name when touched and acts on the confirming tap.
 */
public class ReaderActivity extends ScreenActivity implements GestureListener, FileCopyTask.CopyCompletionListener,
        GalleryLayout.Refreshable, TextureView.SurfaceTextureListener {
    Camera camera;
    ZoomController zoom;
    TapAssistant panel;
    PhotoView reader;
    TouchImageController image;
    GalleryLayout gallery;
    int filter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            panel = ReaderLayoutFactory.createReaderPanel(this, this);
            if (getIntent().hasExtra(CameraHelper.PHOTO_PATH_KEY)) {
                showReading();
            } else {
                new FileCopyTask(this, new OcrPaths(this)).execute();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** The engine's data is in place. */
    @Override
    public void onComplete() {
        try {
            showCamera();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    void showCamera() throws Throwable {
        TextureView preview = new TextureView(this);
        preview.setSurfaceTextureListener(this);
        setContentView(ReaderLayoutFactory.buildReadingControls(this, preview, 1f));
        camera = CameraHelper.releaseAndReopen(camera);
        zoom = new ZoomController();
        zoom.attach(this, camera);
    }

    void showGallery() throws Throwable {
        releaseCamera();
        reader = ReaderLayoutFactory.createReaderView(this);
        setContentView(ReaderLayoutFactory.buildNavigationControls(this, reader, 1f));
        gallery = new GalleryLayout(this, reader);
    }

    /** The picture handed on as KEY_PHOTO_PATH, shown zoomable in its colour scheme. */
    void showReading() throws Throwable {
        reader = ReaderLayoutFactory.createReaderView(this);
        setContentView(ReaderLayoutFactory.buildFullControls(this, reader, 1f));
        image = new TouchImageController();
        image.init(this, reader, filter);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera != null) {
            CameraHelper.startPreview(camera, surface, null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            panel.handleTouchEvent(event);
        } catch (Throwable t) {
            throw rethrow(t);
        }
        return super.dispatchTouchEvent(event);
    }

    /** A finger on a control: its name is spoken. */
    @Override
    public void onSelect(Object view) {
        if (view instanceof NavButton) {
            ((NavButton) view).reportClick((View) view);
        } else if (view instanceof CaptionView) {
            ((CaptionView) view).reportClick((View) view);
        }
    }

    /** The confirming tap: the control acts. */
    @Override
    public void onDismiss(Object view) {
        try {
            act(((View) view).getId());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    void act(int id) throws Throwable {
        switch (id) {
            case UiConstants.TITLE_BACK_ID:
                if (gallery != null || image != null) {
                    gallery = null;
                    image = null;
                    showCamera();
                } else {
                    finish();
                }
                break;
            case UiConstants.READ_IMAGE_ID:
                if (gallery != null) {
                    readPicture(gallery.images.get(gallery.getImageIndex()).getPath());
                } else if (camera != null) {
                    CameraHelper.takePhoto(camera, this);
                }
                break;
            case UiConstants.TOGGLE_LIGHT_ID:
                if (camera != null) {
                    CameraHelper.toggleFlash(camera);
                }
                break;
            case UiConstants.TOGGLE_READING_ID:
                speak(ReaderSettings.toggleReadingMode(this));
                showCamera();
                break;
            case UiConstants.TOGGLE_TABLE_ID:
                speak(ReaderSettings.toggleTableMode(this));
                showCamera();
                break;
            case UiConstants.SETTINGS_2_ID:
                startActivity(new Intent(this, MercurySettingsActivity.class));
                break;
            case UiConstants.LOAD_MODE_ID:
                showGallery();
                break;
            case UiConstants.SAVE_ID:
            case UiConstants.THIRD_BUTTON_ID:
                savePicture();
                break;
            case UiConstants.TOGGLE_COLOR_ID:
                filter = (filter + 1) % 11;
                image.captureAsync(filter, null);
                break;
            case UiConstants.PREV_IMAGE_ID:
                gallery.previous();
                break;
            case UiConstants.NEXT_IMAGE_ID:
                gallery.next();
                break;
            case UiConstants.PREV_FOLDER_ID:
                gallery.previousFolder();
                break;
            case UiConstants.NEXT_FOLDER_ID:
                gallery.nextFolder();
                break;
            case UiConstants.DELETE_OR_PAUSE_ID:
                speak(gallery.deleteCurrent());
                break;
            default:
                break;
        }
    }

    /** Opens the reading screen on a picture, as the camera's hand-off does. */
    void readPicture(String path) {
        startActivity(new Intent(this, ReaderActivity.class).putExtra(CameraHelper.PHOTO_PATH_KEY, path));
    }

    /** Copies the picture being read, or the last one taken, into today's gallery folder. */
    void savePicture() {
        String path = image != null ? PathUtils.getPhotoPath(this) : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "magnitab.jpg").getPath();
        if (new File(path).exists() && FileUtils.copyFile(path, FileUtils.createImageFile().getPath())) {
            speak(getString(R.string.PICTURE_SAVED));
        }
    }

    void speak(String text) {
        SpeechWrapper speech = SpeechWrapper.getInstance(this);
        if (speech != null) {
            speech.speak(text, "");
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onTouch(MotionEvent event) {
    }

    @Override
    public void onLongPress(Object view) {
    }

    @Override
    public void onDoubleTap(Object event) {
    }

    void releaseCamera() {
        if (camera != null) {
            CameraHelper.releaseCamera(camera);
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null && zoom != null && gallery == null && image == null) {
            onComplete();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
