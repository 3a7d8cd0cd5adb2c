package app.util;

/** AccessibleLayout's long-press task; the layout keeps it but never posts it. */
class LayoutRunnable implements Runnable {
    /**
     * Holds its layout, but run reads nothing from it.
     */
    final AccessibleLayout layout;

    LayoutRunnable(AccessibleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
    }
}
