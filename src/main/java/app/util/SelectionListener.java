package app.util;

import android.view.View;

/**
 * Callback fired when the user finishes a selection on a view.
 */
public abstract interface SelectionListener
{
  public abstract void selectionFinished(View paramView)
    throws Throwable;
}
