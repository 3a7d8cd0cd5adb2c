package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    /** Characters as the engine reports them, one box each, with no space after the last word. */
    static List<HitArea> characters(String text) {
        List<HitArea> areas = new ArrayList<>();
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
        assertEquals(List.of("Hello", "world.", "This", "is."), words);
    }

    @Test
    public void givenTextIsReadSentenceBySentenceWithHighlightThenTheEnd() throws Throwable {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReadAloudController reader = new ReadAloudController(activity);
        reader.load("First part. Second part", "First part. Second part", MercurySettingsStore.loadSettings(activity), true);
        SearchInputDialog view = activity.findViewById(R.id.layout_input_view);
        Launch.settle();
        List<String> spoken = ReaderActivityTest.spoken();
        assertEquals(List.of("First part", "Second part", "End of text"), spoken.subList(spoken.size() - 3, spoken.size()));
        TextView text = (TextView) view.container.getChildAt(0);
        BackgroundColorSpan[] marks = ((Spanned) text.getText()).getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("part", text.getText().subSequence(((Spanned) text.getText()).getSpanStart(marks[0]),
                ((Spanned) text.getText()).getSpanEnd(marks[0])).toString());
        assertTrue(reader.getPosition() == 1);
    }
}
