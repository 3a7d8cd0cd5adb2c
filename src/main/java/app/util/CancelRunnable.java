package app.util;

/** Tells the listener that no zone was recognised. */
class CancelRunnable implements Runnable {
    final FirstZoneTask task;

    CancelRunnable(FirstZoneTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The listener's onStart carries the case where no zone was recognised.
        task.listener.onStart();
    }
}
