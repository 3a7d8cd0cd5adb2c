/*
 * Wraps a native OCR library behind instance methods that pass paths, engine settings and
 * recognition requests to private native functions and return their integer status codes;
 * getErrorInfo turns a code into text. A recognition run sets the recognizing flag, installs the
 * listener and a fresh result list, then blocks in the native call. The public methods addResult,
 * notifyProgress and addZone fill that list with HitAreas, forward progress to the listener, and
 * record zone rectangles and image size in static fields shared by every instance.
 */
package com.raltedex.abbyyocr;

import android.app.Activity;
import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.HitArea;
import app.util.OcrPaths;

public class Recognizer implements Serializable {

    /**
     * Static, so all Recognizer instances share these lists. addZone appends to zones and this
     * class never clears it, so zones from earlier runs stay unless a caller empties the list.
     */
    public static volatile List<ZoneRect> zones = new ArrayList();
    public static volatile List<ZoneRect> resultZones = new ArrayList();
    public static volatile List<ZoneRect> pendingZones = new ArrayList();
    /**
     * Overwritten by each addZone call, so these hold the size passed with the most recent zone.
     */
    public static volatile int imageWidth = 0;
    public static volatile int imageHeight = 0;

    public static String dataSubdir = "abbyyocr/";
    public static String appPackage = "com.raltedex.mercurypagereader";
    public static String dataPath = "/mnt/sdcard/Android/data/" + appPackage + "/files/" + dataSubdir;

    static final Object lock = new Object();
    static boolean initialized = false;

    private static final String NULL_STRING = null;

    Listener listener = null;
    Activity activity = null;

    private final static int FLAG_ONE =
            1;

    volatile List<HitArea> resultItems = null;
    /**
     * Volatile so that a thread polling isRecognizing sees the flag set while another thread is
     * blocked inside RecZone or RecWhole.
     */
    volatile boolean recognizing = false;

    public interface Listener {
        void onProgress(int progress, String message);
    }

    public int initEngine(Activity activity, String appPackage, String dataSubdir) {
        this.activity = activity;
        OcrPaths paths = new OcrPaths(activity);

        String libPath = paths.getLibDir();

        String internalStorage = paths.getDataDir();

        String externalStorage = paths.getStorageDir();

        // The parameters, not the static fields of the same names, reach InitSDK, along with the
        // three directories that OcrPaths resolves from the activity.
        int result = InitSDK(appPackage, dataSubdir, libPath, internalStorage, externalStorage);
        return result;
    }
    
    public void quit() {
        QuitSDK();
    }

    public int startEngine(String appPackage, String dataSubdir, String dataPath, String userName,
                           boolean withAlignmentInfo, Listener listener, int imageQuality) {
        this.listener = listener;
        int level = 0;
        // Non-positive qualities collapse to 0: -3 gives level 0, while 2 stays 2. The alignment
        // flag reaches native code as 1 or 0.
        if (imageQuality > 0) level = imageQuality;
        int result = IntializeEngine(appPackage, dataSubdir, dataPath, userName, withAlignmentInfo ? 1 : 0, level);
        return result;
    }

    public int recognizeZones(String destFile, String imageFile, Listener listener, int depth) {
        recognizing = true;
        this.listener = listener;
        // A new list for each run, so a list obtained from getResults before this call keeps the
        // earlier run's items.
        resultItems = new ArrayList<HitArea>();
        int result = RecZone(depth);
        // The engine has handed back every unit, or none, by the time the call returns.
        recognizing = false;
        return result;
    }

    public int recognizeWhole(String destFile, String imageFile, Listener listener, int depth) {
        recognizing = true;
        this.listener = listener;
        resultItems = new ArrayList<HitArea>();
        int result = RecWhole();
        // The engine has handed back every unit, or none, by the time the call returns.
        recognizing = false;
        return result;
    }

    public String getErrorInfo(int errorCode) {
        String errorInfo = ErrorInfo(errorCode);
        return errorInfo;
    }

    public int getZoneCount() {
        int count = GetZoneCount();
        return count;
    }

    public void notifyProgress(int percentProgress, String unitText) {
        // Progress goes to whichever listener was passed last to startEngine or a recognize
        // method; with none set, it is dropped.
        if (listener != null)
            listener.onProgress(percentProgress, unitText);
    }

    /**
     * Requires an earlier recognize call, since resultItems is null until then, and a unitText of
     * at least one character.
     */
    public void addResult(int offset, int top, int left, int width, int height, String unitText, int level)
            throws Throwable {
        String.format("%s:  %d, %d, %d, %d, %d", unitText, offset, top, left, width, height);
        HitArea area = new HitArea();
        // The same offset fills both bottomOffset and rightOffset, and only the first character of
        // unitText is kept: unitText "Word" stores "W".
        area.bottomOffset = offset; area.rightOffset = offset; area.top = top; area.left = left; area.width = width; area.height = height;
        area.depth = level; area.text = unitText.substring(0,1);
        resultItems.add(area);
    }

    public void addZone(int zoneType, int x0, int y0, int x1, int y1, int pixel, int width, int height)
            throws Throwable {
        imageWidth = width;
        imageHeight = height;
        // Corners map to left, top, right and bottom: (10, 20, 110, 70) gives a rectangle 100 wide
        // and 50 high.
        ZoneRect zr = new ZoneRect(zoneType, x0, y0, x1, y1);
        zones.add(zr);
        return;
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    public List<HitArea> getResults() {
        return resultItems;
    }

    private native int InitSDK(String packageName, String dataSubdir, String libPath, String internalStorage,
                               String externalStorage);

    private native void QuitSDK();

    private native int IntializeEngine(String loaderPattern, String licensePath, String licencePassword,
                                       String options, int errorCode, int engineLoadProgress);

    private native int ReleaseEngine(String metadataXml, String hocr, String bytesXml,
                                    String altsData, int pageCount, int engineQuality);

    private native int RecZone(int level);

    private native int RecWhole();

    private native String ErrorInfo(int errorCode);

    private native int GetZoneCount();

    public static class ZoneRect {
        public int zoneType;
        public Rect bounds;

        {
            // The instance initializer runs before either constructor body, so bounds exists when
            // the five-argument constructor writes its edges; the no-argument form leaves type 0
            // and an empty rectangle.
            zoneType = 0;
            bounds = new Rect();
        }

        public ZoneRect() {}

        public ZoneRect(int type, int x0, int y0, int x1, int y1) {
            zoneType = type;
            bounds.left = x0;
            bounds.top = y0;
            bounds.right = x1;
            bounds.bottom = y1;
        }
    }

    public static class StatusInfo {
        public int code;
        public String message;
    }

    public static class StringPair {
        public String first;
        public String second;
    }

    /**
     * Start, finish and cancel notifications, each with a variant that carries the result items
     * and the document's width and height.
     */
    public interface ResultCallback {
        public void onStart();
        public void onStartWithItems(List<HitArea> items, int docWidth, int docHeight);
        public void onFinish();
        public void onFinishWithItems(List<HitArea> items, int docWidth, int docHeight);
        public void onCancel();
        public void onCancelWithItems(List<HitArea> items, int docWidth, int docHeight);
    }
}
