/*
 * Persists a ViewState as integer entries in a shared-preferences file named MercurySettings that
 * belongs to a separate settings package, reached through createPackageContext. saveSettings
 * writes each field under a fixed key and loadSettings reads the same keys back, so a key renamed
 * in one method must be renamed in the other. When that package is not installed, saving does
 * nothing and loading fills every field with a built-in default.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;

import java.io.Serializable;

public class MercurySettingsStore implements Serializable {

    public static final String DEVICE_MODEL = "EK-GC200";
	
	private static final String logTag = "PreferenceManager";
	/**
	 * When the settings package exists, all twenty fields are written, so settings must then be
	 * non-null.
	 */
	public static void saveSettings(final Context context,
			ViewState settings) {

		// A missing package is only printed, which leaves otherContext null for the check below.
		Context otherContext = null;
		try {
			otherContext = context.createPackageContext("com.raltedex.mercurysettings",  0);
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		// Without the settings package there is nowhere to save, and loadSettings gives defaults.
		if (otherContext == null) {
			return;
		}
		// MODE_MULTI_PROCESS makes the file on disk be checked for changes even when this process
		// already has these preferences loaded.
		SharedPreferences prefs = otherContext.getSharedPreferences("MercurySettings", Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREFERENCE_KEY_TEXT_SIZE",
				settings.textSize);
		editor.putInt("PREFERENCE_KEY_BACKGROUND_COLOR",
				settings.backgroundColor);
		editor.putInt("PREFERENCE_KEY_TEXT_COLOR",
				settings.textColor);
		editor.putInt("PREFERENCE_KEY_BORDER_COLOR",
				settings.borderColor);
		editor.putInt("PREFERENCE_KEY_HIGHLIGHT_COLOR",
				settings.highlightColor);
		editor.putInt("COLOR_MODES",
				settings.colorModes);
		editor.putInt("PREFERENCE_KEY_SPEECH_LANGUAGE",
				settings.speechLanguage);
		editor.putInt("PREFERENCE_KEY_SPEECH_RATE",
				settings.speechRate);
		editor.putInt("PREFERENCE_KEY_SPEECH_VOICE_INDEX",
				settings.speechVoiceIndex);
		editor.putInt("PREFERENCE_KEY_SPEECH_VOLUME",
				settings.speechVolume);
		editor.putInt("PREFERENCE_KEY_BORDER_THICKNESS",
				settings.borderThickness);
		editor.putInt("READING_MODE",
				settings.readingMode);
		editor.putInt("OCR_LANGUAGE", settings.ocrLanguage);
		editor.putInt("USB_CAMERA", settings.usbCamera);
		editor.putInt("ORIENTATION", settings.orientation);
		editor.putInt("MINIMUM_ZOOM", settings.minimumZoom);
		editor.putInt("DOUBLE_TAB_OR_NOT", settings.doubleTabOrNot);
		editor.putInt("ENABLE_DESKEW", settings.enableDeskew);
		editor.putInt("PREFERENCE_KEY_OCR_SPEED",
				settings.ocrSpeed);
		editor.putInt("PREFERENCE_KEY_BRIGHTNESS",
				settings.brightness);
		
		// commit writes synchronously on the calling thread, and its boolean result is not read.
		editor.commit();
	}

	public static ViewState loadSettings(Context context) {
		ViewState settings = new ViewState();
		Context settingsContext = null;
		try {
			// This passes CONTEXT_IGNORE_SECURITY, where saveSettings passes 0.
			settingsContext = context.createPackageContext("com.raltedex.mercurysettings", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		// These defaults match the getInt fallbacks below except usbCamera, which is 0 here but
		// depends on isSlate when the package exists.
		if(settingsContext == null){
			settings.backgroundColor = Color.BLACK;
			settings.borderColor = Color.GRAY;
			settings.highlightColor = Color.BLUE;
			settings.speechLanguage = 0;
			settings.speechRate = 3;
			settings.speechVoiceIndex = 0;
			settings.speechVolume = 10;
			settings.textSize = 100;
			settings.textColor = Color.WHITE;
			settings.borderThickness = 2;
			settings.readingMode = 1;
			settings.ocrLanguage = 0;
			settings.usbCamera = 0;
			settings.colorModes = -9999;
			settings.orientation = TouchUtils.isModel719v92() ? 1 : 0;
			settings.minimumZoom = 1;
			settings.doubleTabOrNot = 1;
			settings.enableDeskew = 0;
			settings.ocrSpeed = 1;
			settings.brightness = 255;
		}
		else{
			SharedPreferences prefs = settingsContext.getSharedPreferences("MercurySettings",
					Context.MODE_MULTI_PROCESS);
			// getInt falls back key by key, so any key absent from the file takes the same default
			// as in the branch above.
			settings.backgroundColor = prefs
					.getInt("PREFERENCE_KEY_BACKGROUND_COLOR",Color.BLACK);
			settings.borderColor = prefs.getInt("PREFERENCE_KEY_BORDER_COLOR",Color.GRAY);
			settings.highlightColor = prefs.getInt("PREFERENCE_KEY_HIGHLIGHT_COLOR", Color.BLUE);
			settings.speechLanguage = prefs.getInt("PREFERENCE_KEY_SPEECH_LANGUAGE",0);

			settings.speechRate = prefs.getInt("PREFERENCE_KEY_SPEECH_RATE",3);
			settings.speechVoiceIndex = prefs.getInt("PREFERENCE_KEY_SPEECH_VOICE_INDEX",0);
			settings.speechVolume = prefs.getInt("PREFERENCE_KEY_SPEECH_VOLUME",10);
			settings.textSize = prefs.getInt("PREFERENCE_KEY_TEXT_SIZE",100);
			settings.textColor = prefs.getInt("PREFERENCE_KEY_TEXT_COLOR",Color.WHITE);
			settings.borderThickness = prefs
								.getInt("PREFERENCE_KEY_BORDER_THICKNESS",2);
			settings.readingMode = prefs.getInt("READING_MODE", 1);
			settings.ocrLanguage = prefs.getInt("OCR_LANGUAGE",0);
			settings.usbCamera = prefs.getInt("USB_CAMERA", AquosDeviceUtils
					.isSlate() ? 1 : 0);
			settings.colorModes = prefs.getInt("COLOR_MODES",-9999);
			settings.orientation = prefs.getInt("ORIENTATION",TouchUtils
					.isModel719v92() ? 1 : 0);
			settings.minimumZoom = prefs.getInt("MINIMUM_ZOOM",1);
			settings.doubleTabOrNot = prefs.getInt("DOUBLE_TAB_OR_NOT", 1);
			settings.enableDeskew = prefs.getInt("ENABLE_DESKEW", 0);
			settings.ocrSpeed = prefs.getInt("PREFERENCE_KEY_OCR_SPEED",1);
			settings.brightness = prefs
					.getInt("PREFERENCE_KEY_BRIGHTNESS",255);
			
		}

		return settings;
	}
	
}
