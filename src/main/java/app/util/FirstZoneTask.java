/*
 * Runs OCR zone recognition in an AsyncTask and reports each zone back to the UI through runnables
 * posted on the activity. onPreExecute splits the shared static Recognizer.zones into pendingZones
 * and resultZones by position and size. doInBackground then starts the engine and walks zone
 * indexes 0 to zoneCount-1. It recognizes each index that no result zone carries as its type, then
 * quits the engine. The static zone lists and ratio fields are also read by drawZones, which hands
 * both lists to a PhotoView for drawing.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.raltedex.abbyyocr.Recognizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FirstZoneTask extends AsyncTask<String, Integer, Recognizer.StringPair> implements Recognizer.Listener, Serializable {
    private static final String TAG = "RecognizerFirstZoneTask";
    /**
     * Fractions of the image size: edgeRatio sets the width of each side margin and minSizeRatio
     * the smallest allowed zone side; both are static, stay 0 until onPreExecute assigns them, and
     * drawZones reads edgeRatio too.
     */
    public static double edgeRatio, minSizeRatio;
    String resultFileName = "result.txt";
    boolean cancelled;
    /**
     * Set after the first successful zone, so FinishRunnable is posted at most once and
     * CancelRunnable only when no zone succeeded.
     */
    boolean resultSent;
    int zoneIndex = 0, zoneCount = 0;

    Activity activity;

    Recognizer recognizer = new Recognizer();
    Recognizer.ResultCallback listener;
    /**
     * Pid recorded by runRecognition and kept static so killProcess can reach it; 0 means no run
     * has started yet.
     */
    static int processId = 0;

    public FirstZoneTask(Activity context) {
        super();
        resultSent = false;
        // A new picture starts with no zones from the last one.
        Recognizer.zones.clear();
        Recognizer.pendingZones.clear();
        Recognizer.resultZones.clear();
        // zoneCount is read once here, so runRecognition iterates the indexes known at
        // construction time.
        zoneCount = recognizer.getZoneCount();
        activity = context;
    }

    public void setListener(Recognizer.ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        resultSent = false;

        edgeRatio = 0.15;
        minSizeRatio = 0.005;

        // Example: a 1000 x 2000 image gives minimalHeight 10, minimalWidth 5 and marginWidth 150.
        int minimalHeight = (int) (Recognizer.imageHeight * minSizeRatio);
        int minimalWidth = (int) (Recognizer.imageWidth * minSizeRatio);
        int marginWidth = (int) (Recognizer.imageWidth * edgeRatio);

        // Zones reaching into the central area and large enough are recognized, the rest are skipped
        for (Recognizer.ZoneRect zone : Recognizer.zones) {
            // With that image a zone is pending when its right edge is at least 150, its left edge
            // at most 850, and it is at least 10 high and 5 wide; a zone lying wholly inside a
            // 150-pixel side strip goes to resultZones.
            if (zone.bounds.right >= marginWidth && zone.bounds.left <= Recognizer.imageWidth - marginWidth && zone.bounds.height() >= minimalHeight && zone.bounds.width() >= minimalWidth) {
                Recognizer.pendingZones.add(zone);
            } else {
                Recognizer.resultZones.add(zone);
            }
        }
        // Finds the smallest left coordinate among pending zones; the value is only logged, and
        // the 9999 start lets any smaller coordinate replace it.
        int minTop = 9999;
        for (Recognizer.ZoneRect zone : Recognizer.pendingZones) {
            if (zone.bounds.left < minTop) {
                minTop = zone.bounds.left;
                DebugTimer.logMessage("MIN_X: " + minTop);
            }
        }
    }

    boolean startRecognizer(Recognizer.StringPair result) {
        int nStatus = recognizer.initEngine(activity, FileConfig.fileName, FileConfig.code);
        // A nonzero status means the engine did not start; the message shows the status as eight
        // hex digits, so 255 appears as 000000FF.
        if (nStatus != 0) {
            result.first = String.format("Failed to start: %1$08X - %2$s\n", nStatus, recognizer.getErrorInfo(nStatus));
            result.second = "";
            return false;
        }

        result.first = "";
        return true;
    }


    /**
     * runRecognition calls this even when startup failed.
     */
    void release() {
        recognizer.quit();
    }

    /**
     * A zero status only means recognition of this index started; the caller polls isRecognizing
     * for completion. Each call overwrites result.first with the latest outcome.
     */
    private boolean recognizeZone(Recognizer.StringPair result, String inputFile, String outputFile, int zoneType) {
        int nStatus = recognizer.recognizeZones(inputFile, outputFile, this, zoneType);
        if (nStatus != 0) {
            result.first = String.format("Failed to recognize: %1$08X - %2$s\n", nStatus, recognizer.getErrorInfo(nStatus));
            result.second = "";
            return false;
        }

        result.first = "";
        return true;
    }

    @Override
    protected void onPostExecute(Recognizer.StringPair result) {
        super.onPostExecute(result);
        // onCancel is called on every completion whatever the result holds; per-zone outcomes were
        // already posted by runRecognition.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected Recognizer.StringPair doInBackground(String... strings) {
        return runRecognition(strings);
    }

    protected Recognizer.StringPair runRecognition(String... params) {
        processId = android.os.Process.myPid();
        Recognizer.StringPair result = new Recognizer.StringPair();
        if (startRecognizer(result)) {
            // Example: with zoneCount 3 and one result zone of type 1, indexes 0 and 2 are
            // recognized while index 1 only gets a ZoneStartRunnable.
            for (int i = 0; i < zoneCount; i++) {
                boolean wasRecognized = false;
                for (Recognizer.ZoneRect zone : Recognizer.resultZones) {
                    if (zone.zoneType == i) {
                        wasRecognized = true;
                        break;
                    }
                }

                if (wasRecognized) {
                    activity.runOnUiThread(new ZoneStartRunnable(this, i));
                } else {
                    if (recognizeZone(result, "", "", i)) {
                        // Wait until the engine has finished this zone
                        while (recognizer.isRecognizing()) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        List<HitArea> results = recognizer.getResults();

                        if (listener != null)
                            activity.runOnUiThread(new ZoneResultRunnable(this, results, i));

                        // Only the first recognized zone posts FinishRunnable.
                        if (!resultSent && listener != null) {
                            activity.runOnUiThread(new FinishRunnable(this));
                        }
                        resultSent = true;
                    } else {
                        Log.e("", "Recognized failed.");
                        if (listener != null)
                            activity.runOnUiThread(new ZoneFailRunnable(this, i));
                    }
                }
            }
        }
        // Runs whether or not the engine started.
        release();

        // Reached with resultSent false when the engine failed to start or no index was
        // recognized.
        if (!resultSent && listener != null) {
            activity.runOnUiThread(new CancelRunnable(this));
        }
        return result;
    }

    @Override
    public void onProgress(int percent, String result) {
    }

    /**
     * processId comes from myPid in this same process, so this kills the app's own process; before
     * any run it does nothing.
     */
    public void killProcess() {
        if (processId != 0) {
            android.os.Process.killProcess(processId);
        }
    }

    public static void drawZones(Activity act) {
        View photoView = act.findViewById(ResourceIds.zoneView);
        if (photoView != null) {
            // Builds side strips edgeRatio of the image width wide, matching the margins
            // onPreExecute used, and appends them to the shared resultZones, so each call adds two
            // more entries.
            Recognizer.ZoneRect leftZone = new Recognizer.ZoneRect(-1, 0, 0, (int) (Recognizer.imageWidth * edgeRatio), Recognizer.imageHeight),
                    rightZone = new Recognizer.ZoneRect(-1, Recognizer.imageWidth - (int) (Recognizer.imageWidth * edgeRatio), 0, Recognizer.imageWidth, Recognizer.imageHeight);
            Recognizer.resultZones.add(leftZone);
            Recognizer.resultZones.add(rightZone);
            List<Rect> rectsToDraw = new ArrayList<Rect>(),
                    rects2ToDraw = new ArrayList<Rect>();
            // Pending zones fill the first rectangle list; skipped zones and the side strips fill
            // the second.
            for (Recognizer.ZoneRect zone : Recognizer.pendingZones) {
                rectsToDraw.add(zone.bounds);
            }
            for (Recognizer.ZoneRect zone : Recognizer.resultZones) {
                rects2ToDraw.add(zone.bounds);
            }
            ((PhotoView) photoView).setRectanglesToDraw(rectsToDraw);
            ((PhotoView) photoView).setRectangles2ToDraw(rects2ToDraw);
            DebugTimer.logMessage("Draw rects");
        }
    }
}
