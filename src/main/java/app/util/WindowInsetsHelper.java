package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

class WindowInsetsHelper
{
  private static final int[] PRIMARY_DARK_ATTR = { android.R.attr.colorPrimaryDark };
  
  /**
   * Only InsetsAwareLayout views get the listener. 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus
   * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024), so content is laid out under the status bar.
   */
  public static void installInsetsListener(View paramView)
    throws Throwable
  {
    if ((paramView instanceof InsetsAwareLayout))
    {
      paramView.setOnApplyWindowInsetsListener(new InsetsListener());
      try
      {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = Integer.valueOf(1280);
        Class.forName("android.view.View").getMethod("setSystemUiVisibility", new Class[] { Integer.TYPE }).invoke(paramView, arrayOfObject);
        return;
      }
      catch (Throwable localThrowable)
      {
        throw localThrowable.getCause();
      }
    }
  }
  
  // 3 and 5 are Gravity.LEFT and Gravity.RIGHT.
  public static void dispatchInsetsForGravity(View paramView, Object paramObject, int paramInt)
  {
    WindowInsets localWindowInsets = (WindowInsets)paramObject;
    WindowInsets localWindowInsets1;
    // A left-gravity view drops the right inset and a right-gravity view drops the left one,
    // because each touches only one screen edge.
    if (paramInt == 3) {
      localWindowInsets1 = localWindowInsets.replaceSystemWindowInsets(localWindowInsets.getSystemWindowInsetLeft(), localWindowInsets.getSystemWindowInsetTop(), 0, localWindowInsets.getSystemWindowInsetBottom());
    } else if (paramInt == 5) {
      localWindowInsets1 = localWindowInsets.replaceSystemWindowInsets(0, localWindowInsets.getSystemWindowInsetTop(), localWindowInsets.getSystemWindowInsetRight(), localWindowInsets.getSystemWindowInsetBottom());
    } else {
      localWindowInsets1 = localWindowInsets;
    }
    paramView.dispatchApplyWindowInsets(localWindowInsets1);
  }
  
  /**
   * Applies the same side trimming as dispatchInsetsForGravity, then writes every remaining inset
   * into the margins. Any other gravity value keeps all four insets.
   */
  public static void applyInsetsAsMargins(ViewGroup.MarginLayoutParams paramMarginLayoutParams, Object paramObject, int paramInt)
  {
    WindowInsets localWindowInsets = (WindowInsets)paramObject;
    WindowInsets localWindowInsets1;
    if (paramInt == 3) {
      localWindowInsets1 = localWindowInsets.replaceSystemWindowInsets(localWindowInsets.getSystemWindowInsetLeft(), localWindowInsets.getSystemWindowInsetTop(), 0, localWindowInsets.getSystemWindowInsetBottom());
    } else if (paramInt == 5) {
      localWindowInsets1 = localWindowInsets.replaceSystemWindowInsets(0, localWindowInsets.getSystemWindowInsetTop(), localWindowInsets.getSystemWindowInsetRight(), localWindowInsets.getSystemWindowInsetBottom());
    } else {
      localWindowInsets1 = localWindowInsets;
    }
    paramMarginLayoutParams.leftMargin = localWindowInsets1.getSystemWindowInsetLeft();
    paramMarginLayoutParams.topMargin = localWindowInsets1.getSystemWindowInsetTop();
    paramMarginLayoutParams.rightMargin = localWindowInsets1.getSystemWindowInsetRight();
    paramMarginLayoutParams.bottomMargin = localWindowInsets1.getSystemWindowInsetBottom();
  }
  
  /**
   * A null insets object means no insets, which gives 0.
   */
  public static int getTopInset(Object paramObject)
  {
    if (paramObject != null) {
      return ((WindowInsets)paramObject).getSystemWindowInsetTop();
    }
    return 0;
  }
  
  public static Drawable getPrimaryDarkDrawable(Context paramContext)
  {
    // The TypedArray is recycled in finally, so it is returned even if getDrawable throws.
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(PRIMARY_DARK_ATTR);
    try
    {
      Drawable localDrawable = localTypedArray.getDrawable(0);
      return localDrawable;
    }
    finally
    {
      localTypedArray.recycle();
    }
  }
  
  static class InsetsListener
    implements View.OnApplyWindowInsetsListener
  {
    public WindowInsets onApplyWindowInsets(View paramView, WindowInsets paramWindowInsets)
    {
      boolean bool = false;
      // The flag is true only while a top inset such as the status bar is present.
      if (paramWindowInsets.getSystemWindowInsetTop() > 0) {
        bool = true;
      }
      ((InsetsAwareLayout)paramView).setChildInsets(paramWindowInsets, bool);
      // The insets are consumed so that children do not apply them a second time.
      return paramWindowInsets.consumeSystemWindowInsets();
    }
  }
}
