package app.util;

/** AccessibleLayout2's long-press task; the layout keeps it but never posts it. */
class LongPressRunnable implements Runnable {
    /**
     * Holds its layout, but run reads nothing from it.
     */
    final AccessibleLayout2 layout;

    LongPressRunnable(AccessibleLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
    }
}
