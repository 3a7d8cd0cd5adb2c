package app.util;

/**
 * Receives SpeechWrapper's reports: an utterance started (onResult), ended (onError), and the
 * source position and length of the word being spoken (onProgress).
 */
public interface StatusListener {
    void onProgress(int position, int length);

    void onError(String utteranceId);

    void onResult(String utteranceId);
}
