/*
 * Shows a photo in a PhotoView and runs filter tasks on it in the background. init stores the
 * activity and view, keeps speed as sampleSize and loads the photo from the path PathUtils gives.
 * onBitmapLoaded stores a new bitmap and decodes it again at that sampleSize. Zoom calls re-center
 * on the region last passed to showRegion.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

public class TouchImageController implements ReadingCallback
{
    private static final String TAG = "ControllerTouchImageView";
    public static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";

    PhotoView imageView;

    private TextLayout currentRegion;

    Activity activity;

    /**
     * Passed to PageFilterTask as its speed; zero makes loadPhoto show the decoded bitmap directly
     * and start no task.
     */
    int sampleSize = 0;

    Bitmap bitmap;

    /**
     * Once set, loadPhoto and captureAsync return before starting another task.
     */
    boolean loading;

    public void init(Activity activity, PhotoView imageView, int speed) throws Throwable
    {
        this.activity = activity;
        this.imageView = imageView;

        this.sampleSize = speed;

        loadPhoto();
    }

    public void showBitmap(final Bitmap bitmap)
    {
        TouchImageController.this.imageView.setImageBitmap(bitmap);
    }

    public void onBitmapLoaded(Bitmap bitmap)
    {
        this.bitmap = bitmap;

        decodeScaled(sampleSize);
    }

    public void loadPhoto() throws Throwable
    {
        String photoPath = PathUtils.getPhotoPath(this.activity);

        this.bitmap = BitmapUtils.decodeBitmapFile(photoPath);

        if (this.sampleSize == 0)
        {
            this.imageView.setImageBitmap(this.bitmap);
        }
        else
        {
            // A null decode leaves the view unchanged and starts no task.
            if (this.bitmap == null)
                return;

            if (loading)
                return;
            else
                loading = true;

            // execute queues on AsyncTask's serial executor, while decodeScaled and captureAsync
            // run on the thread pool.
            new PageFilterTask(this.activity, new ImageLoadCallback(this), this.sampleSize, false).execute(this.bitmap);
        }
    }

    @Override
    public void zoomIn() throws Throwable
    {
        this.imageView.zoomIn(1.0f);

        // Skipped until showRegion has been called; afterwards zooming keeps that region centered.
        if (this.currentRegion != null)
            PhotoView.centerOnRect(this.imageView, this.currentRegion.getBounds());
    }

    @Override
    public void zoomOut() throws Throwable
    {
        this.imageView.zoomOut(1.0f);

        if (this.currentRegion != null)
            PhotoView.centerOnRect(this.imageView, this.currentRegion.getBounds());
    }

    public void loadText(LoadCallback callback)
    {
        new TextLoadTask(this, callback).execute();
    }

    @Override
    public int decodeScaled(int speed)
    {
        // Returns -1 and starts nothing while no bitmap is held; otherwise returns the speed it
        // was given.
        if (this.bitmap == null)
            return -1;

        // Does not check or set loading, so several decodes can run at once.
        new PageFilterTask(this.activity, new ImageDecodeCallback(this), speed, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.bitmap);

        return speed;
    }

    @Override
    public void showRegion(TextLayout region) throws Throwable
    {
        // Kept so later zoomIn and zoomOut calls re-center on this region.
        this.currentRegion = region;

        this.imageView.setRectangleToDraw(region);

        Rect bounds = region.getBounds();

        PhotoView.centerOnRect(this.imageView, bounds);
    }

    @Override
    public void onStatus(String status)
    {

    }

    @Override
    public void onToggle(boolean enabled)
    {

    }

    void showText(String text)
    {
        SpeechWrapper speech = SpeechWrapper.getInstance(this.activity);

        // Stop if already reading
        if (speech.isSpeaking())
            speech.stopSpeaking();

        // Read the given text
        speech.speak(text, "text_id");
    }

    public interface LoadCallback
    {
        public void onLoaded();
    }

    public interface CompletionListener
    {
        public void onComplete();
    }

    public int captureAsync(int speed, TouchImageController.CompletionListener listener)
    {
        // Either guard returns -1, and the listener is then not handed to any task.
        if (this.bitmap == null)
            return -1;

        if (loading)
            return -1;
        else
            loading = true;

        new PageFilterTask(this.activity, new CaptureCallback(this, listener), speed, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.bitmap);

        return speed;
    }
}
