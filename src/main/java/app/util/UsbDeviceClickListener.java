/*
 * Handles the buttons of a UsbDeviceDialog. On the positive button it reads the spinner's selected
 * item and, if that is a UsbDevice, hands it to the owner's listener. Every other button is
 * ignored.
 */
package app.util;

import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;

class UsbDeviceClickListener implements DialogInterface.OnClickListener {
   final UsbDeviceDialog owner;

   UsbDeviceClickListener(UsbDeviceDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dlg, int button){
      Object item;
      switch(button) {
      case DialogInterface.BUTTON_POSITIVE:
         item = owner.deviceSpinner.getSelectedItem();
         if (item instanceof UsbDevice) {
            owner.listener.onDeviceSelected((UsbDevice)item);
         }
         break;
      default:
         break;
      }
   }
}
