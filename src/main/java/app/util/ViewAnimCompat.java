/*
 * Each method sets one option on the view's ViewPropertyAnimator: a start or end action,
 * hardware-layer use, or a listener wrapped in AnimationListenerAdapter, where a null listener
 * clears it.
 */
package app.util;

import android.view.View;

class ViewAnimCompat {
  public static void animateWithStartAction(View view, Runnable action) throws Throwable {
    view.animate().withStartAction(action);
  }

  public static void animateWithEndAction(View view, Runnable action) throws Throwable {
    view.animate().withEndAction(action);
  }

  public static void animateLayer(View view) throws Throwable {
    view.animate().withLayer();
  }

  public static void setAnimationListener(View view, AnimationListener listener) throws Throwable {
    view.animate().setListener(listener == null
        ? null
        : new AnimationListenerAdapter(listener, view));
  }
}
