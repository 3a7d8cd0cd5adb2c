package app.util;

/** A dialog its buttons can close. */
public interface DialogController {
    /**
     * A button calls this to close the dialog it belongs to.
     */
    void dismiss();
}
