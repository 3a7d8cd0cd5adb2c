/*
 * Tests the SpeechWrapper singleton over Robolectric's shadow TextToSpeech: the order of callbacks
 * while speaking, a new engine after releaseEngine, and a null instance with a toast when no
 * language pack is installed. Each test calls Launch.installLanguagePack or Launch.newProcess
 * first, because getInstance's result depends on which one ran.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeechWrapperTest {

    @Test
    public void speaksWithWordMarksInOrder() throws Exception {
        Launch.installLanguagePack();
        SpeechWrapper speech = SpeechWrapper.getInstance(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // Labels record which callback fired: onResult as start, onError as done, and onProgress
        // as position+length.
        speech.setCallback(new StatusListener() {
            @Override
            public void onProgress(int position, int length) {
                heard.add(position + "+" + length);
            }

            @Override
            public void onError(String utteranceId) {
                heard.add("done " + utteranceId);
            }

            @Override
            public void onResult(String utteranceId) {
                heard.add("start " + utteranceId);
            }
        });
        speech.speak("Read this page", "text_id");
        // isSpeaking already holds right after speak, before the looper delivers any callback.
        assertTrue(speech.isSpeaking());
        // Draining the looper delivers start, the word marks and done, after which isIdle holds.
        ShadowLooper.idleMainLooper();
        // Start, a progress for each of the three words' marks, then done.
        assertEquals(5, heard.size());
        assertEquals("start text_id", heard.get(0));
        assertEquals("done text_id", heard.get(4));
        assertEquals("Read this page", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertTrue(speech.isIdle());
    }

    @Test
    public void aReleasedEngineIsBuiltAgainForTheNextSpeech() throws Exception {
        Launch.installLanguagePack();
        SpeechWrapper speech = SpeechWrapper.getInstance(RuntimeEnvironment.getApplication());
        // The engine getInstance created, kept to compare against after the release.
        TextToSpeech released = ShadowTextToSpeech.getLastTextToSpeechInstance();
        speech.releaseEngine();
        // initEngine builds a new TextToSpeech; the assertions check that the speech went to it
        // and not to the released one.
        speech.initEngine();
        speech.speak("Again", "text_id");
        assertNotSame(released, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Again", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void withoutLanguagePackThereIsNoSpeech() throws Exception {
        // newProcess runs without installLanguagePack, so getInstance returns null and shows the
        // toast instead.
        Launch.newProcess();
        assertNull(SpeechWrapper.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals("NO VOICES INSTALLED.", ShadowToast.getTextOfLatestToast());
    }
}
