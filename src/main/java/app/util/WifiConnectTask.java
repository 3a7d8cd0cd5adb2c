/*
 * Each connect call starts a new thread, which makes sure Wi-Fi is enabled and then joins the
 * given network. The constructor is private, so tasks are only built through the two connect
 * methods.
 */
package app.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

/**
 * Connects to a Wi-Fi network on a background thread.
 */
public class WifiConnectTask implements Runnable {
	
	private final WifiManager wifiManager;
	private final String password;
	private final String ssid;
	private final String capabilities;

	private WifiConnectTask(WifiManager wifiManager, String password, String ssid, String capabilities) {
		this.wifiManager = wifiManager;
		this.password = password;
		this.ssid = ssid;
		this.capabilities = capabilities;
	}
	
	public static void connect(WifiManager wm, ScanResult result, String password) {
		// Takes the SSID and the capabilities string from the scan result.
		connect(wm, result.SSID, password, result.capabilities);
	}

	public static void connect(WifiManager wm, String ssid, String password, String capabilities) {
		WifiConnectTask task = new WifiConnectTask(wm, password, ssid, capabilities);
		Thread t = new Thread(task);
		// connect returns as soon as the thread starts, so the caller gets no result or error back
		// from it.
		t.start();
	}
	
	@Override
	public void run() {
		NetworkUtils.ensureWifiEnabled(this.wifiManager);
		WifiConnector.connect(this.wifiManager, ssid, password, capabilities);
	}
}
