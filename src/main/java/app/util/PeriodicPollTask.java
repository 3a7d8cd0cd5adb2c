package app.util;

/**
 * {@link Runnable} type used to poll the device count for newly connected devices.
 */
class PeriodicPollTask implements Runnable
{
   final UsbDeviceMonitor monitor;

   PeriodicPollTask( UsbDeviceMonitor monitor )
   {
      this.monitor = monitor;
   }

   @Override
   public void run()
   {
      final int thisCount = monitor.countDevices();
      if ( thisCount != monitor.lastCount )
         if ( thisCount > monitor.lastCount )
         {
            monitor.lastCount = thisCount;
            if ( monitor.listener != null ) monitor.listener.onAttach( null );
         }
      // Reposts itself, so the count is polled every 2000 ms on the controller's handler until
      // removed.
      monitor.handler.postDelayed( this, 2000 );
   }
}
