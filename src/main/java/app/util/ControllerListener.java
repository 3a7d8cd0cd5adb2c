package app.util;

/** What a reading session tells its host; the speech callbacks come on the speech engine's thread. */
public interface ControllerListener {
    void onStop();

    void onSave();

    /**
     * Gives the stretch of that layout's text that is being read.
     */
    void onHighlight(TextLayout layout, int start, int length);

    void onEnd();

    void onSpeakStart();

    void onTextReady();
}
