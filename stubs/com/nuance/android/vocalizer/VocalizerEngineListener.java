/* Stand-in for the vendor speech engine's listener (com.nuance.android.vocalizer), which can't be had here. */
package com.nuance.android.vocalizer;

public interface VocalizerEngineListener {
    void onSpeakElementCompleted(String utteranceId);

    void onSpeakElementStarted(String utteranceId);

    void onStateChanged(int state);

    void onVoiceListChanged();
}
