/*
 * Stand-in for loading the OCR engine's native libraries, which can't be had here: under
 * Robolectric the engine is ShadowRecognizer, so there is nothing to load.
 */
package app.util.shadows;

import app.util.NativeLibLoader;
import app.util.OcrPaths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeLibLoader.class)
public class ShadowNativeLibLoader {
    @Implementation
    public static void loadNativeLibs(OcrPaths paths) {
    }
}
