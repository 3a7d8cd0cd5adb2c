package app.util;

import android.os.Bundle;

import java.util.List;

/** An accessibility node provider whose nodes the bridge unwraps. */
interface ZoneDataSource {
    /** Told of the provider's changes. */
    interface Listener {
    }

    /**
     * Returns whether the action was handled; the bridge unwraps any items returned.
     */
    boolean handleAction(int action, int id, Bundle arguments);

    List<ZoneItem> findItems(String text, int id);

    ZoneItem getPrimaryItem(int id);

    ZoneItem getSecondaryItem(int id);
}
