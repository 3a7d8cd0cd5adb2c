/*
 * EditText that takes part in highlight navigation. activate and deactivate flip a per-view
 * highlighted flag and recolour the background from stored settings, and on highlight the view's
 * tag is spoken. The ids of the last view highlighted and the last unhighlighted are static, so
 * all instances share them, and resetHighlightIds clears both to -1.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * EditText view that supports highlight and deactivate functions.
 */
public class SelectableEditText extends EditText implements Highlightable {

    /**
     * Static, so shared by every instance; -1 when no view has been recorded.
     */
    private static int highlightedId = -1;
    private static int unhighlightedId = -1;
    /**
     * Holds whatever setSelectedIndex stores, with no range check; -1 until set.
     */
    private int position = -1;
    private boolean editable = true;
    private String text;
    private boolean highlighted;
    private OcrOptions handler;

    public SelectableEditText(Context context) {
        super(context);
    }

    public SelectableEditText(Context context, OcrOptions handler) {
        super(context);

        this.handler = handler;
    }


    @Override
    public boolean setSelectedIndex(int index) {
        this.position = index;
        return true;
    }

    @Override
    public int getSelectedIndex() {
        return this.position;
    }

    @Override
    public boolean activate() {
        // Returns true only on a real change; calling activate again on an already highlighted
        // view does nothing and returns false.
        if (!highlighted) {
            highlightedId = getId();
            highlighted = true;
            onHighlight();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean deactivate() {
        if (highlighted) {
            unhighlightedId = getId();
            highlighted = false;
            onUnhighlight();
            return true;
        }
        return false;
    }

    @Override
    public int getSavedId() {
        return unhighlightedId;
    }

    @Override
    public int getPreviousId() {
        return highlightedId;
    }

    @Override
    public boolean resetHighlightIds() {
        unhighlightedId = -1;
        highlightedId = -1;
        return true;
    }

    @Override
    public OcrOptions getHighlight() {
        return handler;
    }

    @Override
    public boolean setHighlight(OcrOptions handler) {
        // A null handler is refused and the current one is kept.
        if (handler != null) {
            this.handler = handler;
            return true;
        }
        return false;
    }

    @Override
    public void setDontUnhighlight(boolean action) {

    }

    @Override
    public boolean isDontUnhighlight() {
        return false;
    }

    @Override
    public boolean setActivatable(boolean activate) {
        editable = activate;
        return true;
    }

    @Override
    public boolean isActivatable() {
        return this.editable;
    }

    @Override
    public boolean isSelected() {
        // Overrides View.isSelected, so it reports the highlight flag, not the view's selected
        // state.
        return highlighted;
    }

    /**
     * Controls highlight and read the text.
     */
    @Override
    public void onHighlight() {
        // The context must be an Activity. The color is the stored highlight color.
        int color = MercurySettingsStore.loadSettings((Activity) this.getContext()).highlightColor;
        // Settings are loaded afresh on every call rather than cached in the view.
        setBackgroundColor(color);
        notifyHighlighted(SelectableEditText.this);
    }

    public void notifyHighlighted(View v) {
        // Current speech is stopped and its callback cleared before the tag is spoken; the tag
        // must be set, or toString fails.
        SpeechWrapper sp = SpeechWrapper.getInstance((Activity) this.getContext());
        if (sp != null) {
            sp.stopSpeaking();
            sp.clearCallback();
            sp.speak(getTag().toString(), "text_id");
        }
    }

    @Override
    public void onUnhighlight() {
        // The unhighlighted color is the stored background color.
        int color = MercurySettingsStore.loadSettings((Activity) this.getContext()).backgroundColor;
        setBackgroundColor(color);

    }

    /**
     * Gets highlight range.
     */
    @Override
    public int[] getHighlightRange() {
        // No range is kept, so this always returns null and setHighlightRange always refuses.
        return null;
    }

    /**
     * Sets highlight range.
     */
    @Override
    public boolean setHighlightRange(int startIndex, int endIndex) {
        return false;
    }

}
