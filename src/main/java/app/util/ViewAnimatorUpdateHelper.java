/*
 * Sets or clears the update callback on a view's property animator: a listener is wrapped with the
 * view in UpdateListenerAdapter, while null removes it.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.View;

class ViewAnimatorUpdateHelper
{
   public static void setAnimatorUpdateListener( View view, final ValueUpdateListener listener )
   {
      final ValueAnimator.AnimatorUpdateListener animUpdateListener;
      if ( listener != null )
         animUpdateListener = ( new UpdateListenerAdapter( listener, view ) );
      else
         animUpdateListener = null;
      view.animate().setUpdateListener( animUpdateListener );
   }

}
