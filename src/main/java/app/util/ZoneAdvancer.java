package app.util;

import android.util.Log;

import java.util.List;

class ZoneAdvancer
  implements Runnable
{
  final ZoneAdvanceWaiter waiter;
  
  ZoneAdvancer(ZoneAdvanceWaiter paramZoneAdvanceWaiter)
  {
    this.waiter = paramZoneAdvanceWaiter;
  }
  
  /**
   * Runs on the UI thread. pageIndex is incremented before the lookup, so it stays advanced even
   * when the page is missing.
   */
  public void run()
  {
    try
    {
      try
      {
        this.waiter.owner.pageIndex = (1 + this.waiter.owner.pageIndex);
        ReadingController localReadingController = this.waiter.owner;
        List localList = this.waiter.owner.pages;
        int i = this.waiter.owner.pageIndex;
        Object localObject;
        try
        {
          // The reflective call wraps an out-of-range error. getCause rethrows it as
          // IndexOutOfBoundsException, which the outer catch logs instead of crashing.
          localObject = Class.forName("java.util.List").getMethod("get", new Class[] { Integer.TYPE }).invoke(localList, new Object[] { Integer.valueOf(i) });
        }
        catch (Throwable localThrowable5)
        {
          throw localThrowable5.getCause();
        }
        localReadingController.setSegments((List)localObject);
      }
      catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
      {
        Log.e("", "Zone index out of bounds");
        // Recognition ended with no next page: the end path announces the end of the text.
        this.waiter.owner.onError("");
      }
    }
    catch (Throwable localThrowable)
    {
      throw sneakyThrow(localThrowable);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    throw (T)paramThrowable;
  }
}
