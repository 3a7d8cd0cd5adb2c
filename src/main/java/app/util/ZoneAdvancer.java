/*
 * Runs on the UI thread after ZoneAdvanceWaiter. It moves the shared ReadingController to the next
 * page and hands that page's segments to setSegments.
 */
package app.util;

import android.util.Log;

import java.util.List;

class ZoneAdvancer
  implements Runnable
{
  final ZoneAdvanceWaiter waiter;
  
  ZoneAdvancer(ZoneAdvanceWaiter waiter)
  {
    this.waiter = waiter;
  }
  
  public void run()
  {
    try
    {
      try
      {
        // pageIndex is incremented before the lookup and stays incremented when the lookup fails.
        this.waiter.owner.pageIndex = (1 + this.waiter.owner.pageIndex);
        ReadingController owner = this.waiter.owner;
        List pages = this.waiter.owner.pages;
        int index = this.waiter.owner.pageIndex;
        Object segments;
        try
        {
          segments = Class.forName("java.util.List").getMethod("get", new Class[] { Integer.TYPE }).invoke(pages, new Object[] { Integer.valueOf(index) });
        }
        catch (Throwable e)
        {
          // invoke wraps the IndexOutOfBoundsException from List.get, and rethrowing the cause
          // unwraps it. This lets the catch below see a missing page.
          throw e.getCause();
        }
        owner.setSegments((List)segments);
      }
      catch (IndexOutOfBoundsException e)
      {
        Log.e("", "Zone index out of bounds");
        // Recognition ended with no next page: the end path announces the end of the text.
        this.waiter.owner.onError("");
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
