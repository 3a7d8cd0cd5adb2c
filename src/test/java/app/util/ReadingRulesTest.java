/*
 * Covers the text rules under reading: grouping per-character boxes into words, splitting lines
 * into paragraphs at periods, a recognition that finds nothing ending at once, and
 * ReadAloudController loading text with or without auto-play. The characters helper builds
 * engine-style boxes so grouping can be checked without images. The last two tests read speech
 * through ReaderActivityTest.spoken.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.raltedex.abbyyocr.Recognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    /** Characters as the engine reports them, one box each, with no space after the last word. */
    static List<HitArea> characters(String text) {
        List<HitArea> areas = new ArrayList<>();
        // Each box is 9 wide at a 10 pixel pitch, leaving a one-pixel gap between neighbours;
        // spaces get boxes too, and all sit in one row at top 10 with height 12.
        for (int i = 0; i < text.length(); i++) {
            HitArea area = new HitArea();
            area.text = String.valueOf(text.charAt(i));
            area.left = 10 * i;
            area.top = 10;
            area.width = 9;
            area.height = 12;
            areas.add(area);
        }
        return areas;
    }

    @Test
    public void charactersGroupIntoWordsAndTheLastWordEndsTheSentence() {
        List<String> words = new ArrayList<>();
        for (TextLayout word : TextLayout.groupIntoLines(characters("Hello world. This is"))) {
            words.add(word.getText());
        }
        // The final word gains a period: is becomes is. because it ends the text.
        assertEquals(List.of("Hello", "world.", "This", "is."), words);
    }

    @Test
    public void linesSinceTheLastPeriodMakeTheLastParagraphWhenTheLastLineHasNoBounds() throws Throwable {
        List<TextLayout> lines = new ArrayList<>(TextLayout.groupIntoLines(characters("Hello world. This is")));
        // The last word's line is swapped for an empty TextLayout with no bounds; the words since
        // the last period, only This, form the second paragraph, with a trailing space.
        lines.remove(lines.size() - 1);
        lines.add(new TextLayout());
        List<TextParagraph> paragraphs = TextParagraph.splitLines(lines);
        assertEquals(2, paragraphs.size());
        assertEquals("This ", paragraphs.get(1).getText());
    }

    @Test
    public void aRecognitionThatFindsNothingIsStillOver() {
        Recognizer recognizer = new Recognizer();
        // Empty strings, null and 0; the recognizer must not remain in the recognizing state
        // afterwards.
        recognizer.recognizeWhole("", "", null, 0);
        assertFalse(recognizer.isRecognizing());
    }

    @Test
    public void givenTextWithoutAutoPlayWaitsForPlay() throws Throwable {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built before load so that an engine exists whose spoken list can be read; with the last
        // argument false, nothing is spoken, not even End of text.
        SpeechWrapper.getInstance(activity);
        new ReadAloudController(activity).load("First part. Second part", "First part. Second part", MercurySettingsStore.loadSettings(activity), false);
        Launch.settle();
        assertEquals(List.of(), ReaderActivityTest.spoken());
    }

    @Test
    public void givenTextIsReadSentenceBySentenceWithHighlightThenTheEnd() throws Throwable {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReadAloudController reader = new ReadAloudController(activity);
        // With true, load speaks at once: each sentence without its period, then End of text.
        reader.load("First part. Second part", "First part. Second part", MercurySettingsStore.loadSettings(activity), true);
        SearchInputDialog view = activity.findViewById(R.id.layout_input_view);
        Launch.settle();
        List<String> spoken = ReaderActivityTest.spoken();
        // Only the last three utterances are compared, so anything spoken earlier in the list is
        // ignored.
        assertEquals(List.of("First part", "Second part", "End of text"), spoken.subList(spoken.size() - 3, spoken.size()));
        // The container's first child holds the text; exactly one background span remains, over
        // part, the word last highlighted.
        TextView text = (TextView) view.container.getChildAt(0);
        BackgroundColorSpan[] marks = ((Spanned) text.getText()).getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("part", text.getText().subSequence(((Spanned) text.getText()).getSpanStart(marks[0]),
                ((Spanned) text.getText()).getSpanEnd(marks[0])).toString());
        // Position 1 is the index of the second sentence, the last one read.
        assertTrue(reader.getPosition() == 1);
    }
}
