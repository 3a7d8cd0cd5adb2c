/*
 * Reacts to USB monitor events for the owning CameraActivity. Attach and detach show short toasts,
 * and attach also notifies the activity's listener when the monitor lists any device. Connect
 * passes the device entry to the camera, refreshes the UI and notifies the listener; disconnect
 * disconnects the camera.
 */
package app.util;

import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

/*
 * Listener
 *
 */

class UsbConnectionListener implements UsbDeviceMonitor.Listener {
	final CameraActivity owner;

	UsbConnectionListener(CameraActivity owner) {
		this.owner = owner;
	}

	/**
	 * Cancellation needs no action here.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onAttach(UsbDevice device) {

		Toast.makeText(owner.getApplicationContext(), "USB_DEVICE_ATTACHED", Toast.LENGTH_SHORT).show();
		final List<?> devices = owner.deviceMonitor.getDevices();
		// An empty device list or a missing listener sends no notification.
		if (devices.size() != 0 && owner.listener != null) {
			owner.listener.onDevicesFound();
		}
	}

	@Override
	public void onConnect(UsbDevice device, UsbDeviceMonitor.DeviceEntry entry, boolean aIsNew) {
		if (CameraActivity.DEBUG) Log.v("USBCamActivity", "onConnect:");
		owner.camera.connect(entry);

		// The UI refresh runs after connect so it sees the new connection state.
		owner.updateUi();
		if (owner.listener != null) {
			owner.listener.onDeviceConnected();
		}
	}

	@Override
	public void onDisconnect(UsbDevice device, UsbDeviceMonitor.DeviceEntry entry) {
		if (CameraActivity.DEBUG) Log.v("USBCamActivity", "onDisconnect:");

		if (owner.camera != null) {
			owner.camera.disconnect();
		}
	}

	@Override
	public void onDetach(UsbDevice device) {
		Toast.makeText(owner.getApplicationContext(), "USB_DEVICE_DETACHED", Toast.LENGTH_SHORT).show();
	}

}
