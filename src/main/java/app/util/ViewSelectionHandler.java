/*
 * Handles taps and releases on views inside an AccessibleLayout2 host. A tap hands the view and
 * its id to the host's selection listener, then to the finished listener, then resets feedback. A
 * release stops any current speech and speaks the view's tag. Arguments that are not Views are
 * ignored, and the other events do nothing.
 */
package app.util;

import android.view.MotionEvent;

class ViewSelectionHandler implements ViewEventListener {
    final AccessibleLayout2 host;

    ViewSelectionHandler(AccessibleLayout2 host) {
        this.host = host;
    }

    @Override
    public void onViewDown(Object view) {
    }

    @Override
    public void onViewPointerUp(Object view) {
    }

    @Override
    public void onViewTapped(Object view) {
        if (!android.view.View.class.isInstance(view)) {
            return;
        }
        try {
            if (host.selectionListener != null) {
                host.selectionListener.handle(((android.view.View) view), ((android.view.View) view).getId());
            }
            if (host.selectionFinishedListener != null) {
                host.selectionFinishedListener.selectionFinished(((android.view.View) view));
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
        // Feedback is reset only after both listeners succeed; if one throws, rethrow leaves the
        // method first.
        host.feedback.reset();
    }

    @Override
    public void onMotionEvent(MotionEvent event) {
    }

    @Override
    public void onViewReleased(Object view) {
        if (!android.view.View.class.isInstance(view)) {
            return;
        }
        if (host.helper.isSpeaking()) {
            host.helper.stopSpeaking();
        }
        // The view's tag must be non-null; its toString() is the text that is spoken.
        host.helper.speak((((android.view.View) view)).getTag().toString(), "");
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the same throwable, whether checked or not, without wrapping
        // it.
        throw (T) thrown;
    }
}
