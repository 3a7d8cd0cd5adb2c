package app.util;

import java.util.List;

/** Hands one recognised zone's characters to the listener on the UI thread. */
class ZoneResultRunnable implements Runnable {
    final FirstZoneTask task;
    final List<HitArea> results;
    final int zone;

    ZoneResultRunnable(FirstZoneTask task, List<HitArea> results, int zone) {
        this.task = task;
        // The list is kept as passed, not copied, so changing it later changes what the listener
        // receives.
        this.results = results;
        this.zone = zone;
    }

    @Override
    public void run() {
        task.listener.onStartWithItems(results, zone, task.zoneCount);
    }
}
