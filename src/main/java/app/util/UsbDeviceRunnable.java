/*
 * Carries one USB device in a Runnable so the attach notification can be queued; run() hands the
 * device to the monitor's listener through onAttach.
 */
package app.util;

import android.hardware.usb.UsbDevice;

class UsbDeviceRunnable implements Runnable {

   private final UsbDevice device;
   final UsbDeviceMonitor controller;

   UsbDeviceRunnable(UsbDeviceMonitor controller, UsbDevice device) {
      this.controller = controller;
      this.device = device;
   }

   @Override
   public void run() {
      this.controller.listener.onAttach(this.device);
   }
}
