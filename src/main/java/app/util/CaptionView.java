package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * TextView with highlight capability: the text counterpart of NavButton.
 */
public class CaptionView extends TextView implements Highlightable {

    private boolean          highlighted;
    private OcrOptions callback;
    private boolean          highlightable = true;

    /*
     * Highlight range and selected index of this caption.
     */
    private int spanX = -1;
    /**
     * Until a range is set, getHighlightRange returns {-1, -1}.
     */
    private int spanY = -1;
    /**
     * -1 means no index. setSelectedIndex stores any value, including -1.
     */
    private int groupId = -1;

    /**
     * CaptionView public constructor.
     */
    public CaptionView(Context context) {
        // Without options, getHighlight returns null until setHighlight is given some.
        super(context);
    }

    /**
     * CaptionView public constructor with its highlight options.
     */
    public CaptionView(Context context, OcrOptions options) {
        super(context);
        this.callback = options;
    }

    @Override
    public boolean setSelectedIndex(int idx) {
        // Always accepted, so this always returns true.
        groupId = idx;
        return true;
    }

    @Override
    public int getSelectedIndex() {
        return groupId;
    }

    @Override
    public boolean setHighlightRange(int a, int b) {
        // A -1 in either bound leaves the stored range unchanged. The method returns false whether
        // or not the range is stored.
        if (a == -1 || b == -1)
            return false;
        spanX = a;
        spanY = b;
        return false;
    }

    @Override
    public int[] getHighlightRange() {
        // A new array on each call, so changing it leaves the stored range alone.
        return new int[]{spanX, spanY};
    }

    @Override
    public boolean activate() {
        if (!highlighted) {
            // Only the change from unhighlighted to highlighted recolours the caption and speaks.
            // A repeated call returns false.
            highlighted = true;
            onHighlight();
            return true;
        }
        return false;
    }

    @Override
    public boolean deactivate() {
        // Only the change back from highlighted recolours the caption. A repeated call returns
        // false.
        if (highlighted) {
            highlighted = false;
            onUnhighlight();
            return true;
        }
        return false;
    }

    @Override
    public OcrOptions getHighlight() {
        return this.callback;
    }

    @Override
    public boolean setHighlight(OcrOptions options) {
        // A null is refused and the earlier options stay.
        if (options != null) {
            this.callback = options;
            return true;
        }
        return false;
    }

    @Override
    public boolean setActivatable(boolean able) {
        highlightable = able;
        return true;
    }

    @Override
    public boolean isActivatable() {
        return highlightable;
    }

    @Override
    public void onHighlight() {
        // The context must be an Activity, or this cast throws ClassCastException. The same holds
        // in onUnhighlight and reportClick.
        Activity activity = (Activity) getContext();
        // Settings are loaded on every highlight, so a changed highlight colour takes effect the
        // next time.
        setBackgroundColor(MercurySettingsStore.loadSettings(activity).highlightColor);
        // Highlighting also speaks the caption's tag.
        reportClick(this);
    }

    @Override
    public void onUnhighlight() {
        Activity activity = (Activity) getContext();
        setBackgroundColor(MercurySettingsStore.loadSettings(activity).backgroundColor);
    }

    @Override
    public boolean isSelected() {
        // Overrides View.isSelected to report the highlight state instead of the view's selected
        // state.
        return highlighted;
    }

    @Override
    public boolean isDontUnhighlight() {
        // Always false, so this caption can always be unhighlighted.
        return false;
    }

    /**
     * Speaks the caption's tag string through the speech wrapper.
     *
     * @param view the clicked view
     */
    public void reportClick(View view) {
        SpeechWrapper manager = SpeechWrapper.getInstance((Activity) getContext());
        // With no speech wrapper, nothing is spoken.
        if (manager != null) {
            // Stopping speech and clearing the callback first means the new text interrupts any
            // earlier speech, and no earlier callback fires for it.
            manager.stopSpeaking();
            manager.clearCallback();
            // getTag() must be non-null here.
            manager.speak(getTag().toString(), "text_id");
        }
    }
}
