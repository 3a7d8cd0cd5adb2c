package app.util;

/** Told by MenuNavigator each time it has built a menu level. */
public interface ItemSelectedListener {
    /**
     * Passes nothing; it only signals that a level is complete.
     */
    void onRebuildFinished();
}
