package app.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The read-aloud view: the text under the heading, the rewind / play-pause / forward controls, and
 * the part being spoken highlighted.
 */
public class SearchInputDialog extends DialogBase {
    private final TextView textView;
    private final int highlightColor;

    public SearchInputDialog(Activity activity, String text, String source, String readable, ViewState viewState,
                             boolean autoPlay) throws Throwable {
        super(activity, source, text, viewState, false);
        setId(R.id.layout_input_view);
        highlightColor = viewState.highlightColor;
        textView = new TextView(activity);
        textView.setText(readable);
        textView.setTag(readable);
        textView.setTextColor(textColor);
        // The size is set in pixels as density times textScale. For example, density 2.0 and scale
        // 16 give 32 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (density * textScale));
        container.addView(textView);
        if (autoPlay) {
            setMiddleButtonToPause();
        }
    }

    /** Highlights length characters from start; active is set while the user scrolls the text. */
    public void selectRange(int start, int length, boolean active) {
        CharSequence text = textView.getText();
        // end is clamped to the text length. For example, start 5 and length 10 on 8 characters
        // mark characters 5 to 7. A negative start or an empty range marks nothing.
        int end = Math.min(start + length, text.length());
        // toString drops the spans of the earlier highlight, so at most one range is ever marked.
        SpannableString marked = new SpannableString(text.toString());
        if (start >= 0 && start < end) {
            marked.setSpan(new BackgroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(marked);
    }
}
