/*
 * Adapts a ListView to ScrollHelperBase: scrolling is vertical only, sent to ListViewUtil by y,
 * and scroll checks come from the visible children's positions.
 */
package app.util;

import android.widget.ListView;

public class ListViewScrollHelper extends ScrollHelperBase
{
   private final ListView listView;

   public ListViewScrollHelper( ListView listView )
   {
      super( listView );
      this.listView = listView;
   }

   @Override
   public void scrollTo( final int x, final int y )
   {
      ListViewUtil.scrollTo( listView, y );
   }

   @Override
   public boolean canScrollHorizontally( int direction )
   {
      return false;
   }

   @Override
   public boolean canScrollVertically( int direction )
   {
      final ListView lv = listView;
      final int count = lv.getCount();
      if ( count == 0 ) return false;
      
      final int childCount = lv.getChildCount();
      final int position = lv.getFirstVisiblePosition();
      if ( direction > 0 )
      {
         // The last item is visible, e.g. first position 8 plus 2 children reaches count 10, so
         // the last child's bottom decides.
         if (position + childCount >= count )
            if ( lv.getChildAt( childCount - 1 ).getBottom() <= lv.getHeight() ) return false;
      }
      else
      if ( direction < 0 )
      {
         // The first item is visible, so a top at or below zero leaves nothing hidden above.
         if (position <= 0 )
            if ( childCount == 0 || lv.getChildAt( 0 ).getTop() >= 0 ) return false;
      }
      else return false;
      return true;
   }

}
