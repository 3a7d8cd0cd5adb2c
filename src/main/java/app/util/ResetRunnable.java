package app.util;

/** Ends the window after a vibration in which AccessibleLayout2 gives no further one. */
class ResetRunnable implements Runnable {
    final AccessibleLayout2 layout;

    ResetRunnable(AccessibleLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Once this runs, AccessibleLayout2 may vibrate again on its next selection.
        layout.selectionActive = false;
    }
}
