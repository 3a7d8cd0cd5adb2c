package app.util;

import android.view.View;

/** Scrolls a target view; subclasses say how, and in which directions it can go. */
public abstract class ScrollHelperBase {
    /**
     * Set once in the constructor, and every subclass scrolls this view.
     */
    protected final View target;

    public ScrollHelperBase(View target) {
        this.target = target;
    }

    public abstract void scrollTo(int dx, int dy);

    public abstract boolean canScrollHorizontally(int direction);

    public abstract boolean canScrollVertically(int direction);
}
