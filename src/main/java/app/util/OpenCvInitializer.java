package app.util;

/** Loads OpenCV's native library from the OpenCV package; true on success. */
class OpenCvInitializer {
    static boolean init() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
