package app.util;

import android.view.MotionEvent;

/** What TouchDispatcher reports: a finger on a view, a confirmed tap, second and third pointers, raw events. */
public interface ViewEventListener {
    /**
     * Views arrive as Object, so listeners must cast them before use.
     */
    void onViewReleased(Object view);

    void onViewTapped(Object view);

    void onViewDown(Object view);

    void onViewPointerUp(Object view);

    /**
     * Gets each raw event as well as the view-level calls above.
     */
    void onMotionEvent(MotionEvent event);
}
