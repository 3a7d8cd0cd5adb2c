package app.util;

/** Shows the picture in the colour scheme asked for. */
class ImageDecodeCallback extends ImageLoadCallback {
    /**
     * Overrides nothing, so it behaves exactly as ImageLoadCallback.
     */
    ImageDecodeCallback(TouchImageController controller) {
        super(controller);
    }
}
