/*
 * Drives a camera-based page reader through screens that replace one another in one activity.
 * Without a photo path in the intent it first runs FileCopyTask, whose onComplete shows the camera
 * preview. With a path it opens the reading screen, where a ReadingController recognises the
 * picture and reads it aloud. Touches go through the TapAssistant panel: onSelect speaks a
 * control's name, and onDismiss runs act on its id. Which of camera, gallery, image, view and
 * controller are null shows which screen is up, and act and onResume branch on that.
 */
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
        GalleryLayout.Refreshable, TextureView.SurfaceTextureListener, ControlsListener {
    /**
     * Held only while the camera screen is up; released on pause and when the gallery opens, and
     * reopened by showCamera.
     */
    Camera camera;
    ZoomController zoom;
    TapAssistant panel;
    PhotoView reader;
    TouchImageController image;
    GalleryLayout gallery;
    /**
     * Index of the colour scheme; act cycles it through 0 to 10.
     */
    int filter;
    /**
     * The reading screen's presenter: a ReadingModePresenter for wrapped text or the
     * TouchImageController for the picture; null when no reading screen shows.
     */
    ReadingCallback view;
    ReadingController controller;
    /**
     * True while togglePause has reading stopped; showReading and onLongPress clear it.
     */
    boolean paused;
    /**
     * Set by onLongPress; the next READ_IMAGE_ID action only clears it instead of acting.
     */
    boolean touchRead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Built before any screen because dispatchTouchEvent hands every touch to the panel.
            panel = ReaderLayoutFactory.createReaderPanel(this, this);
            // An intent with a photo path, such as one from readPicture, skips the engine data
            // install.
            if (getIntent().hasExtra(CameraHelper.PHOTO_PATH_KEY)) {
                showReading();
            } else {
                // Copies the engine's data in the background; its onComplete then shows the
                // camera.
                new FileCopyTask(this, new OcrPaths(this)).execute();
            }
        } catch (Throwable t) {
            // rethrow passes checked throwables out as they are, without wrapping.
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
        // Any camera still held is released and a new one opened before the zoom controller
        // attaches; the preview starts once the TextureView's surface is available.
        camera = CameraHelper.releaseAndReopen(camera);
        zoom = new ZoomController();
        zoom.attach(this, camera);
    }

    void showGallery() throws Throwable {
        // The gallery replaces the preview, so the camera is released before its view is built.
        releaseCamera();
        reader = ReaderLayoutFactory.createReaderView(this);
        setContentView(ReaderLayoutFactory.buildNavigationControls(this, reader, 1f));
        gallery = new GalleryLayout(this, reader);
    }

    /**
     * The picture handed on as KEY_PHOTO_PATH is recognised and read aloud: on the picture
     * (reading mode 1), zoomable in its colour scheme, or as wrapped text (reading mode 0).
     */
    void showReading() throws Throwable {
        // The colour schemes need OpenCV, loaded in the background before the first one is asked for.
        BitmapUtils.runAsync(this, () -> { });
        String photo = PathUtils.getPhotoPath(this);
        // Copies the chosen photo to the OCR input path unless it already is that file.
        if (!photo.equals(PathUtils.getInputFilePath(this))) {
            FileUtils.copyFile(photo, PathUtils.getInputFilePath(this));
        }
        // Reading mode 0 shows an editable text view; any other value shows the picture in a
        // zoomable view with the current filter.
        if (ReaderSettings.loadState(this).readingMode == 0) {
            android.widget.EditText text = ReaderLayoutFactory.createTextEditor(this);
            setContentView(ReaderLayoutFactory.buildEditorControls(this, text, 1f));
            view = new ReadingModePresenter(this, text, ReaderSettings.loadState(this).colorMode);
        } else {
            reader = ReaderLayoutFactory.createReaderView(this);
            reader.setControlsListener(this);
            setContentView(ReaderLayoutFactory.buildFullControls(this, reader, 1f));
            image = new TouchImageController();
            image.init(this, reader, filter);
            view = image;
        }
        // Each call builds a new controller, which gets the view through readAloud before start.
        // paused is cleared because reading begins running.
        controller = new ReadingController(this, new ReadingListener());
        controller.readAloud = view;
        paused = false;
        controller.start();
    }

    /** Tells the reading view what is read; speech reports come on the engine's thread. */
    class ReadingListener implements ControllerListener {
        @Override
        public void onStop() {
            // Every report is posted to the UI thread because views may only be changed there.
            runOnUiThread(() -> view.onToggle(false));
        }

        @Override
        public void onSave() {
        }

        @Override
        public void onHighlight(TextLayout layout, int start, int length) {
            runOnUiThread(() -> {
                try {
                    view.showRegion(layout);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        }

        @Override
        public void onEnd() {
            runOnUiThread(() -> view.onToggle(false));
        }

        @Override
        public void onSpeakStart() {
            runOnUiThread(() -> view.onToggle(true));
        }

        @Override
        public void onTextReady() {
            // Shows the save-text control once recognised text exists; act's SAVE_TEXT_ID case
            // then uses controller without a null check.
            runOnUiThread(() -> findViewById(UiConstants.SAVE_TEXT_ID).setVisibility(View.VISIBLE));
        }
    }

    /** Pause, or go on from where reading stopped. */
    void togglePause() throws Throwable {
        // Reached from act only on branches where a reading screen exists.
        if (paused) {
            controller.resume();
        } else {
            controller.stop();
        }
        paused = !paused;
    }

    /** Touch and hold a word on the picture: reading goes on from there. */
    @Override
    public void onLongPress(MotionEvent event) {
        // Acts only while a reading controller exists; a long press also unpauses reading.
        if (controller != null) {
            touchRead = true;
            paused = false;
            try {
                controller.onTouch(reader, event);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }
    }

    @Override
    public void onSingleTap(MotionEvent event) {
    }

    /** The volume keys zoom the picture, or size the wrapped text. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        try {
            // Returning true consumes the key, so the system volume is not changed. Other keys,
            // and any key while no reading view exists, get the default handling.
            if (view != null && keyCode == android.view.KeyEvent.KEYCODE_VOLUME_UP) {
                view.zoomIn();
                return true;
            }
            if (view != null && keyCode == android.view.KeyEvent.KEYCODE_VOLUME_DOWN) {
                view.zoomOut();
                return true;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface can arrive after onPause has released the camera, so the preview starts only
        // on a held camera.
        if (camera != null) {
            CameraHelper.startPreview(camera, surface, null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // The panel sees every touch first, and normal dispatch to the views still follows.
            panel.handleTouchEvent(event);
        } catch (Throwable t) {
            throw rethrow(t);
        }
        return super.dispatchTouchEvent(event);
    }

    /** A finger on a control: its name is spoken. */
    @Override
    public void onSelect(Object view) {
        // Only NavButton and CaptionView controls speak; other objects are ignored.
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
            // The object is cast to View, so anything else throws ClassCastException.
            act(((View) view).getId());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Maps a control id to an action. Several ids mean different things depending on which screen
     * fields are set, checked in the order written.
     */
    void act(int id) throws Throwable {
        switch (id) {
            case UiConstants.TITLE_BACK_ID:
                // Back stops and drops the reading controller. It returns to the camera from any
                // other screen, or closes the activity when only the camera screen was up.
                if (controller != null) {
                    controller.stop();
                    controller.cancelTimer();
                    controller = null;
                }
                if (gallery != null || image != null || view != null) {
                    gallery = null;
                    image = null;
                    view = null;
                    showCamera();
                } else {
                    finish();
                }
                break;
            case UiConstants.READ_IMAGE_ID:
                // Order matters: a pending long-press flag wins. Then the picture reader pauses,
                // the text reader cycles the colour scheme, the gallery reads a picture or reports
                // none, and last the camera takes a photo.
                if (touchRead) {
                    touchRead = false;
                } else if (image != null) {
                    togglePause();
                } else if (view != null) {
                    // Eleven schemes wrap around: from 10 the next is (10 + 1) % 11 = 0.
                    filter = (filter + 1) % 11;
                    view.decodeScaled(filter);
                } else if (gallery != null && !gallery.hasImages()) {
                    speak(getString(R.string.NO_IMAGES));
                } else if (gallery != null) {
                    readPicture(gallery.images.get(gallery.getImageIndex()).getPath());
                } else if (camera != null) {
                    CameraHelper.takePhoto(camera, this);
                }
                break;
            case UiConstants.TOGGLE_LIGHT_ID:
                if (gallery != null) {
                    gallery.saveCaption();
                } else if (camera != null) {
                    CameraHelper.toggleFlash(camera);
                }
                break;
            case UiConstants.TOGGLE_READING_ID:
                // Both toggles speak the setting text that ReaderSettings returns and rebuild the
                // camera screen.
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
            // Both ids save the picture.
            case UiConstants.THIRD_BUTTON_ID:
                savePicture();
                break;
            case UiConstants.TOGGLE_COLOR_ID:
                filter = (filter + 1) % 11;
                // Reached with image set, since image is not null-checked here; the new scheme is
                // captured with no callback.
                image.captureAsync(filter, null);
                break;
            case UiConstants.SAVE_TEXT_ID:
                controller.saveText();
                break;
            case UiConstants.PREV_IMAGE_ID:
                // While reading, the rewind and forward controls step words; without a controller
                // they move through the gallery.
                if (controller != null) {
                    controller.previousWord();
                } else {
                    gallery.previous();
                }
                break;
            case UiConstants.NEXT_IMAGE_ID:
                if (controller != null) {
                    controller.nextWord();
                } else {
                    gallery.next();
                }
                break;
            case UiConstants.PREV_FOLDER_ID:
                gallery.previousFolder();
                break;
            case UiConstants.NEXT_FOLDER_ID:
                gallery.nextFolder();
                break;
            case UiConstants.DELETE_OR_PAUSE_ID:
                if (controller != null) {
                    togglePause();
                } else {
                    // Speaks the text deleteCurrent returns.
                    speak(gallery.deleteCurrent());
                }
                break;
            default:
                break;
        }
    }

    /** Opens the reading screen on a picture, as the camera's hand-off does. */
    void readPicture(String path) {
        // Starts a new instance of this activity; the extra sends it straight to showReading in
        // onCreate.
        startActivity(new Intent(this, ReaderActivity.class).putExtra(CameraHelper.PHOTO_PATH_KEY, path));
    }

    /** Copies the picture being read, or the last one taken, into today's gallery folder. */
    void savePicture() {
        // With the picture reader up, the photo being read is saved; otherwise a fixed file in the
        // public Pictures folder.
        String path = image != null ? PathUtils.getPhotoPath(this) : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "magnitab.jpg").getPath();
        // Nothing is spoken if the source is missing or the copy fails.
        if (new File(path).exists() && FileUtils.copyFile(path, FileUtils.createImageFile().getPath())) {
            speak(getString(R.string.PICTURE_SAVED));
        }
    }

    void speak(String text) {
        SpeechWrapper speech = SpeechWrapper.getInstance(this);
        // Says nothing when no speech wrapper is available.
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

    /** A second finger on the rewind or forward control steps one word. */
    @Override
    public void onLongPress(Object control) {
        try {
            int id = ((View) control).getId();
            // While a controller exists, the rewind and forward ids call previousSentence and
            // nextSentence; other controls do nothing.
            if (controller != null && id == UiConstants.PREV_IMAGE_ID) {
                controller.previousSentence();
            } else if (controller != null && id == UiConstants.NEXT_IMAGE_ID) {
                controller.nextSentence();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onDoubleTap(Object event) {
    }

    void releaseCamera() {
        if (camera != null) {
            CameraHelper.releaseCamera(camera);
            // Cleared so the null checks in act, onResume and onSurfaceTextureAvailable see that
            // no camera is held.
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera whenever the activity leaves the foreground.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the camera screen only if it was shown before (zoom is set) and neither the
        // gallery nor the picture reader is active.
        if (camera == null && zoom != null && gallery == null && image == null) {
            onComplete();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so any throwable leaves unchanged. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }
}
