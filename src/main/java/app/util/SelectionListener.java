/*
 * Receives the view whose selection has finished; implementations may throw anything.
 */
package app.util;

import android.view.View;

public interface SelectionListener
{
  void selectionFinished(View view)
    throws Throwable;
}
