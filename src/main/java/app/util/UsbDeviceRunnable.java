package app.util;

import android.hardware.usb.UsbDevice;

class UsbDeviceRunnable implements Runnable {

   private final UsbDevice device;
   final UsbController controller;

   UsbDeviceRunnable(UsbController controller, UsbDevice device) {
      this.controller = controller;
      this.device = device;
   }

   @Override
   public void run() {
      this.controller.deviceHandler.handleDevice(this.device);
   }
}
