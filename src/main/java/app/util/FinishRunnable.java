package app.util;

/** Tells the listener, once, that the first zone is in, so reading can begin. */
class FinishRunnable implements Runnable {
    final FirstZoneTask task;

    FinishRunnable(FirstZoneTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reading may begin once this onFinish call arrives.
        task.listener.onFinish();
    }
}
