package app.util;

import android.app.Activity;

import com.raltedex.abbyyocr.Recognizer;

/**
 * The OCR task of the OCR speed settings other than 0: with wholePage it recognises the whole page
 * in one call to the engine and reports it as one zone; without, it recognises zone by zone.
 */
class PageOcrTask extends FirstZoneTask {
    final boolean wholePage;

    PageOcrTask(Activity activity, boolean wholePage) {
        super(activity);
        this.wholePage = wholePage;
    }

    @Override
    protected Recognizer.StringPair runRecognition(String... params) {
        if (!wholePage) {
            return super.runRecognition(params);
        }
        // Recorded before the engine starts.
        processId = android.os.Process.myPid();
        Recognizer.StringPair result = new Recognizer.StringPair();
        // If the engine does not start, nothing is sent, and after release the listener gets the
        // cancel.
        if (startRecognizer(result)) {
            int nStatus = recognizer.recognizeWhole("", "", this, 0);
            if (nStatus != 0) {
                // The status as 8 hex digits: 0x1F prints as 0000001F.
                result.first = String.format("Failed to recognize: %1$08X - %2$s\n", nStatus, recognizer.getErrorInfo(nStatus));
                result.second = "";
                if (listener != null)
                    activity.runOnUiThread(new ZoneFailRunnable(this, 0));
            } else {
                // recognizeWhole returns while work goes on, so this polls every 10 ms until done;
                // an interrupt does not end the wait.
                while (recognizer.isRecognizing()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    activity.runOnUiThread(new ZoneResultRunnable(this, recognizer.getResults(), 0));
                    // Posted after the zone result, so on the UI thread it runs after that result.
                    activity.runOnUiThread(new FinishRunnable(this));
                }
                // Set even without a listener, so the cancel below is skipped once recognition
                // succeeded.
                resultSent = true;
            }
        }
        // Released on every path, before the cancel is sent.
        release();
        if (!resultSent && listener != null) {
            activity.runOnUiThread(new CancelRunnable(this));
        }
        return result;
    }
}
