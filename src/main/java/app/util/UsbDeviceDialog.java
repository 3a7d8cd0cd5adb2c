/*
 * Builds a single AlertDialog around a spinner listing the given devices. OK hands this object to
 * UsbDeviceClickListener, and Cancel, which has no listener, only dismisses the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.usb.UsbDevice;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/** Lets the user pick one of the USB cameras plugged in. */
class UsbDeviceDialog {
    interface DeviceSelectedListener {
        void onDeviceSelected(UsbDevice device);
    }

    /**
     * These fields are package-visible; UsbDeviceClickListener receives this object through its
     * constructor.
     */
    final Spinner deviceSpinner;
    final DeviceSelectedListener listener;
    final AlertDialog dialog;

    UsbDeviceDialog(Activity activity, List<UsbDevice> devices, DeviceSelectedListener listener) {
        this.listener = listener;
        deviceSpinner = new Spinner(activity);
        // ArrayAdapter labels each row with the device's toString().
        deviceSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, devices));
        // The dialog is created once here, and show() displays that same instance.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("USB camera")
                .setView(deviceSpinner)
                .setPositiveButton(android.R.string.ok, new UsbDeviceClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    void show() {
        dialog.show();
    }
}
