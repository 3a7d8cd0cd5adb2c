package app.util;

import java.util.ArrayList;

/** A skipped zone is reported with no items. */
class ZoneStartRunnable implements Runnable {
    final FirstZoneTask task;
    final int zone;

    ZoneStartRunnable(FirstZoneTask task, int zone) {
        this.task = task;
        this.zone = zone;
    }

    @Override
    public void run() {
        // Reported with no items, like a failed zone, but through onCancelWithItems so listeners
        // can tell the two apart.
        task.listener.onCancelWithItems(new ArrayList<HitArea>(), zone, task.zoneCount);
    }
}
