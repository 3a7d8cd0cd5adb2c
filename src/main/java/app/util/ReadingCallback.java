package app.util;

public interface ReadingCallback {
    int captureAsync(int id, TouchImageController.CompletionListener onChange);
    int decodeScaled(int id);
    void onStatus(String name);
    void onToggle(boolean enable);
    /**
     * showRegion, zoomIn and zoomOut may throw any Throwable to the caller.
     */
    void showRegion(TextLayout layout) throws Throwable;
    void zoomIn() throws Throwable;
    void zoomOut() throws Throwable;
}
