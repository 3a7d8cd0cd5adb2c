/*
 * Returns the view property animator's interpolator, cast to the view animation Interpolator type.
 */
package app.util;

import android.view.View;
import android.view.animation.Interpolator;

class ViewAnimatorInterpolatorHelper
{
   public static Interpolator getAnimatorInterpolator( View view )
   {
      return ( Interpolator ) view.animate().getInterpolator();
   }
}
