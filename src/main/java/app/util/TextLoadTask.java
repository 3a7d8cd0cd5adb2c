package app.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Decodes the page picture off the main thread, then hands it to the image view controller. */
class TextLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final TouchImageController controller;
    private final TouchImageController.LoadCallback callback;

    TextLoadTask(TouchImageController controller, TouchImageController.LoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs on the worker thread, so the file decode never blocks the UI.
        return BitmapUtils.decodeBitmapFile(PathUtils.getPhotoPath(controller.activity));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread. The controller gets the bitmap before the optional callback
        // fires, so the callback sees it already loaded.
        controller.onBitmapLoaded(bitmap);
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
