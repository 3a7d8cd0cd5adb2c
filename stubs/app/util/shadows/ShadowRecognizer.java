/*
 * Stand-in for the native OCR engine behind Recognizer's native methods, which can't be had here.
 * Under Robolectric it recognises the current input image (input.jpg in the app's files folder,
 * where the reader puts the picture) for real with Debian's Tesseract, through JNA and Tesseract's
 * C API: each text block is a zone, and each zone's characters (or the whole page's, for RecWhole)
 * are handed back one by one with their boxes, a " " after every word.
 */
package app.util.shadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltedex.abbyyocr.Recognizer;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Recognizer.class)
public class ShadowRecognizer {
    static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";
    static final int RIL_BLOCK = 0;
    static final int RIL_WORD = 3;
    static final int RIL_SYMBOL = 4;

    /** The part of Tesseract's C API that is used. */
    public interface Tesseract extends Library {
        Tesseract API = Native.load("tesseract", Tesseract.class);

        Pointer TessBaseAPICreate();

        int TessBaseAPIInit3(Pointer api, String dataPath, String language);

        void TessBaseAPISetImage(Pointer api, byte[] data, int width, int height, int bytesPerPixel, int bytesPerLine);

        int TessBaseAPIRecognize(Pointer api, Pointer monitor);

        Pointer TessBaseAPIGetIterator(Pointer api);

        Pointer TessResultIteratorGetPageIterator(Pointer iterator);

        boolean TessPageIteratorIsAtBeginningOf(Pointer iterator, int level);

        boolean TessPageIteratorBoundingBox(Pointer iterator, int level, IntByReference left, IntByReference top,
                                            IntByReference right, IntByReference bottom);

        Pointer TessResultIteratorGetUTF8Text(Pointer iterator, int level);

        float TessResultIteratorConfidence(Pointer iterator, int level);

        boolean TessResultIteratorNext(Pointer iterator, int level);

        void TessResultIteratorDelete(Pointer iterator);

        void TessDeleteText(Pointer text);

        void TessBaseAPIDelete(Pointer api);
    }

    /** One recognised character, or the " " that ends a word. */
    static class Unit {
        final String text;
        final int left;
        final int top;
        final int width;
        final int height;
        final int level;

        Unit(String text, int left, int top, int width, int height, int level) {
            this.text = text;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.level = level;
        }
    }

    @RealObject
    private Recognizer recognizer;
    private final List<List<Unit>> zones = new ArrayList<>();

    @Implementation
    protected int InitSDK(String packageName, String dataSubdir, String libPath, String internalStorage,
                          String externalStorage) {
        return 0;
    }

    @Implementation
    protected void QuitSDK() {
    }

    @Implementation
    protected String ErrorInfo(int errorCode) {
        return "Tesseract error " + errorCode;
    }

    /** Recognises the input image and reports each text block as a zone. */
    @Implementation
    protected int GetZoneCount() throws Throwable {
        zones.clear();
        File input = new File(RuntimeEnvironment.getApplication().getFilesDir(), "input.jpg");
        Bitmap picture = BitmapFactory.decodeFile(input.getPath());
        if (picture == null) {
            return 0;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[i * 4] = (byte) (pixels[i] >> 16);
            rgba[i * 4 + 1] = (byte) (pixels[i] >> 8);
            rgba[i * 4 + 2] = (byte) pixels[i];
            rgba[i * 4 + 3] = (byte) (pixels[i] >>> 24);
        }
        Tesseract tess = Tesseract.API;
        Pointer api = tess.TessBaseAPICreate();
        try {
            if (tess.TessBaseAPIInit3(api, TESSDATA, "eng") != 0) {
                return 0;
            }
            tess.TessBaseAPISetImage(api, rgba, width, height, 4, width * 4);
            if (tess.TessBaseAPIRecognize(api, null) != 0) {
                return 0;
            }
            readSymbols(tess, tess.TessBaseAPIGetIterator(api));
        } finally {
            tess.TessBaseAPIDelete(api);
        }
        for (int i = 0; i < zones.size(); i++) {
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int right = 0;
            int bottom = 0;
            for (Unit unit : zones.get(i)) {
                left = Math.min(left, unit.left);
                top = Math.min(top, unit.top);
                right = Math.max(right, unit.left + unit.width);
                bottom = Math.max(bottom, unit.top + unit.height);
            }
            recognizer.addZone(i, left, top, right, bottom, 0, width, height);
        }
        return zones.size();
    }

    private void readSymbols(Tesseract tess, Pointer iterator) {
        if (iterator == null) {
            return;
        }
        Pointer page = tess.TessResultIteratorGetPageIterator(iterator);
        IntByReference left = new IntByReference();
        IntByReference top = new IntByReference();
        IntByReference right = new IntByReference();
        IntByReference bottom = new IntByReference();
        List<Unit> zone = null;
        Unit last = null;
        do {
            if (zone == null || tess.TessPageIteratorIsAtBeginningOf(page, RIL_BLOCK)) {
                endWord(zone, last);
                zone = new ArrayList<>();
                zones.add(zone);
                last = null;
            } else if (tess.TessPageIteratorIsAtBeginningOf(page, RIL_WORD)) {
                endWord(zone, last);
            }
            Pointer text = tess.TessResultIteratorGetUTF8Text(iterator, RIL_SYMBOL);
            if (text == null || !tess.TessPageIteratorBoundingBox(page, RIL_SYMBOL, left, top, right, bottom)) {
                continue;
            }
            String symbol = text.getString(0, "UTF-8");
            tess.TessDeleteText(text);
            // The engine's level: 0 is certain, 10 is a guess; the reader keeps words below 20.
            int level = Math.round((100 - tess.TessResultIteratorConfidence(iterator, RIL_SYMBOL)) / 10);
            for (char c : symbol.toCharArray()) {
                last = new Unit(String.valueOf(c), left.getValue(), top.getValue(),
                        right.getValue() - left.getValue(), bottom.getValue() - top.getValue(), level);
                zone.add(last);
            }
        } while (tess.TessResultIteratorNext(iterator, RIL_SYMBOL));
        endWord(zone, last);
        tess.TessResultIteratorDelete(iterator);
    }

    private static void endWord(List<Unit> zone, Unit last) {
        if (zone != null && last != null) {
            zone.add(new Unit(" ", last.left + last.width, last.top, 0, last.height, last.level));
        }
    }

    /** Hands zone i's characters back to the Recognizer, in reading order. */
    @Implementation
    protected int RecZone(int zone) throws Throwable {
        int offset = 0;
        for (Unit unit : zones.get(zone)) {
            recognizer.addResult(offset++, unit.top, unit.left, unit.width, unit.height, unit.text, unit.level);
        }
        return 0;
    }

    /** Hands the whole page's characters back to the Recognizer, zone after zone; 1 when it has none. */
    @Implementation
    protected int RecWhole() throws Throwable {
        int offset = 0;
        for (List<Unit> zone : zones) {
            for (Unit unit : zone) {
                recognizer.addResult(offset++, unit.top, unit.left, unit.width, unit.height, unit.text, unit.level);
            }
        }
        return offset == 0 ? 1 : 0;
    }
}
