/*
 * Saves one speech or OCR setting per intent. A SettingsData parcel in the extras, stored under
 * the action string as its key, selects by type which integer preference in the MercurySettings
 * file receives its value. Intents without an action or extras are ignored; every intent that gets
 * past those checks ends with a commit.
 */
package com.raltedex.mercurysettings;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.util.SettingsData;

public class MercurySettingsService extends IntentService {

    static final String ACTION_SAVE_SETTINGS = "com.raltedex.SAVE_SETTINGS";
    private static final String TAG = "MercurySettingsService";

    public MercurySettingsService() {
        super(MercurySettingsService.class.getName());
    }


    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        if (intent == null)
            return;

        if (intent.getAction() == null)
            return;

        if (intent.getExtras() == null)
            return;

        SettingsData settings = intent.getExtras().getParcelable(ACTION_SAVE_SETTINGS);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MercurySettings",
                                                                               Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        // Types 201 to 205 map to volume, rate, voice index, OCR language and OCR speed. Any other
        // type, or any other action, leaves the editor untouched, so the commit below saves
        // nothing.
        if (intent.getAction().equals(ACTION_SAVE_SETTINGS)) {
            switch (settings.type) {
            case 201:
                Log.e("MercurySettingsService",
                        String.format("SETTINGS_VOLUME: %d", settings.value));
                editor.putInt("PREFERENCE_KEY_SPEECH_VOLUME", settings.value);
                break;
            case 202:
                Log.e("MercurySettingsService",
                        String.format("SETTINGS_RATE: %d", settings.value));
                editor.putInt("PREFERENCE_KEY_SPEECH_RATE", settings.value);
                break;
            case 203:
                Log.e("MercurySettingsService",
                        String.format("SETTINGS_VOICE: %d", settings.value));
                editor.putInt("PREFERENCE_KEY_SPEECH_VOICE_INDEX", settings.value);
                break;
            case 204:
                Log.e("MercurySettingsService",
                        String.format("SETTINGS_VOICE: %d", settings.value));
                editor.putInt("OCR_LANGUAGE", settings.value);
                break;
            case 205:
                Log.e("MercurySettingsService",
                        String.format("SETTINGS_OCRSPEED: %d", settings.value));
                editor.putInt("PREFERENCE_KEY_OCR_SPEED", settings.value);
                break;
            }
        }

        // commit writes synchronously, and here it runs on the service's worker thread rather than
        // the UI thread.
        editor.commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
