package app.util;

import android.os.Bundle;

import java.util.List;

/** The framework side of an accessibility node provider bridge. */
class ZoneBridge {
    /**
     * Mirrors ZoneDataSource, but hands back framework Objects where that returns ZoneItem
     * wrappers.
     */
    interface Callback {
        boolean onTransact(int action, int id, Bundle arguments);

        List<Object> getItemValues(String text, int id);

        Object getPrimaryValueAt(int id);

        Object getSecondaryValueAt(int id);
    }
}
