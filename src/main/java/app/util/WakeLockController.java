/*
 * Holds a full wake lock, which also wakes the screen, for an Activity; start acquires it and stop
 * releases it. start must fetch the PowerManager first, because acquiring does nothing without
 * one. A repeated start or stop call has no further effect.
 */
package app.util;

import android.app.Activity;
import android.os.PowerManager;

public class WakeLockController {

	private final Activity activity;
	private final String tag;
	
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;

	public WakeLockController(Activity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}
	
	public void start() {
		fetchPowerManager();
		acquireWakeLock();
	}
	
	public boolean isActive() {
		// True only between start and stop, while both the PowerManager and the lock are present.
		return hasPowerManager() && isWakeLockHeld();
	}
	
	public void stop() {
		releaseWakeLock();
		clearPowerManager();
	}
	
	private void acquireWakeLock() {
		if (wakeLock != null) return;
		if (powerManager == null) return;
	    
	    wakeLock = powerManager.newWakeLock(
	    		PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, 
	    		tag);
	    
	    wakeLock.acquire();
	}
	
	private void releaseWakeLock() {
		if (wakeLock == null) return;
		wakeLock.release();
		// Nulling the field lets a later start create and acquire a fresh lock.
		wakeLock = null;
	}
	
	private boolean isWakeLockHeld() {
		return wakeLock != null;
	}

	private void fetchPowerManager() {
		if (powerManager != null) return;
	    powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
	}

	private void clearPowerManager() {
		releaseWakeLock();
		powerManager = null;
	}
	
	private boolean hasPowerManager() {
		return powerManager != null;
	}
	
}
