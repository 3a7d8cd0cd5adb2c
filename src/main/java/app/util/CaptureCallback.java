package app.util;

import android.app.Activity;
import android.graphics.Bitmap;

/** Shows the picture in its new colour scheme, ends the capture and tells the listener. */
class CaptureCallback implements PageFilterTask.FilterListener {
    final TouchImageController controller;
    final TouchImageController.CompletionListener listener;

    CaptureCallback(TouchImageController controller, TouchImageController.CompletionListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onProcessing(Activity activity, Bitmap bitmap) {
    }

    @Override
    public void onProcessed(Activity activity, Bitmap bitmap) {
        controller.loading = false;
        controller.showBitmap(bitmap);
        if (listener != null) {
            listener.onComplete();
        }
    }
}
