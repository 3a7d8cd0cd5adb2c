/*
 * Receives view events from the touch dispatcher for an AccessibleLayout and acts only on taps and
 * releases whose target is a View. Down, pointer-up and motion callbacks do nothing. A tap calls
 * the owner's selection listener, then its finished listener, then resets the feedback tracker. A
 * release stops any speech in progress and speaks the target's tag. Exceptions are passed on
 * unchecked through rethrow.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

class SelectionListener3 implements ViewEventListener {
    final AccessibleLayout owner;
    SelectionListener3(AccessibleLayout accessibleLayout) {
        this.owner = accessibleLayout;
    }

    @Override
    public void onViewDown(Object target) {
    }

    @Override
    public void onViewPointerUp(Object target) {
    }

    @Override
    public void onViewTapped(Object target) {
        try {
            if (!View.class.isInstance(target)) return;
            // Notify the selection listeners and reset the feedback
            if (owner.selectionListener != null) {
                owner.selectionListener.handle((View) target,((View) target).getId());
            }
            if (owner.selectionFinishedListener != null) {
                owner.selectionFinishedListener.selectionFinished((View)target);
            }
            // The feedback reset runs even when neither listener is set.
            owner.feedback.reset();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onMotionEvent(MotionEvent event) {
    }

    @Override
    public void onViewReleased(Object target) {
        try {
            if (!View.class.isInstance(target)) return;
            if (owner.speechManager.isSpeaking()) {
                owner.speechManager.stopSpeaking();
            }
            // The view's tag is spoken with an empty utterance id, unlike the layout's own
            // announcements.
            owner.speechManager.speak(((View)target).getTag().toString(), "");// Speak the tag of the target view
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure lets a checked throwable escape without a throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(...); the method
        // never returns.
        throw (T) thrown;
    }
}
