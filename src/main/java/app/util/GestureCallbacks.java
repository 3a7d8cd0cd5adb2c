package app.util;

/** ZoomImageView2's gesture callbacks: the defaults, which take no gesture. */
class GestureCallbacks extends GestureHandler.GestureCallbacks {
    final ZoomImageView2 view;

    GestureCallbacks(ZoomImageView2 view) {
        this.view = view;
    }
}
