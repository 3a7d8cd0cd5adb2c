package app.util;

import java.util.ArrayList;

/** A zone the engine failed on is reported with no items. */
class ZoneFailRunnable implements Runnable {
    final FirstZoneTask task;
    final int zone;

    ZoneFailRunnable(FirstZoneTask task, int zone) {
        this.task = task;
        this.zone = zone;
    }

    @Override
    public void run() {
        // A fresh empty list per report; zoneCount tells how many zones to expect.
        task.listener.onFinishWithItems(new ArrayList<HitArea>(), zone, task.zoneCount);
    }
}
