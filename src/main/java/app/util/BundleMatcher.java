package app.util;

import android.os.Bundle;

import java.util.Objects;

/** Whether a change, described by its extras, concerns a subscription's filter. */
class BundleMatcher {
    /**
     * True when every option the filter names has the same value in the extras; a change with no
     * extras concerns every filter.
     */
    static boolean matches(Bundle extras, Bundle filter) {
        if (filter == null || filter.isEmpty() || extras == null || extras.isEmpty()) {
            return true;
        }
        // Only the filter's keys are compared, so extra keys in the extras do not matter. A key
        // missing from both counts as equal.
        for (String key : filter.keySet()) {
            if (!Objects.equals(filter.get(key), extras.get(key))) {
                return false;
            }
        }
        return true;
    }
}
