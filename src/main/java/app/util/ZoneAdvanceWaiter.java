/*
 * Runs off the UI thread to move a ReadingController to its next page once that page exists. It
 * polls the owner's pages list and pageIndex every 100 ms. It stops when index + 1 falls within
 * the list or when autoAdvance is false. In either case it then posts a ZoneAdvancer to the UI
 * thread.
 */
package app.util;

import java.util.List;

class ZoneAdvanceWaiter
  implements Runnable
{
  final ReadingController owner;
  
  ZoneAdvanceWaiter(ReadingController owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    try
    {
      // Waits until the next page exists or auto-advance is switched off.
      do
      {
        int next = this.owner.pageIndex + 1;
        List pages = this.owner.pages;
        int size;
        try
        {
          size = ((Integer)Class.forName("java.util.List").getMethod("size", null).invoke(pages, null)).intValue();
        }
        catch (Throwable e)
        {
          throw e.getCause();
        }
        if (next < size) {
          break;
        }
        try
        {
          Thread.sleep(100L);
        }
        catch (InterruptedException e)
        {
          // An interrupt only prints the stack trace, and polling continues.
          e.printStackTrace();
        }
      } while (this.owner.autoAdvance);
      // The size is checked before autoAdvance, so a waiter started with autoAdvance already false
      // checks once, sleeps once and then posts.
      this.owner.activity.runOnUiThread(new ZoneAdvancer(this));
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
