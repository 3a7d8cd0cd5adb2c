/*
 * Tracks USB devices through one broadcast receiver and a main-looper Handler. Permission results
 * and attach broadcasts become tasks posted to that handler, while a detach broadcast is handled
 * as soon as it is received. deviceEntries holds each opened device and its connection until
 * detach closes it. register() must run before broadcasts can arrive, and unregister() drops both
 * the receiver and every pending posted task.
 */
package app.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches Android's UsbManager for the USB cameras plugged in: it reports devices attached and
 * detached, asks the user's permission, and opens a device once it is given.
 */
public class UsbDeviceMonitor {
    /**
     * Action of the PendingIntent in requestPermission; register's filter includes it so that the
     * user's answer returns to this receiver.
     */
    static final String ACTION_USB_PERMISSION = "app.util.USB_PERMISSION";

    public interface Listener {
        void onCancel();

        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, DeviceEntry entry, boolean isNew);

        void onDisconnect(UsbDevice device, DeviceEntry entry);

        void onDetach(UsbDevice device);
    }

    /** A device this app has opened. */
    public class DeviceEntry {
        final UsbDevice device;
        final UsbDeviceConnection connection;

        DeviceEntry(UsbDevice device) {
            this.device = device;
            // openDevice returns null when the device can't be opened, which is why detach checks
            // before closing.
            this.connection = manager.openDevice(device);
        }
    }

    /**
     * Keyed by UsbDevice. A device absent from the map was never opened or has already been
     * detached.
     */
    final Map<UsbDevice, DeviceEntry> deviceEntries = new HashMap<>();
    final Listener listener;
    /**
     * Tasks posted here run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to 0 by register and to the current device count by detach.
     */
    int lastCount;
    private final Context context;
    private final UsbManager manager;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                // The default of false treats a missing extra as a denial.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    handler.post(new DeviceAttachTask(UsbDeviceMonitor.this, device));
                } else {
                    handler.post(new NotifyMonitorTask(UsbDeviceMonitor.this));
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                handler.post(new UsbDeviceRunnable(UsbDeviceMonitor.this, device));
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                detach(device);
            }
        }
    };

    public UsbDeviceMonitor(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** Starts watching; the first poll reports the devices already plugged in. */
    public void register() {
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
        // Starting from 0 lets the first poll count every device already present.
        lastCount = 0;
        handler.post(new PeriodicPollTask(this));
    }

    public void unregister() {
        // The null token removes every pending callback and message, including polls and attach
        // tasks.
        handler.removeCallbacksAndMessages(null);
        context.unregisterReceiver(receiver);
    }

    int countDevices() {
        return manager.getDeviceList().size();
    }

    public List<UsbDevice> getDevices() {
        // Returns a fresh list, so callers may change it without touching the manager's map.
        return new ArrayList<>(manager.getDeviceList().values());
    }

    /** Opens the device now if the app may use it, else once the user allows it. */
    public void requestPermission(UsbDevice device) {
        if (manager.hasPermission(device)) {
            handler.post(new DeviceAttachTask(this, device));
        } else {
            // The system adds EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED when it fires this intent,
            // and the receiver reads both.
            manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0));
        }
    }

    /** A device was unplugged: it is closed, and the listener told. */
    void detach(UsbDevice device) {
        // Because remove both fetches and forgets the entry, a second detach of the same device
        // neither notifies nor closes again.
        DeviceEntry entry = deviceEntries.remove(device);
        if (entry != null) {
            // The listener is told before the close, so entry.connection is still open during the
            // callback.
            listener.onDisconnect(device, entry);
            if (entry.connection != null) {
                entry.connection.close();
            }
        }
        // Records the device count as it stands after the unplug.
        lastCount = countDevices();
        // Posted rather than run, so the task follows any tasks already queued on the handler.
        handler.post(new NotifyDeviceTask(this, device));
    }
}
