package app.util;

import android.app.Activity;
import android.graphics.Bitmap;

/** Shows the picture in the colour scheme asked for. */
class ImageDecodeCallback implements PageFilterTask.FilterListener {
    final TouchImageController controller;

    ImageDecodeCallback(TouchImageController controller) {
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
