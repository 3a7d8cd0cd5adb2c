/*
 * Base activity that requests landscape or reverse landscape from stored settings. It listens for
 * screen-off broadcasts until it is destroyed, applies the stored language, keeps the screen on in
 * fullscreen, and swallows the back key.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

public class ScreenActivity extends Activity {
	private static final String TAG = "MercuryActivity";
	protected BroadcastReceiver screenOffReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		applyOrientation();
		registerScreenOffReceiver();
		super.onCreate(savedInstanceState);
		applyWindowFlags();
	}

	protected void registerScreenOffReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// A non-null receiver means registration already happened, so repeat calls create no
		// second receiver. A failed registerReceiver is only logged, and the field stays set.
		if (screenOffReceiver != null) {
			// registered already ...
			return;
		}
		screenOffReceiver = new ScreenOffReceiver(this);
		try {
			this.registerReceiver(screenOffReceiver, filter);
		} catch (Exception e) {
			Log.e(TAG, "Receiver failed");
		}
	}

	protected void applyWindowFlags() {
		ViewState settings = MercurySettingsStore.loadSettings(this);
		new LocaleManager(this).setLanguage(settings.ocrLanguage);
		// Keep-screen-on is added to the existing flags, while setFlags with the same value as
		// mask sets only the fullscreen bit.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true marks the back key as handled, so the default back behavior does not
			// run; every other key returns false.
			return true; // back key consumed
		}
		return false; // event not handled
	}

	protected void applyOrientation() {
		ViewState settings = MercurySettingsStore.loadSettings(this);
		if (settings.orientation == 1) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onDestroy() {
		unregisterScreenOffReceiver();
		super.onDestroy();
	}

	protected void unregisterScreenOffReceiver() {
		this.unregisterReceiver(screenOffReceiver);
	}
}
