/*
 * Records a connected USB device in the monitor's shared deviceEntries map, creating an entry only
 * on first sight, then passes it to the monitor's listener when one is set.
 */
package app.util;

import android.hardware.usb.UsbDevice;

/**
 * {@link Runnable} type used to process newly connected devices.
 */
class DeviceAttachTask implements Runnable
{
   final UsbDeviceMonitor monitor;
   private final UsbDevice device;

   DeviceAttachTask( UsbDeviceMonitor monitor, UsbDevice device )
   {
      this.monitor = monitor;
      this.device = device;
   }

   @Override
   public void run()
   {
      UsbDeviceMonitor.DeviceEntry de = monitor.deviceEntries.get( device );
      // isNew tells the listener whether this entry was just created or reused.
      final boolean isNew = de == null;
      if ( isNew )
      {
         de = monitor.new DeviceEntry( device );
         monitor.deviceEntries.put( device, de );
      }
      if ( monitor.listener != null ) monitor.listener.onConnect( device, de, isNew );
   }
}
