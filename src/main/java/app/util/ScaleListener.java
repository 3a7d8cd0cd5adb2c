/*
 * Resizes ZoomScrollView's editText in pixels on each pinch step.
 */
package app.util;

import android.util.TypedValue;
import android.view.ScaleGestureDetector;

/** A pinch on ZoomScrollView sizes its text. */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomScrollView view;

    ScaleListener(ZoomScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Factors compound with no limit: 20px scaled by 1.1 twice gives 24.2px.
        view.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.editText.getTextSize() * detector.getScaleFactor());
        return true;
    }
}
