/*
 * Drives ReaderActivity end to end under Robolectric. Each test starts it with the language pack
 * installed and the camera.page property pointing at a JPEG in the test resources, then taps
 * controls through touch. Results are checked in the shadow TextToSpeech's spoken list, in views,
 * stored settings and files. touch follows an intent that starts ReaderActivity into a newly built
 * activity, so the activity field can change during a test, and waitFor pumps Launch.settle until
 * the expected speech or state appears. Expected speech shows demo masking: after the first
 * sentence, recognised text is read as Demo.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.raltedex.mercurysettings.MercurySettingsActivity;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {
    /**
     * Resolved against the working directory once, at class load, so both the camera.page property
     * and FileUtils.copyFile get the same absolute path.
     */
    static final String PAGE = new File("src/test/resources/pages/page.jpg").getAbsolutePath();
    private Activity activity;

    @Before
    public void start() throws Exception {
        Launch.installLanguagePack();
        // Set before the activity is built, so it is already in place when the activity starts.
        System.setProperty("camera.page", PAGE);
        activity = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        // Lets work posted during setup finish before any test taps a control.
        Launch.settle();
    }

    /** Taps each control; a hand-off to another screen of the app is followed, as the system does. */
    void touch(int... ids) {
        for (int id : ids) {
            Launch.tap(activity, activity.findViewById(id));
            // peek leaves the intent queued; only an intent for ReaderActivity is taken and
            // rebuilt into a new activity, so intents for other screens, such as settings, stay
            // queued for the test to read.
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null && ReaderActivity.class.getName().equals(started.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivity();
                activity = Robolectric.buildActivity(ReaderActivity.class, started).setup().get();
                Launch.settle();
            }
        }
    }

    static List<String> spoken() {
        // Lists every utterance of the most recently created TextToSpeech, so an engine built
        // afresh starts a new list.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    static String lastSpoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 200 settle rounds with no sleep; returns silently if the condition never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Launch.settle();
        }
    }

    @Test
    public void startsOnTheCameraScreenAfterInstallingTheEngine() {
        // The read-image button's tag reads Take picture, showing that the camera screen comes
        // first.
        assertEquals("Take picture", activity.findViewById(UiConstants.READ_IMAGE_ID).getTag());
        assertNotNull(activity.findViewById(UiConstants.LOAD_MODE_ID));
    }

    @Test
    public void touchSpeaksAndHighlightsAndTheConfirmingTapActs() {
        ViewState state = MercurySettingsStore.loadSettings(activity);
        // With doubleTabOrNot set to 0 and saved, the activity is rebuilt so it loads the changed
        // setting.
        state.doubleTabOrNot = 0;
        MercurySettingsStore.saveSettings(activity, state);
        activity = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        Launch.settle();
        touch(UiConstants.SETTINGS_2_ID);
        // The first tap only speaks the control's name and paints it in highlightColor; no screen
        // starts until the second tap on the same control.
        assertEquals("Settings", lastSpoken());
        assertEquals(state.highlightColor, ((ColorDrawable) activity.findViewById(UiConstants.SETTINGS_2_ID).getBackground()).getColor());
        // getNextStartedActivity also removes the intent from the queue, so the later check sees
        // only what the second tap started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        touch(UiConstants.SETTINGS_2_ID);
        assertEquals(MercurySettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void togglesSpeakAndAreStored() {
        // One tap switches reading to wrapped mode, which is stored as readingMode 0.
        touch(UiConstants.TOGGLE_READING_ID);
        assertEquals("Reading Mode Wrapped", lastSpoken());
        assertEquals(0, ReaderSettings.loadState(activity).readingMode);
        touch(UiConstants.TOGGLE_TABLE_ID);
        assertEquals("Table detection Disabled", lastSpoken());
    }

    @Test
    public void pictureTakenIsReadAloudOnThePictureWithDemoMasking() {
        touch(UiConstants.READ_IMAGE_ID);
        PhotoView photo = activity.findViewById(UiConstants.READER_VIEW_ID);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Width of the bitmap the PhotoView displays once the picture has been taken.
        assertEquals(800, shown.getWidth());
        waitFor(() -> spoken().contains("End of text"));
        // lastIndexOf finds the final End of text; the utterance just before it is the page's
        // text: one real sentence, then nine Demo. sentences.
        int end = spoken().lastIndexOf("End of text");
        assertEquals("The quick brown fox jumps. Demo. Demo. Demo. Demo. Demo. Demo. Demo. Demo. Demo. ", spoken().get(end - 1));
        // The default OCR speed recognises the whole page at once: one page, not one per text block.
        assertEquals(1, ((ReaderActivity) activity).controller.pages.size());
        // The private selection field, read by reflection, is non-null once reading has marked
        // text on the picture.
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(photo, "selection"));
    }

    @Test
    public void volumeKeysZoomAndHoldingAWordReadsFromThere() throws Throwable {
        touch(UiConstants.READ_IMAGE_ID);
        waitFor(() -> spoken().contains("End of text"));
        PhotoView photo = activity.findViewById(UiConstants.READER_VIEW_ID);
        // Scale before any key press; volume up must enlarge it, and the volume-down press comes
        // before the word's bounds are mapped, so the mapping uses whatever scale that press
        // leaves.
        float fitted = photo.scale;
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, null);
        Launch.settle();
        assertTrue(photo.scale > fitted);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_DOWN, null);
        Launch.settle();

        // Item 1 of page 0 is the second word, quick.
        TextLayout quick = ((ReaderActivity) activity).controller.pages.get(0).get(1);
        assertEquals("quick", quick.getText());
        // mapRect converts the word's bounds from picture coordinates into view coordinates;
        // adding the view's window location gives the window point both touch events target.
        android.graphics.RectF box = photo.mapRect(quick.getBounds());
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + box.centerX(), at[1] + box.centerY(), 0));
        // The looper advances 800 ms between down and up, and the up event's time is 800 ms later
        // too, so the touch is held rather than tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 800, android.view.MotionEvent.ACTION_UP, at[0] + box.centerX(), at[1] + box.centerY(), 0));
        Launch.settle();
        // Reading restarts from the held word, so one utterance begins with quick instead of The;
        // the spoken list serves as the failure message.
        assertTrue(spoken().toString(), spoken().stream().anyMatch(text -> text.startsWith("quick brown fox jumps. Demo.")));
    }

    @Test
    public void galleryStartsEachFolderAtItsFirstPictureAndSavesTheCaption() throws Throwable {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PageReader");
        // Two folders with three copies of the page each, under Pictures/PageReader.
        for (String folder : new String[] {"April_1", "April_2"}) {
            new File(album, folder).mkdirs();
            for (String picture : new String[] {"IMAGE_1.jpg", "IMAGE_2.jpg", "IMAGE_3.jpg"}) {
                FileUtils.copyFile(PAGE, new File(new File(album, folder), picture).getPath());
            }
        }
        // Gallery mode, then next folder: folderIndex 1 with image index 0 shows the second folder
        // opens at its first picture.
        touch(UiConstants.LOAD_MODE_ID, UiConstants.NEXT_FOLDER_ID);
        GalleryLayout gallery = ((ReaderActivity) activity).gallery;
        assertEquals(1, gallery.folderIndex);
        assertEquals(0, gallery.getImageIndex());
        touch(UiConstants.TOGGLE_LIGHT_ID);
        // After the caption tap, a file named after the first picture exists in Pictures, one
        // level above the album.
        assertTrue(new File(album.getParentFile(), gallery.images.get(0).getName()).exists());
        // Deleting a picture shows the one that followed it.
        String following = FileUtils.stripExtension(gallery.images.get(1).getName());
        touch(UiConstants.DELETE_OR_PAUSE_ID);
        assertEquals(following, gallery.getCurrentName());
        // A picture named otherwise is shown under its whole name.
        gallery.showImage(new File(PAGE));
        assertEquals("page", gallery.getCurrentName());
    }

    @Test
    public void aClosedReadingScreenHearsNoMoreSpeech() {
        // speak is followed at once by destroy; after settling, the last spoken text is still this
        // sentence, so nothing from the reading is heard after destroy.
        touch(UiConstants.READ_IMAGE_ID);
        waitFor(() -> spoken().contains("End of text"));
        ReadingController controller = ((ReaderActivity) activity).controller;
        controller.speak("The quick brown fox jumps.");
        controller.destroy();
        Launch.settle();
        assertEquals("The quick brown fox jumps.", lastSpoken());
    }

    @Test
    public void theCameraTakesAListedZoomRatioAndMayHaveNoFlash() {
        android.hardware.Camera camera = android.hardware.Camera.open();
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        // With zoom ratios 100, 200 and 300, a ratio of 3.0 maps to index 2; removing flash-mode
        // makes isFlashOn answer false.
        parameters.set("zoom-ratios", "100,200,300");
        parameters.remove("flash-mode");
        camera.setParameters(parameters);
        assertEquals(2, ZoomController.findZoomIndex(camera, 3.0f));
        assertFalse(CameraHelper.isFlashOn(camera));
    }

    @Test
    public void aPictureThatCannotBeSavedIsSaidSoAndTheZoomIsRestored() {
        android.hardware.Camera camera = android.hardware.Camera.open();
        // Null picture data makes saving fail; the saver sets zoom 3 back on the camera, and a
        // later Save tap does not report Picture saved.
        new PictureSaver(3, activity).onPictureTaken(null, camera);
        assertEquals("Picture failed", lastSpoken());
        assertEquals(3, camera.getParameters().getZoom());
        touch(UiConstants.SAVE_ID);
        assertFalse(spoken().contains("Picture saved"));
    }

    @Test
    public void anEmptyGalleryAnswersNoPictures() {
        // No pictures exist yet, so reading in gallery mode speaks No pictures.
        touch(UiConstants.LOAD_MODE_ID, UiConstants.READ_IMAGE_ID);
        assertEquals("No pictures", lastSpoken());
    }

    @Test
    public void colourButtonRecoloursThePictureAndSpeaksTheScheme() {
        // The first colour tap reaches High contrast and the second Black on white; the corner
        // pixel (5, 5) then reads white on the shown picture.
        touch(UiConstants.READ_IMAGE_ID, UiConstants.TOGGLE_COLOR_ID);
        waitFor(() -> "High contrast".equals(lastSpoken()));
        touch(UiConstants.TOGGLE_COLOR_ID);
        waitFor(() -> "Black on white".equals(lastSpoken()));
        Bitmap shown = ((BitmapDrawable) ((PhotoView) activity.findViewById(UiConstants.READER_VIEW_ID)).getDrawable()).getBitmap();
        assertEquals(Color.WHITE, shown.getPixel(5, 5));
    }

    @Test
    public void wrappedModeShowsTheTextAndMovesBySentenceWithinBounds() {
        // Wrapped mode is toggled before reading, so the text field is multi-line, as is one made
        // directly by createTextField.
        touch(UiConstants.TOGGLE_READING_ID, UiConstants.READ_IMAGE_ID);
        EditText text = activity.findViewById(UiConstants.TEXT_ID);
        assertFalse(text.isSingleLine());
        assertFalse(ReaderLayoutFactory.createTextField(activity).isSingleLine());
        waitFor(() -> spoken().contains("End of text"));
        assertTrue(text.getText().toString().startsWith("The quick brown fox jumps. Demo. Demo. "));
        // A non-empty selection marks the sentence being read.
        assertTrue(text.getSelectionEnd() > text.getSelectionStart());
        // The pause is taken first, so the next-image taps move by sentence instead of changing
        // pictures.
        touch(UiConstants.DELETE_OR_PAUSE_ID);
        assertTrue(((ReaderActivity) activity).paused);
        touch(UiConstants.NEXT_IMAGE_ID, UiConstants.NEXT_IMAGE_ID, UiConstants.NEXT_IMAGE_ID);
        int heard = spoken().size();
        touch(UiConstants.NEXT_IMAGE_ID);
        // The fourth move speaks Forward, then reads from the new sentence to the end, five Demo.
        // sentences, with one Demo. sentence selected.
        assertEquals(List.of("Forward", "Demo. Demo. Demo. Demo. Demo. "), spoken().subList(heard, heard + 2));
        assertEquals("Demo. ", text.getText().subSequence(text.getSelectionStart(), text.getSelectionEnd()).toString());
        heard = spoken().size();
        touch(UiConstants.PREV_IMAGE_ID);
        // Moving back speaks its cue first, so the reading, nine Demo. sentences, is the utterance
        // after it.
        assertEquals("Demo. Demo. Demo. Demo. Demo. Demo. Demo. Demo. Demo. ", spoken().get(heard + 1));
    }

    @Test
    public void theDemoKeepsSaveTextHidden() {
        touch(UiConstants.READ_IMAGE_ID);
        waitFor(() -> spoken().contains("End of text"));
        // Once reading ends, the save-text control stays INVISIBLE in the demo.
        assertEquals(View.INVISIBLE, activity.findViewById(UiConstants.SAVE_TEXT_ID).getVisibility());
    }

    @Test
    public void savedPictureIsFoundInTheGalleryAndDeleted() {
        // The sequence takes a picture, presses the third button, goes back and opens the gallery,
        // whose caption then names IMAGE_1.
        touch(UiConstants.READ_IMAGE_ID, UiConstants.THIRD_BUTTON_ID, UiConstants.TITLE_BACK_ID, UiConstants.LOAD_MODE_ID);
        assertEquals("IMAGE_1", ((CaptionView) activity.findViewById(UiConstants.TOGGLE_LIGHT_ID)).getText().toString());
        touch(UiConstants.DELETE_OR_PAUSE_ID);
        assertEquals("Deleted IMAGE_1", lastSpoken());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PageReader");
        // The picture lives in today's month-day folder from FileUtils.currentMonthDay; after the
        // delete tap it is gone.
        assertFalse(new File(new File(folder, FileUtils.currentMonthDay()), "IMAGE_1.jpg").exists());
    }
}
