/*
 * Passes a detached USB device to the monitor's listener through onDetach, leaving the monitor's
 * device entries untouched.
 */
package app.util;

import android.hardware.usb.UsbDevice;

/**
 * {@link Runnable} type used to process disconnected devices.
 */
class NotifyDeviceTask implements Runnable
{
   final UsbDeviceMonitor monitor;
   private final UsbDevice device;

   NotifyDeviceTask( UsbDeviceMonitor monitor, UsbDevice device )
   {
      this.monitor = monitor;
      this.device = device;
   }

   @Override
   public void run()
   {
      monitor.listener.onDetach( device );
   }
}
