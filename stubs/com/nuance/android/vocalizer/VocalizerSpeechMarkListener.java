/* Stand-in for the vendor speech engine's speech mark listener (com.nuance.android.vocalizer), which can't be had here. */
package com.nuance.android.vocalizer;

public interface VocalizerSpeechMarkListener {
    void onSpeechMarkReceived(VocalizerSpeechMark mark);
}
