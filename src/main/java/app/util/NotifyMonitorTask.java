package app.util;

/**
 * {@link Runnable} type used to notify the listener of the {@link UsbController} instance.
 */
class NotifyMonitorTask implements Runnable
{
   final UsbController monitor;

   NotifyMonitorTask( UsbController monitor )
   {
      this.monitor = monitor;
   }

   @Override
   public void run()
   {
      // Listener is used unchecked, so post this only while one is set.
      monitor.listener.onMonitorUpdate();
   }
}
