/* Stand-in for the vendor speech engine's voice (com.nuance.android.vocalizer), which can't be had here. */
package com.nuance.android.vocalizer;

import android.speech.tts.Voice;

/** One voice of the engine; voice is the platform voice behind it, null for the default voice. */
public class VocalizerVoice {
    private final String name;
    private final String language;
    private final String type;
    final Voice voice;

    VocalizerVoice(String name, String language, String type, Voice voice) {
        this.name = name;
        this.language = language;
        this.type = type;
        this.voice = voice;
    }

    public String getVoiceName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getVoiceType() {
        return type;
    }
}
