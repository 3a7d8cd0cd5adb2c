package app.util;

/** A group that reports its layout mode. */
interface OrderedViewGroup {
    /**
     * Same signature as ViewGroup.getLayoutMode, so a ViewGroup subclass meets it with no extra
     * code.
     */
    int getLayoutMode();
}
