package app.util;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * A reading session over recognised pages: it speaks them, moves by word and sentence, and tells
 * its listener what is being read. readAloud is the reading view that is given each page's text.
 */
public abstract class ControllerBase {
    protected Activity activity;
    protected ControllerListener listener;
    /**
     * Public and set from outside. Each page's text is handed to it.
     */
    public ReadingCallback readAloud;

    public ControllerBase(Activity activity, ControllerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * These steps may throw any Throwable, so callers must catch Throwable.
     */
    public abstract void start() throws Throwable;

    public abstract void stop();

    public abstract boolean isReading();

    public abstract void resume() throws Throwable;

    public abstract void nextSentence() throws Throwable;

    public abstract void previousSentence() throws Throwable;

    public abstract void saveText() throws Throwable;

    public abstract void nextWord() throws Throwable;

    public abstract void previousWord() throws Throwable;

    public abstract void onReset();

    public abstract void onRestart();

    public abstract void destroy();

    /**
     * Receives touches on the page picture with the view they hit.
     */
    public abstract void onTouch(PhotoView photo, MotionEvent event) throws Throwable;

    public abstract void cancelTimer();
}
