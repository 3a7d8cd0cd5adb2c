/*
 * Checks two image paths: PageFilterTask recolouring a page bitmap and announcing the filter's
 * name, and round trips between OpenCV Points or KeyPoints and the app's matrix wrappers. The
 * filter test first waits for a BitmapUtils.runAsync task to finish, then runs the filter and
 * polls until the listener's onProcessed hands back the result.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Point;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class OpenCvTest {

    /**
     * Up to 400 rounds of 25 ms, about 10 seconds, draining the main looper each round; on timeout
     * it just returns.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /** A white page with a block of red "print" in the middle, decoded as a camera's picture is: immutable. */
    static Bitmap page() {
        // The red block spans x 20 to 99 and y 50 to 69, so the pixel (60, 60) checked later lies
        // inside it.
        Bitmap page = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        for (int y = 50; y < 70; y++) {
            for (int x = 20; x < 100; x++) {
                page.setPixel(x, y, Color.rgb(200, 30, 30));
            }
        }
        // Copying with isMutable false yields an immutable bitmap, so the filter is handed an
        // input it cannot write into.
        return page.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Test
    public void filterRecoloursThePageAndSpeaksItsName() throws Exception {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag while staying effectively final; waiting
        // on it ensures the runAsync task has run before the filter starts.
        boolean[] loaded = {false};
        BitmapUtils.runAsync(activity, () -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        // Carries the bitmap out of the listener callback; the wait below polls it until it is
        // set.
        AtomicReference<Bitmap> shown = new AtomicReference<>();
        PageFilterTask.FilterListener listener = new PageFilterTask.FilterListener() {
            @Override
            public void onProcessing(Activity a, Bitmap bitmap) {
            }

            @Override
            public void onProcessed(Activity a, Bitmap bitmap) {
                shown.set(bitmap);
            }
        };
        new PageFilterTask(activity, listener, BitmapUtils.MODE_GRAY, true).execute(page());
        waitFor(() -> shown.get() != null);
        int gray = shown.get().getPixel(60, 60);
        // In a gray pixel the red and blue channels are equal; the source pixel there is 200, 30,
        // 30, so unequal channels would mean it was not recoloured.
        assertEquals(Color.red(gray), Color.blue(gray));
        assertEquals("Gray", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void pointAndKeypointMatsRoundTrip() {
        // Runs before any Mat-backed wrapper is built.
        OpenCvInitializer.init();
        Point[] points = {new Point(1.5, 2.5), new Point(-3, 4)};
        assertArrayEquals(points, new PointMat(points).toArray());
        Point[] whole = {new Point(7, 8), new Point(9, -10)};
        assertArrayEquals(whole, new PointMat2(whole).getPoints());
        // The second constructor argument, 2, comes back as point.y, and the seventh, 7, comes
        // back as classId.
        KeyPoint[] detections = new DetectionMat(new KeyPoint(1, 2, 3, 4, 5, 6, 7)).getDetections();
        assertEquals(1, detections.length);
        assertEquals(2.0, detections[0].point.y, 0);
        assertEquals(7, detections[0].classId);
    }
}
