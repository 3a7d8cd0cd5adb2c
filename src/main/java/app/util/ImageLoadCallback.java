/*
 * Listens for PageFilterTask's results and hands the finished bitmap to a TouchImageController.
 * Bitmaps passed to onProcessing are ignored. onProcessed clears the controller's loading flag,
 * then shows the bitmap.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;

/** Shows the first filtered picture, and ends the load. */
class ImageLoadCallback implements PageFilterTask.FilterListener {
    final TouchImageController controller;

    ImageLoadCallback(TouchImageController controller) {
        this.controller = controller;
    }

    @Override
    public void onProcessing(Activity activity, Bitmap bitmap) {
    }

    @Override
    public void onProcessed(Activity activity, Bitmap bitmap) {
        controller.loading = false;
        controller.showBitmap(bitmap);
    }
}
