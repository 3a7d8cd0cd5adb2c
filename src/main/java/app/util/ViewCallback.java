/*
 * Operations an implementation supplies for a view: attaching, reading and seeking progress,
 * applying state, handling events, and starting or stopping; four of them may throw any Throwable.
 */
package app.util;

import android.view.View;

public interface ViewCallback {
    float getProgress();

    void applyState(ViewState state) throws Throwable;

    void attach(View view);

    void seek(long newProgress);

    void start() throws Throwable;

    void stop() throws Throwable;

    void handleEvent(ViewEvent event) throws Throwable;
}
