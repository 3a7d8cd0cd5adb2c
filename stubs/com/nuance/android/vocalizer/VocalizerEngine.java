/*
 * Stand-in for the vendor speech engine (com.nuance.android.vocalizer), which can't be had here. It
 * speaks through android.speech.tts.TextToSpeech and reports to its listeners on the main looper:
 * element started, one word mark (type 2) for each word of the text in order, element completed.
 */
package com.nuance.android.vocalizer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VocalizerEngine {
    private static final Pattern WORD = Pattern.compile("\\S+");

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** What is queued and not done yet: the engine's own utterance id, the caller's id and text. */
    private final Map<String, String[]> pending = new LinkedHashMap<>();
    private TextToSpeech tts;
    private VocalizerEngineListener listener;
    private VocalizerSpeechMarkListener markListener;
    private int state = 1;
    private int nextId;
    private float volume = 1f;
    private boolean paused;

    public VocalizerEngine(Context context) {
        this.context = context;
    }

    public void setListener(VocalizerEngineListener listener) {
        this.listener = listener;
    }

    public void setSpeechMarkListener(VocalizerSpeechMarkListener markListener) {
        this.markListener = markListener;
    }

    /** Initialized at once: speech asked for before the platform engine is ready waits in its queue. */
    public int initialize() {
        tts = new TextToSpeech(context, status -> { });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                main.post(() -> started(id));
            }

            @Override
            public void onDone(String id) {
                main.post(() -> completed(id));
            }

            @Override
            public void onError(String id) {
                main.post(() -> completed(id));
            }
        });
        state = 2;
        if (listener != null) {
            listener.onStateChanged(2);
        }
        return 0;
    }

    public int getState() {
        return state;
    }

    public void release() {
        pending.clear();
        tts.shutdown();
        state = 1;
        if (listener != null) {
            listener.onStateChanged(1);
        }
    }

    /** The platform's voices, or one default voice where it lists none. */
    public VocalizerVoice[] getVoiceList() {
        List<VocalizerVoice> list = new ArrayList<>();
        Set<Voice> voices = tts.getVoices();
        if (voices != null) {
            for (Voice voice : voices) {
                list.add(new VocalizerVoice(voice.getName(), voice.getLocale().getDisplayLanguage(),
                        voice.isNetworkConnectionRequired() ? "network" : "embedded", voice));
            }
        }
        if (list.isEmpty()) {
            list.add(new VocalizerVoice("default", Locale.getDefault().getDisplayLanguage(), "embedded", null));
        }
        return list.toArray(new VocalizerVoice[0]);
    }

    public void loadVoice(VocalizerVoice voice) {
        if (voice.voice != null) {
            tts.setVoice(voice.voice);
        }
    }

    /** 0 to 100. */
    public void setSpeechVolume(int volume) {
        this.volume = volume / 100f;
    }

    /** Percent of the normal rate. */
    public void setSpeechRate(int rate) {
        tts.setSpeechRate(rate / 100f);
    }

    /** Percent of the normal pitch. */
    public void setSpeechPitch(int pitch) {
        tts.setPitch(pitch / 100f);
    }

    public int speak(String text, boolean flush, String utteranceId) {
        if (flush) {
            pending.clear();
        }
        paused = false;
        String id = "vocalizer" + nextId++;
        pending.put(id, new String[] {utteranceId, text});
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        return tts.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params, id);
    }

    private void started(String id) {
        String[] utterance = pending.get(id);
        if (utterance == null) {
            return;
        }
        if (listener != null) {
            listener.onSpeakElementStarted(utterance[0]);
        }
        Matcher word = WORD.matcher(utterance[1]);
        while (word.find() && pending.containsKey(id)) {
            if (markListener != null) {
                markListener.onSpeechMarkReceived(new VocalizerSpeechMark(2, word.start(), word.end() - word.start()));
            }
        }
    }

    private void completed(String id) {
        String[] utterance = pending.remove(id);
        if (utterance != null && listener != null) {
            listener.onSpeakElementCompleted(utterance[0]);
        }
    }

    /** Ends what is spoken and queued; nothing is reported for it. */
    public void stop() {
        pending.clear();
        tts.stop();
    }

    public boolean isSpeaking() {
        return !pending.isEmpty();
    }

    /** The platform engine has no pause: speech stops and the engine remembers it was paused. */
    public void pause() {
        stop();
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
