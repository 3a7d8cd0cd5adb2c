package app.util;

import android.widget.ListView;

/** ListView calls of API 19. */
class ListViewUtil {
    /** Scrolls the list by y pixels. */
    static void scrollTo(ListView listView, int y) {
        // Relative: y is added to the current scroll offset, not taken as a target position.
        listView.scrollListBy(y);
    }
}
