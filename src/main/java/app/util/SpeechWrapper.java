/*
 * Wraps a VocalizerEngine as a lazily created singleton for speech output. getInstance checks that
 * a language pack application is installed, initializes the engine and picks a first voice. It
 * then applies the stored preferences, which can choose a different voice. Voices appear as
 * VoiceInfo objects whose tag holds the engine's VocalizerVoice. Volume, rate and pitch are kept
 * as 1-based indexes into fixed ten-entry tables, where 0 means use the default index. Engine
 * callbacks go to an optional StatusListener. Several speech methods show a toast and return while
 * the engine is null, so after releaseEngine, initEngine must run before speaking again.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.nuance.android.vocalizer.VocalizerEngine;
import com.nuance.android.vocalizer.VocalizerEngineListener;
import com.nuance.android.vocalizer.VocalizerSpeechMark;
import com.nuance.android.vocalizer.VocalizerSpeechMarkListener;
import com.nuance.android.vocalizer.VocalizerVoice;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class SpeechWrapper implements VocalizerEngineListener, VocalizerSpeechMarkListener, Serializable {
    private static final String LOG_TAG = "MercurySpeechWrapper";
    /**
     * Each table has ten engine values, and index n from 1 to 10 selects element n-1. For example,
     * volume index 10 gives 100 and rate index 1 gives 50.
     */
    private static final int[] VOLUME_LEVELS = {0, 10, 20, 30, 40, 50, 60, 70, 80, 100};
    private static final int[] PITCH_LEVELS = {50, 70, 90, 100, 110, 120, 140, 160, 170, 200};
    private static final int[] RATE_LEVELS = {50, 80, 100, 130, 150, 180, 200, 280, 350, 400};
    private static String NO_VOICES_MESSAGE = "NO VOICES INSTALLED.";
    private static volatile SpeechWrapper instance = null;
    private Context context = null;
    private volatile VocalizerEngine engine = null;
    private StatusListener callback = null;

    private VocalizerVoice[] voices = null;
    private VoiceInfo currentVoice = null;


    /**
     * Zero means nothing has been chosen; the getters and applySettings then fall back to the
     * default indexes below.
     */
    private int volumeIndex = 0;
    private int rateIndex = 0;
    private int pitchIndex = 0;

    /**
     * Default 1-based indexes: volume 10 maps to 100, rate 3 to 100 and pitch 5 to 110.
     */
    private int defaultVolume = 10;
    private int defaultRate = 3;
    private int defaultPitch = 5;

    private SpeechWrapper(Context context) {
        this.context = context;
    }


    public static SpeechWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechWrapper(context);
            // Without a pack this call shows a toast and returns null before the engine is
            // created.
            if (!instance.isLanguagePackInstalled()) {
                Toast.makeText(context, NO_VOICES_MESSAGE,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            instance.initEngine();

            VoiceInfo[] voices = instance.getVoiceInfos();

            if (instance.currentVoice == null) {
                // With no voice list, or an empty one, setVoice gets null and reports no voices.
                instance.setVoice(voices == null || voices.length == 0 ? null : voices[0]);
            } else {
                instance.setVoice(instance.currentVoice);
            }

        }
        // This runs on every call that reaches it, so the saved voice, volume and rate override
        // the first voice chosen above.
        applyPreferences(instance, context);
        return instance;
    }


    public void setCallback(StatusListener callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }


    /**
     * Initializes the Vocalizer Engine, or re-registers the listeners if it already exists.
     */
    public void initEngine() {
        if (engine == null) {
            engine = new VocalizerEngine(context.getApplicationContext());
            engine.setListener(this);
            engine.setSpeechMarkListener(this);
            engine.initialize();

            // The pack check comes after initialize, and on failure it returns without waiting for
            // the engine state.
            if (!isLanguagePackInstalled()) {
                Toast.makeText(context, NO_VOICES_MESSAGE,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Wait until the engine reports the initialized state (2)
            while (engine.getState() != 2) {
                try {
                    // Polls every 10 ms with no time limit. An interrupt is printed and the loop
                    // keeps going, so the calling thread blocks until the state changes.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Re-registering makes an existing engine deliver its callbacks to this object again.
            engine.setListener(this);
            engine.setSpeechMarkListener(this);
        }
    }

    public boolean isLanguagePackInstalled() {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> installed = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        Iterator<ApplicationInfo> iter = installed.iterator();
        while (iter.hasNext()) {
            ApplicationInfo packageInfo = iter.next();
            String name = packageInfo.packageName.toLowerCase();

            // Each package name is lowercased and must contain all three substrings; the first
            // match ends the scan with true.
            if (name.contains("raltedex") && name.contains("language") && name.contains("pack")) {
                return true;
            }
        }

        Log.e("isLanguagePackInstalled", "No raltedex language pack is installed.");
        return false;
    }

    /**
     * Releases the Vocalizer Engine.
     * This routine can be called multiple times.
     */
    public void releaseEngine() {
        // The field is cleared, so later calls see no engine and initEngine builds a new one.
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    /**
     * Also refreshes the voices field. An exception from the engine, including the
     * NullPointerException raised when the engine is null, shows a toast and returns null, and so
     * does a null list. An empty list gives an empty array.
     */
    public VoiceInfo[] getVoiceInfos() {
        try {
            voices = engine.getVoiceList();
        } catch (Exception e) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        if (voices == null) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        VoiceInfo[] voiceInfos = new VoiceInfo[voices.length];
        for (int i = 0; i < voices.length; i++) {
            // The VocalizerVoice is kept as the tag, which setVoice later requires; the vendor
            // string is fixed.
            voiceInfos[i] = new VoiceInfo(voices[i].getVoiceName(), voices[i].getLanguage(), voices[i].getVoiceType(), "Nuance", voices[i]);
        }

        return voiceInfos;

    }

    public void setVoice(VoiceInfo voiceInfo) {
        // No guard comes before this call, so a null engine throws a NullPointerException, which
        // applyPreferences catches.
        voices = engine.getVoiceList();

        if (voices == null || voiceInfo == null) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Only VoiceInfo objects built by getVoiceInfos carry a VocalizerVoice tag. Any other tag
        // is logged, and the current voice stays as it was.
        if (voiceInfo.getTag() instanceof VocalizerVoice) {
            currentVoice = voiceInfo;
            engine.loadVoice((VocalizerVoice) currentVoice.getTag());
            // After a voice loads, volume, rate and pitch are pushed to the engine again.
            applySettings();
        } else {
            Log.e(LOG_TAG, "Not a Nuance voice.");
        }


    }

    public VoiceInfo getVoice() {
        if (currentVoice == null) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        return currentVoice;
    }

    private void applySettings() {
        // Example: a volumeIndex of 0 uses defaultVolume 10, which is element 9, value 100. A
        // rateIndex of 4 uses RATE_LEVELS[3], value 130.
        engine.setSpeechVolume(volumeIndex == 0 ? VOLUME_LEVELS[defaultVolume - 1] : VOLUME_LEVELS[volumeIndex - 1]);
        engine.setSpeechRate(rateIndex == 0 ? RATE_LEVELS[defaultRate - 1] : RATE_LEVELS[rateIndex - 1]);
        engine.setSpeechPitch(pitchIndex == 0 ? PITCH_LEVELS[defaultPitch - 1] : PITCH_LEVELS[pitchIndex - 1]);
    }

    public void setVolumeIndex(int index) {
        // Accepts 1 to 10. Any other value is only logged, and both the stored index and the
        // engine setting stay unchanged.
        if (index >= 1 && index < VOLUME_LEVELS.length + 1) {
            volumeIndex = index;
            engine.setSpeechVolume(VOLUME_LEVELS[volumeIndex - 1]);
        } else {
            Log.e(LOG_TAG, "Volume index out of bounds.\nSetting default volume.");
        }
    }

    public void setRateIndex(int index) {
        if (index >= 1 && index < RATE_LEVELS.length + 1) {
            rateIndex = index;
            engine.setSpeechRate(RATE_LEVELS[rateIndex - 1]);
        } else {
            Log.e(LOG_TAG, "Rate index out of bounds.\nSetting default rate.");
        }
    }

    public int getRateIndex() {
        // Returns the effective index, putting the default in place of 0.
        if (rateIndex == 0) return defaultRate;
        else return rateIndex;
    }

    public int getVolumeIndex() {

        if (volumeIndex == 0) return defaultVolume;
        else return volumeIndex;
    }

    public int getPitchIndex() {
        if (pitchIndex == 0) return defaultPitch;
        else return pitchIndex;
    }

    public void speakWithFlush(String text, String utteranceId, boolean flush) {
        if (engine == null) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // flush goes straight to the engine, while speak always passes true.
        engine.speak(text, flush, utteranceId);
    }

    /**
     * Speaks a string.
     *
     * @param text The text to read.
     */
    public void speak(String text, String utteranceId) {
        if (engine == null) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        engine.speak(text, true, utteranceId);
    }

    /**
     * Stops speech.
     */
    public void stopSpeaking() {
        if (engine == null) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // stop is called only while the engine reports speaking.
        if (engine.isSpeaking()) {
            engine.stop();
        }
    }

    /**
     * @return true if engine is currently speaking.
     */
    public boolean isSpeaking() {
        if (engine == null) {
            Toast.makeText(context, NO_VOICES_MESSAGE,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return engine.isSpeaking();
    }

    public void pauseSpeaking() {
        // Unlike the speech methods above, a null engine here does nothing and shows no toast.
        if (engine == null) {
            return;
        }
        engine.pause();
    }

    public void resumeSpeaking() {
        if (engine == null) return;

        if (engine.isPaused()) {
            engine.resume();
        }
    }

    /**
     * @return true if not speaking and not paused
     */
    public boolean isIdle() {
        // With no engine, neither isIdle nor isPaused reports true.
        if (engine == null)
            return false;

        return (!engine.isSpeaking() && !engine.isPaused());
    }


    public boolean isPaused() {
        if (engine == null)
            return false;
        return engine.isPaused();
    }


    // implement callbacks

    @Override
    public void onSpeakElementCompleted(String s) {
        // A completed element is reported through the listener's onError, and a started one
        // through onResult, each with the engine's string.
        if (callback != null)
            callback.onError(s);
    }

    @Override
    public void onSpeakElementStarted(String s) {
        if (callback != null)
            callback.onResult(s);
    }

    @Override
    public void onStateChanged(int i) {
        // State 2, the same value initEngine waits for, refreshes the voice list. State 1 is only
        // logged, and other states are ignored.
        switch (i) {
            case 2:
                this.getVoiceInfos();
                Log.e(LOG_TAG, "STATE_INITIALIZED");
                break;
            case 1:
                Log.e(LOG_TAG, "STATE_UNINITIALIZED");
                break;
        }
    }

    @Override
    public void onVoiceListChanged() {

    }

    @Override
    public void onSpeechMarkReceived(VocalizerSpeechMark mark) {
        // Only marks of type 2 reach the listener, as their source position and source text
        // length.
        if (mark.getType() == 2) {
            if (callback != null) {
                callback.onProgress(mark.getSrcPos(), mark.getSrcTextLen());
            }
        }
    }

    /**
     * Reads the saved settings, selects the voice at the saved index, then sets voice, volume and
     * rate. Example: with saved index 5 and three voices, the array access throws, and voices[0]
     * is used instead.
     */
    public static void applyPreferences(SpeechWrapper voice, Context context) {
        ViewState state = MercurySettingsStore.loadSettings(context);
        VoiceInfo[] voices = null;
        if (voice != null) {
            try {
                voices = voice.getVoiceInfos();
            } catch (Exception e) {
                Log.e("MercurySpeechWrapper", "Null pointer");
            }
            VoiceInfo selected = null;
            try {
                // If voices is null, a NullPointerException is caught and selected stays null, so
                // setVoice only shows its toast.
                selected = voices[state.speechVoiceIndex];
            } catch (IndexOutOfBoundsException e) {
                Log.e("MercurySpeechWrapper", "Index out of bounds");
                // An empty list leaves selected null.
                selected = voices.length > 0 ? voices[0] : null;
            } catch (NullPointerException e) {
                Log.e("MercurySpeechWrapper", "Null pointer");
            }

            try {
                voice.setVoice(selected);
                // Saved indexes outside 1 to 10, such as 0, are logged and ignored by the setters.
                voice.setVolumeIndex(state.speechVolume);
                voice.setRateIndex(state.speechRate);

            } catch (NullPointerException e) {
                Log.e("MercurySpeechWrapper", "Null pointer");
            }
        }
    }
}
