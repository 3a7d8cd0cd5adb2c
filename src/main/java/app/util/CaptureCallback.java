package app.util;

import android.app.Activity;
import android.graphics.Bitmap;

/** Shows the picture in its new colour scheme, ends the capture and tells the listener. */
class CaptureCallback extends ImageLoadCallback {
    final TouchImageController.CompletionListener listener;

    CaptureCallback(TouchImageController controller, TouchImageController.CompletionListener listener) {
        super(controller);
        this.listener = listener;
    }

    @Override
    public void onProcessed(Activity activity, Bitmap bitmap) {
        // The picture is shown before the listener runs. A null listener is skipped.
        super.onProcessed(activity, bitmap);
        if (listener != null) {
            listener.onComplete();
        }
    }
}
