/*
 * A StatusListener tied to an AccessibleLayout2 host and one view. Only onError acts: it resets
 * the host's feedback, hands the view and its id to the host's selection listener, then tells the
 * finished listener if one is set. Any Throwable from these calls is rethrown unchecked.
 */
package app.util;

import android.view.View;

class TextSelectionCallback implements StatusListener {
    private final View view;
    final AccessibleLayout2 host;

    TextSelectionCallback(AccessibleLayout2 lastLayout, View view) {
        host = lastLayout;
        this.view = view;
    }

    @Override
    public void onProgress(int start, int end) {
    }

    @Override
    public void onError(String utteranceId) {
        // Feedback is reset before the listeners run. ViewSelectionHandler resets it after them,
        // and selectionListener is not null-checked here.
        host.feedback.reset();
        try {
            host.selectionListener.handle(view, view.getId());
            if (host.selectionFinishedListener != null) {
                host.selectionFinishedListener.selectionFinished(view);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onResult(String result) {
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
