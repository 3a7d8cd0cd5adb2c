package app.util;

import android.view.View;

/** Finds views in a fragment's view. */
abstract class ViewFinder {
    /**
     * Declares Throwable, so every caller must catch or rethrow it.
     */
    public abstract View findViewById(int id) throws Throwable;

    public abstract boolean hasView();
}
