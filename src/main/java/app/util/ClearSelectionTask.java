package app.util;

/** Ends the window after a vibration in which AccessibleLayout gives no further one. */
class ClearSelectionTask implements Runnable {
    final AccessibleLayout layout;

    ClearSelectionTask(AccessibleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Once this is false, AccessibleLayout may vibrate again.
        layout.selecting = false;
    }
}
