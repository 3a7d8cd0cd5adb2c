/*
 * Lets InsetsAwareLayout views draw under the system bars and receive window insets themselves.
 * installInsetsListener sets the fullscreen layout flags and attaches an InsetsListener. That
 * listener hands each incoming insets object to the layout, with a flag for a nonzero top inset,
 * and returns the insets with system window insets consumed. The layout can trim insets per child
 * with dispatchInsetsForGravity or turn them into margins with applyInsetsAsMargins.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

class WindowInsetsHelper
{
  private static final int[] PRIMARY_DARK_ATTR = { android.R.attr.colorPrimaryDark };
  
  /**
   * Only InsetsAwareLayout views get the listener. SYSTEM_UI_FLAG_LAYOUT_STABLE plus
   * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lays content out under the status bar.
   */
  public static void installInsetsListener(View view)
    throws Throwable
  {
    if ((view instanceof InsetsAwareLayout))
    {
      view.setOnApplyWindowInsetsListener(new InsetsListener());
      try
      {
        Class.forName("android.view.View").getMethod("setSystemUiVisibility", new Class[] { Integer.TYPE }).invoke(view, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return;
      }
      catch (Throwable e)
      {
        throw e.getCause();
      }
    }
  }
  
  public static void dispatchInsetsForGravity(View view, Object insetsObject, int gravity)
  {
    WindowInsets insets = (WindowInsets)insetsObject;
    WindowInsets trimmed;
    // A left-gravity child keeps the left edge and loses the right; a right-gravity child gets the
    // reverse. With insets left 10, top 63, right 20, bottom 0, LEFT gives (10, 63, 0, 0). The
    // test is equality, so a combined value such as LEFT with CENTER_VERTICAL passes the insets
    // through unchanged.
    if (gravity == Gravity.LEFT) {
      trimmed = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
    } else if (gravity == Gravity.RIGHT) {
      trimmed = insets.replaceSystemWindowInsets(0, insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    } else {
      trimmed = insets;
    }
    view.dispatchApplyWindowInsets(trimmed);
  }
  
  public static void applyInsetsAsMargins(ViewGroup.MarginLayoutParams params, Object insetsObject, int gravity)
  {
    WindowInsets insets = (WindowInsets)insetsObject;
    WindowInsets trimmed;
    if (gravity == Gravity.LEFT) {
      trimmed = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
    } else if (gravity == Gravity.RIGHT) {
      trimmed = insets.replaceSystemWindowInsets(0, insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    } else {
      trimmed = insets;
    }
    // Uses the same trimming as dispatchInsetsForGravity, but writes the result into the margins
    // instead of dispatching it. All four previous margins are overwritten.
    params.leftMargin = trimmed.getSystemWindowInsetLeft();
    params.topMargin = trimmed.getSystemWindowInsetTop();
    params.rightMargin = trimmed.getSystemWindowInsetRight();
    params.bottomMargin = trimmed.getSystemWindowInsetBottom();
  }
  
  public static int getTopInset(Object insetsObject)
  {
    if (insetsObject != null) {
      return ((WindowInsets)insetsObject).getSystemWindowInsetTop();
    }
    return 0;
  }
  
  public static Drawable getPrimaryDarkDrawable(Context context)
  {
    TypedArray attributes = context.obtainStyledAttributes(PRIMARY_DARK_ATTR);
    try
    {
      // recycle runs in finally after the drawable is read, so the TypedArray is returned even if
      // getDrawable throws.
      return attributes.getDrawable(0);
    }
    finally
    {
      attributes.recycle();
    }
  }
  
  static class InsetsListener
    implements View.OnApplyWindowInsetsListener
  {
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets)
    {
      boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
      ((InsetsAwareLayout)view).setChildInsets(insets, hasTopInset);
      return insets.consumeSystemWindowInsets();
    }
  }
}
