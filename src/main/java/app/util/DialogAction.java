package app.util;

/** What a dialog button does. */
public interface DialogAction {
    /**
     * Run when its button is pressed.
     */
    void execute();
}
