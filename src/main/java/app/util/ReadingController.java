/*
 * Reads OCR-recognised text aloud through a shared speech engine, highlights each spoken segment,
 * and lets the user move through the text by word, by sentence or by touch. start() resets the
 * position state, starts a repeating TickTask and launches one of two OCR tasks, chosen by a
 * stored setting, which reports back through recognizerListener. Recognised text is held as pages
 * of TextLayout segments. Each seek or touch flattens these pages into one list, and each
 * segment's spacing, offset and lineIndex act as its word number, sentence number and page number.
 * speak() registers this controller as the speaker's StatusListener, so onProgress highlights
 * segments and advances segmentIndex, while onError either starts a ZoneAdvanceWaiter thread or
 * moves to the next page.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.raltedex.abbyyocr.Recognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ReadingController extends ControllerBase implements StatusListener {

    protected AnalyticsTracker overlay;

    /**
     * Period of the TickTask scheduled in start(); the first tick runs with no delay.
     */
    private static final long TICK_PERIOD_MS = 5000;

    private static final String TAG = "ControllerReaderOld";
    private Timer tickTimer;

    /**
     * Obtained in start() from SpeechWrapper.getInstance, so methods that use it without a null
     * check need start() to have run first.
     */
    SpeechWrapper speaker;

    /**
     * setSegments sets this to a single page, while hitSegment, seekToWord and seekToSentence
     * replace it with all pages flattened, so what segmentIndex points at depends on which of
     * these ran last.
     */
    List<TextLayout> currentSegments;

    /**
     * Filled by buildText and set back to null by saveText, so each built text is saved at most
     * once.
     */
    private String readText;
    ProgressDialog loadingDialog;
    private boolean started;
    /**
     * Upper bounds for the clamps in resume, nextWord, previousWord and seekToSentence; start()
     * sets both to 0, which makes every word clamp land on 0 (0 - 1 = -1, then raised to 0).
     */
    protected int maxSentenceIndex;
    protected int maxWordPosition;
    List<Integer> offsets;
    private int wordPosition;
    private int sentenceIndex;
    int startOffset;

    /**
     * Looser tolerance, tried by onTouch only after the 0.01 tolerance finds no segment.
     */
    private static final float TOUCH_TOLERANCE = 0.4f;
    private boolean reading;

    /**
     * Index in currentSegments of the segment the next onProgress call highlights; 0 makes
     * speakCurrent speak the whole list instead of restarting part way through.
     */
    int segmentIndex = 0;

    /**
     * One list of segments per page; a segment's lineIndex is used as the index of its page in
     * this list.
     */
    List<List<TextLayout>> pages = new ArrayList<>();
    /**
     * Volatile so that writes made on one thread, such as the thread onError starts, are visible
     * on others.
     */
    volatile int pageIndex;
    volatile int readIndex;
    volatile int pageCount;
    /**
     * Chooses in onError between handing off to a ZoneAdvanceWaiter thread and moving to the next
     * page at once.
     */
    volatile boolean autoAdvance = true;

    Recognizer.ResultCallback recognizerListener = new OcrCallback(this);
    FirstZoneTask ocrTask;
    PageOcrTask pageOcrTask;

    ProgressDialog ocrDialog;



    public ReadingController(Activity activity, ControllerListener listener) {
        super(activity, listener);
    }




    @Override
    public void start() throws Throwable {
        startOffset = 0;
        wordPosition = 0;
        maxSentenceIndex = 0;
        maxWordPosition = 0;
        pageIndex = 0;

        started = false;
        offsets = new ArrayList<>();
        offsets.add(0);
        speaker = SpeechWrapper.getInstance(activity);
        tickTimer = new Timer();
        tickTimer.schedule(new  TickTask(this), 0, TICK_PERIOD_MS);
        // With an OCR speed of 0 only FirstZoneTask runs, given three empty strings; any other
        // value runs PageOcrTask instead.
        if (MercurySettingsStore.loadSettings(activity).ocrSpeed == 0) {
            ocrTask = new FirstZoneTask(activity);
            ocrTask.setListener(recognizerListener);
            ocrTask.execute("", "", "");
        } else {
            pageOcrTask = new PageOcrTask(activity, true);
            pageOcrTask.setListener(recognizerListener);
            pageOcrTask.execute();
        }

    }


    @Override
    public void stop() {
        // The callback is cleared before stopping, which reverses the setCallback(this) done in
        // speak().
        reading = true;
        speaker.clearCallback();
        if (speaker.isSpeaking()) {
            speaker.stopSpeaking();
        }
        if (listener != null) {
            listener.onStop();
        }
    }


    @Override
    public boolean isReading() {
        return reading;
    }

    @Override
    public void resume() throws Throwable {
        // Example: with maxWordPosition 5 and wordPosition 9, the seek goes to word 4.
        reading  = false;
        // wordPosition is clamped into 0..maxWordPosition-1, the sentence numbers that exist, before
        // seeking.
        if (wordPosition > maxWordPosition - 1) {
            wordPosition = maxWordPosition - 1;
        }

        if (wordPosition < 0) {
            wordPosition = 0;
        }
        seekToWord(wordPosition);
    }

    @Override
    public void nextSentence() throws Throwable {
        // The field may hold maxSentenceIndex itself, while seekToSentence clamps its own copy to
        // maxSentenceIndex - 1.
        sentenceIndex++;
        if (sentenceIndex > maxSentenceIndex) {
            sentenceIndex = maxSentenceIndex;
        }
        seekToSentence(sentenceIndex);
    }

    @Override
    public void previousSentence() throws Throwable {
        sentenceIndex--;

        if (sentenceIndex < 0) {
            sentenceIndex = 0;
        }
        seekToSentence(sentenceIndex);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void destroy() {
        // The timer and OCR work are stopped before the activity finishes, so no tick or
        // recognition result arrives afterwards, and the shared speaker lets go of this controller.
        cancelTimer();
        if (speaker != null) {
            speaker.clearCallback();
        }
        if (ocrTask != null) {
            ocrTask.killProcess();
        }
        if (pageOcrTask != null) {
            pageOcrTask.killProcess();
        }
        // Finishing the activity comes last, after the timer, speaker callback and OCR tasks are
        // released.
        activity.finish();
    }

    @Override
    public void saveText() throws Throwable {
        // Saving happens only when buildText has produced text since the last save.
        if (readText != null) {
            NoteWriter.save(readText);
            readText  = null;
            if (listener != null) {
                listener.onSave();
            }
        }
    }

    @Override
    public void nextWord() throws Throwable {
        // Example: with maxWordPosition 3 and wordPosition 2, the increment gives 3, which is
        // clamped back to 2, so the last word is read again.
        wordPosition++;
        if (wordPosition > maxWordPosition - 1) {
            wordPosition = maxWordPosition - 1;
        }
        if (wordPosition < 0) {
            wordPosition = 0;
        }

        seekToWord(wordPosition);
    }

    @Override
    public void previousWord() throws Throwable {
        // The upper clamp is kept here too, because wordPosition can be past the end before the
        // decrement.
        wordPosition--;

        if (wordPosition > maxWordPosition - 1) {
            wordPosition = maxWordPosition - 1;
        }

        if (wordPosition < 0) {
            wordPosition = 0;
        }

        seekToWord(wordPosition);
    }


    @Override
    public void onTouch(PhotoView photo, MotionEvent event) throws Throwable {
        // The tight tolerance is tried first so that the segment right under the finger wins over
        // neighbours within the loose one; if neither hits, reading resumes at wordPosition.
        reading = false;

        if (hitSegment(photo, event, 0.01f)) return;
        if (hitSegment(photo, event, TOUCH_TOLERANCE)) return;
        resume();
    }

    /**
     * Speaks only this one segment with the callback cleared, so no onProgress events follow. On
     * an empty currentSegments the index becomes -1, is raised to 0, and get(0) throws.
     */
    void readWord(int index) throws Throwable {

        reading = true;
        Log.e(TAG, String.format("readWord: %d, zone: %d", index, pageIndex));

        if (index > currentSegments.size() - 1) {
            index = currentSegments.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        TextLayout layout = currentSegments.get(index);
        wordPosition = layout.spacing;
        pageIndex = layout.lineIndex;
        speaker.clearCallback();
        if (speaker.isSpeaking()) {
            speaker.stopSpeaking();
        }
        speaker.speak(layout.getText(), "text_id");
        listener.onHighlight(layout, layout.score, layout.padding);
    }

    /**
     * Speech starts as soon as the segments are set, from segmentIndex as speakCurrent decides.
     */
    void setSegments(List<TextLayout> segments) throws Throwable {
        currentSegments = segments;
        speakCurrent();
    }

    // Replaces the segments past the first 30% with separator markers and inserts the marker text.
    void numberSegments() throws Throwable {
        // ratio counts the segments visited. Example: with 10 segments, indices 0 to 2 give 0.0 to
        // 0.2 and are kept, and from index 3 (0.3) every segment is replaced. previous is a
        // running character offset: kept segments add padding + 1 and replaced ones add the marker
        // length.
        float ratio = 0;
        List<TextLayout> segments = flatten(pages);
        float size = segments.size();
        int thisLayout = -1;
        int previous = 0;
        int thisIndex = -1;
        String marker = Strings.sentenceSeparator + ". ";
        String prextxt = "";
        if (Outliner.get(activity) == 0) {
            for (List<TextLayout>zone: pages) {
                for (TextLayout layout: zone) {
                    if (ratio/size >= 0.3) {
                        if (thisLayout == -1) {
                            // Page of the first replaced segment; it stays -1 when nothing is
                            // replaced.
                            thisLayout = layout.lineIndex;
                        }
                        int iter = 0;
                        for (HitArea area: layout.words) {
                            if (iter == 0) {
                                area.text = Strings.sentenceSeparator + ".";
                            } else {
                                area.text = "";
                            }
                            iter++;
                        }
                        if (thisIndex == -1) {
                            thisIndex = previous;

                        }
                        // One marker per replaced segment builds up here; the whole string is
                        // inserted at the offset of the first replaced segment, and only when that
                        // offset is above 0.
                        prextxt += marker;
                        // score and padding become the marker's start offset and length, which are
                        // the values readWord, onProgress and seekToSentence pass to onHighlight.
                        layout.score = previous;
                        layout.padding = marker.length();
                        previous += marker.length();
                    } else {
                        previous += layout.padding + 1;
                    }
                    ratio++;
                }

            }
            if (thisIndex > 0) {
                ReadingModePresenter.insertText(activity, thisIndex, prextxt);
            }
        }
        // When thisLayout is -1, any pageIndex of 0 or more passes, so the current page is loaded
        // again.
        if (pageIndex >= thisLayout) {
            this.speaker.stopSpeaking();
            this.speaker.clearCallback();
            try {
                List<TextLayout> newSegs = this.pages.get(pageIndex);
                setSegments(newSegs);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Joins the texts of segments that have bounds, each followed by a space. Segments with null
     * bounds are left out of the speech but still count toward segmentIndex in onProgress.
     */
    void speakCurrent() throws Throwable {
        if (currentSegments ==  null) return;
        String utterance = "";
        for (TextLayout layout: currentSegments) {
            if (layout.getBounds() != null) {
                utterance += layout.getText() + " ";
            }
        }
        if (segmentIndex == 0) {
            speak(utterance);
        } else {
            speakFromLast2();
        }
    }


    @Override
    public void onResult(String text) {
    }

    @Override
    public void onError(String message) {

        try {
            // Reset so that progress events for the next page start at its first segment.
            segmentIndex = 0;
            this.speaker.stopSpeaking();
            this.speaker.clearCallback();
            if (autoAdvance) {
                new Thread(new ZoneAdvanceWaiter(this)).start();
            } else {
                try {
                    pageIndex++;
                    List<TextLayout> newSegs = this.pages.get(pageIndex);
                    setSegments(newSegs);
                } catch (IndexOutOfBoundsException e) {
                    // The end branch runs only when the failed page index is at or past the last
                    // page; then onEnd is called and the end-of-text string is spoken.
                    if (pageIndex >= (pages.size() - 1)) {
                        listener.onEnd();
                        speaker.speak(activity.getString(
                                R.string.READING_LAYOUT_READING_CONTROLS_EOF), "");
                    }
                }

            }

        }catch (Throwable t) {
            // The interface method declares no checked exceptions, so failures are passed on
            // unchecked through rethrow.
            throw rethrow(t);
        }
    }

    @Override
    public void onProgress(int words, int sentences) {
        try {
            // Each event highlights the segment at segmentIndex and then advances by one, so
            // events must arrive one per segment in list order. An index past the end throws and
            // is rethrown.
            if (currentSegments.get(segmentIndex).getBounds() != null) {
                TextLayout layout = currentSegments.get(segmentIndex);
                listener.onHighlight(layout, layout.score, layout.padding);
                wordPosition = layout.spacing;
                sentenceIndex = layout.offset;
            }
            segmentIndex++;
        } catch (Throwable t) {
            throw rethrow(t);
        }

    }

    /**
     * Registering this controller before speaking is what routes the speaker's progress and error
     * events to onProgress and onError.
     */
    void speak(String txt)  {
        if (this.speaker.isSpeaking()) {
            this.speaker.stopSpeaking();
        }
        this.speaker.setCallback(this);
        this.speaker.speak(txt, "text_id");
        if (listener != null) {
            listener.onSpeakStart();
        }
    }

    /*
      if not currently speaking, then resume,
      stop (clear queue) and continue
      speaking.
     */
    boolean hitSegment(PhotoView photo, MotionEvent event, float touchTolerance) throws Throwable {
        // i is the touched segment's index in the flattened list. pos, the size of pages 0 through
        // the touched page, is where that page ends. Example: pages of 3 and 4 segments and a
        // touch on flattened segment 4 give pos 7, so segments 4 to 6 are spoken.
        currentSegments = flatten(pages);

        if (currentSegments != null) {
            int i = 0;
            for (TextLayout layout: currentSegments) {
                RectF rawRect = photo.mapRect(layout.getBounds());
                if (PhotoView.isPointNearRect(event.getX(), event.getY(), rawRect, touchTolerance)) {
                    pageIndex = layout.lineIndex;
                    if (!(speaker.isSpeaking())) {
                        speaker.resumeSpeaking();
                    }
                    speaker.stopSpeaking();
                    segmentIndex = i;
                    List<TextLayout> toSayList = flattenUpTo(pages, layout.lineIndex);
                    int pos = toSayList.size();
                    toSayList = currentSegments.subList(i, pos);
                    String text = "";
                    for (TextLayout item: toSayList) {
                        if (item.getBounds() != null) {
                            text += item.getText() + " ";
                        }
                    }
                    speak(text);
                    return true;
                } else {
                    i++;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same speaking path as hitSegment, but it matches the first segment whose spacing equals
     * index; it returns false when no segment matches, as with no pages.
     */
    boolean seekToWord(int index ) throws Throwable {
        currentSegments = flatten(pages);

        if (currentSegments != null) {
            int i = 0;
            for (TextLayout layout: currentSegments) {
                if (layout.spacing == index) {
                    pageIndex = layout.lineIndex;
                    if (!(speaker.isSpeaking())) {
                        speaker.resumeSpeaking();
                    }
                    speaker.stopSpeaking();
                    segmentIndex = i;
                    List<TextLayout> toSayList = flattenUpTo(pages, layout.lineIndex);
                    int pos = toSayList.size();
                    toSayList = currentSegments.subList(i, pos);
                    String text = "";
                    for (TextLayout item: toSayList) {
                        if (item.getBounds() != null) {
                            text += item.getText() + " ";
                        }
                    }
                    speak(text);
                    return true;
                } else {
                    i++;
                }

            }
            return false;
        }
        return false;
    }

     /**
      * The parameter is clamped to 0..maxSentenceIndex - 1. Like readWord, it speaks only the
      * first segment whose offset matches, with the callback cleared; it updates wordPosition and
      * pageIndex but not segmentIndex.
      */
     boolean seekToSentence(int sentenceIndex) throws Throwable {
            reading = true;
         currentSegments = flatten(pages);
         if (sentenceIndex > maxSentenceIndex - 1) {
             sentenceIndex = maxSentenceIndex - 1;
         }
         if (sentenceIndex < 0) {
             sentenceIndex = 0;
         }

         if (currentSegments != null) {
             int i = 0;

             for (TextLayout layout: currentSegments) {
                 if (layout.offset == sentenceIndex) {
                     wordPosition = layout.spacing;
                     pageIndex = layout.lineIndex;
                     speaker.clearCallback();
                     if (speaker.isSpeaking()) {
                         speaker.stopSpeaking();
                     }
                     speaker.speak(layout.getText(), "text_id");
                     listener.onHighlight(layout, layout.score, layout.padding);
                     return true;
                 } else {
                     i++;
                 }
             }

             return false;
         }

         return false;
     }

    /**
     * Concatenates pages in order into a new list; the TextLayout objects themselves are shared
     * with pages.
     */
    List<TextLayout> flatten(List<List<TextLayout>> pages) {
        List<TextLayout> result = new ArrayList<>();
        List<TextLayout> current = new ArrayList<>();

        for (List<TextLayout> zone: pages) {
            result.addAll(zone);
        }
        return result;
    }

    /**
     * Collects pages 0 through current inclusive: -1 gives an empty list, and a value at or past
     * the last page gives every page.
     */
    List<TextLayout> flattenUpTo(List<List<TextLayout>> pages, int current) {
        List<TextLayout> result = new ArrayList<>();
        List<TextLayout> loop = new ArrayList<>();

        int i = 0;
        for (List<TextLayout> zone: pages) {
            if (i == current + 1) break;
            result.addAll(zone);
            i++;
        }
        return result;

    }

    /**
     * Restarts speech at segmentIndex after clamping it into the list. With an empty list it ends
     * at 0 and an empty string is spoken.
     */
    boolean speakFromLast2() throws Throwable {
        String text = "";
        List<TextLayout> toSayList;
        if (currentSegments != null) {
            if (!(speaker.isSpeaking())) {
                speaker.resumeSpeaking();
            }
            speaker.stopSpeaking();

            try {
                if (segmentIndex > currentSegments.size() - 1) {
                    segmentIndex = currentSegments.size() - 1;
                }
                if (segmentIndex < 0 ) {
                    segmentIndex = 0;
                }
                toSayList = currentSegments.subList(segmentIndex, currentSegments.size());

            }catch (Exception e) {
                Log.e(TAG, String.format("speakFromLast(): %d %d", segmentIndex, currentSegments.size()));
                return false;
            }
            for (TextLayout item: toSayList) {
                if (item.getBounds() != null) {
                    text += item.getText() + " ";
                }
            }
            speak(text);
            return true;
        }
        return false;
    }

    /**
     * segmentIndex is reset only if speech was playing; otherwise speakCurrent carries on from the
     * current segmentIndex.
     */
    void speakFromStart(MotionEvent event)throws Throwable  {
        if (this.speaker.isSpeaking()) {
            this.speaker.stopSpeaking();
            segmentIndex = 0;

        }
        speakCurrent();
    }

    @Override
    public void cancelTimer() {
        // Nulling the timer makes a second call, such as the one in destroy, do nothing.
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }



    /**
     * Example: pages ["a","b"] and ["c"] give "a b \n\nc \n\n".
     */
    protected void buildText() throws Throwable {
        readText = "";
        for (List<TextLayout> zone : this.pages) {
            for (TextLayout line : zone) {
                readText += line.getText() + " ";
            }
            readText += "\n\n";
        }
        if (listener != null) {
            listener.onTextReady();
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
