package app.util;

import android.view.animation.PathInterpolator;

/** The ring animation's easing: the cubic Bezier curve (0.4, 0) (0.2, 1). */
class LoaderInterpolator extends PathInterpolator {
    LoaderInterpolator() {
        // Control points (x1, y1, x2, y2); the endpoints (0, 0) and (1, 1) are implied.
        super(0.4f, 0f, 0.2f, 1f);
    }
}
