package app.util;

/**
 * {@link Runnable} type used to notify the listener of the {@link UsbDeviceMonitor} instance.
 */
class NotifyMonitorTask implements Runnable
{
   final UsbDeviceMonitor monitor;

   NotifyMonitorTask( UsbDeviceMonitor monitor )
   {
      this.monitor = monitor;
   }

   @Override
   public void run()
   {
      // Listener is used unchecked, so post this only while one is set.
      monitor.listener.onCancel();
   }
}
