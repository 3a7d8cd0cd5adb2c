package app.util;

import java.util.List;

class ZoneAdvanceWaiter
  implements Runnable
{
  final ReadingController owner;
  
  ZoneAdvanceWaiter(ReadingController paramReadingController)
  {
    this.owner = paramReadingController;
  }
  
  /**
   * Polls every 100 ms on a background thread and always ends by posting ZoneAdvancer to the UI
   * thread.
   */
  public void run()
  {
    try
    {
      // Waits until the next page exists or auto-advance is switched off.
      do
      {
        int i = this.owner.pageIndex + 1;
        List localList = this.owner.pages;
        int j;
        try
        {
          j = ((Integer)Class.forName("java.util.List").getMethod("size", null).invoke(localList, null)).intValue();
        }
        catch (Throwable localThrowable1)
        {
          throw localThrowable1.getCause();
        }
        // The next page exists, so stop waiting.
        if (i < j) {
          break;
        }
        try
        {
          Thread.sleep(100L);
        }
        catch (InterruptedException localInterruptedException)
        {
          // An interrupt does not end the wait; polling continues until the exit condition holds.
          localInterruptedException.printStackTrace();
        }
      } while (this.owner.autoAdvance);
      this.owner.activity.runOnUiThread(new ZoneAdvancer(this));
    }
    catch (Throwable localThrowable2)
    {
      throw sneakyThrow(localThrowable2);
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    throw (T)paramThrowable;
  }
}
