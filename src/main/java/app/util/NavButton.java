/*
 * Image button that can be highlighted. activate and deactivate flip a per-button flag and record
 * the button's id in static fields shared by every NavButton. They also repaint the background
 * from the stored settings, and activation speaks the button's tag aloud. The context must be an
 * Activity, since highlighting, unhighlighting and speaking all cast it to one. The static create
 * method builds and configures a button in one call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * ImageView with highlight capability.
 */

public class NavButton extends ImageView implements Highlightable {

    /**
     * Highlight state read by isSelected and changed only through activate and deactivate.
     */
    private boolean          highlighted;
    private OcrOptions callback;
    /**
     * Stored and reported by setActivatable and isActivatable; activate does not consult it.
     */
    private boolean          highlightable = true;

    /**
     * Id of the button that was last highlighted.
     */
    private static int lastHighlightedId = -1;

    /**
     * Id of the button that was last unhighlighted.
     */
    private static int lastUnhighlightedId = -1;

    /*
     * Highlight range and selected index of this button.
     */
    private int spanX = -1;
    private int spanY = -1;
    /**
     * Set by setSelectedIndex with no range check; -1 until then.
     */
    private int groupId = -1;

    /**
     * NavButton subclass public constructor.
     */
    public NavButton(Context context) {
        super(context);
    }

    /**
     * NavButton subclass public constructor with its highlight options.
     */
    public NavButton(Context context, OcrOptions options) {
        super(context);
        this.callback = options;
    }

    @Override
    public boolean setSelectedIndex(int idx) {
        groupId = idx;
        return true;
    }

    @Override
    public int getSelectedIndex() {
        return groupId;
    }

    @Override
    public boolean setHighlightRange(int a, int b) {
        // Either bound of -1 leaves the stored range unchanged; the method returns false whether
        // or not the range was stored.
        if (a == -1 || b == -1)
            return false;
        spanX = a;
        spanY = b;
        return false;
    }

    @Override
    public int[] getHighlightRange() {
        return new int[]{spanX, spanY};
    }

    @Override
    public boolean activate() {
        if (!highlighted) {
            // The flag guard makes a second activate return false without recording the id or
            // speaking again.
            lastHighlightedId = getId();
            highlighted = true;
            onHighlight();
            return true;
        }
        return false;
    }

    @Override
    public boolean deactivate() {
        if (highlighted) {
            lastUnhighlightedId = getId();
            highlighted = false;
            onUnhighlight();
            return true;
        }
        return false;
    }

    /**
     * Returns the id of the button that was last unhighlighted.
     *
     * @return the last unhighlighted id
     */
    @Override
    public int getSavedId() {
        return lastUnhighlightedId;
    }

    /**
     * Returns the id of the button that was last highlighted.
     *
     * @return the last highlighted id
     */
    @Override
    public int getPreviousId() {
        return lastHighlightedId;
    }

    /**
     * Resets the saved highlighted and unhighlighted ids.
     *
     * @return true
     */
    @Override
    public boolean resetHighlightIds() {
        // Both fields are static, so this clears the record for every NavButton, not just this
        // one.
        lastHighlightedId = lastUnhighlightedId = -1;
        return true;
    }

    @Override
    public OcrOptions getHighlight() {
        return this.callback;
    }

    @Override
    public boolean setHighlight(OcrOptions options) {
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
        Activity activity = (Activity) getContext();
        // The background comes from highlightColor in the loaded settings; onUnhighlight restores
        // backgroundColor from the same source.
        setBackgroundColor(MercurySettingsStore.loadSettings(activity).highlightColor);
        reportClick(this);
    }

    @Override
    public void onUnhighlight() {
        Activity activity = (Activity) getContext();
        setBackgroundColor(MercurySettingsStore.loadSettings(activity).backgroundColor);
    }

    @Override
    public boolean isSelected() {
        return highlighted;
    }

    /**
     * Ignores its argument; isDontUnhighlight always returns false.
     */
    @Override
    public void setDontUnhighlight(boolean value) {
    }

    @Override
    public boolean isDontUnhighlight() {
        return false;
    }

    /**
     * Speaks the button's tag string through the speech wrapper.
     *
     * @param view the clicked view
     */
    public void reportClick(View view) {
        // Nothing is spoken if no speech instance is returned; otherwise current speech is stopped
        // and its callback cleared before the tag is spoken, so the tag must be non-null.
        SpeechWrapper manager = SpeechWrapper.getInstance((Activity) getContext());
        if (manager != null) {
            manager.stopSpeaking();
            manager.clearCallback();
            manager.speak(getTag().toString(), "text_id");
        }
    }

    public static NavButton create(Activity activity,
                                   int id,
                                   String tag,
                                   int backgroundColor,
                                   boolean setActivatable,
                                   int resImageId,
                                   LinearLayout.LayoutParams layoutParams,
                                   int x,
                                   int y,
                                   Bitmap image) {

        NavButton mButton = new NavButton(activity);

        mButton.setActivatable(setActivatable);
        mButton.setLayoutParams(layoutParams);
        mButton.setTag(tag);
        mButton.setBackgroundColor(backgroundColor);
        mButton.setId(id);

        // The image resource applies only for ids above 0, and a non-null bitmap set afterwards
        // replaces it; x and y are applied only when positive.
        if (resImageId > 0) {
            mButton.setImageResource(resImageId);
        }

        if (x > 0) mButton.setX(x);

        if (y > 0) mButton.setY(y);

        if (image != null) {
            mButton.setImageBitmap(image);
        }

        return mButton;
    }
}
