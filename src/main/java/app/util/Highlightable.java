package app.util;

/** A view that the touch layouts and the keyboard can highlight, activate and colour. */
public interface Highlightable {
    boolean setSelectedIndex(int idx);

    int getSelectedIndex();

    boolean setHighlightRange(int a, int b);

    int[] getHighlightRange();

    boolean activate();

    boolean deactivate();

    /** The last-id members and setDontUnhighlight are NavButton's and SelectableEditText's own. */
    default int getSavedId() {
        // -1 means no saved id; only implementers that track ids override these.
        return -1;
    }

    default int getPreviousId() {
        return -1;
    }

    default boolean resetHighlightIds() {
        return false;
    }

    OcrOptions getHighlight();

    boolean setHighlight(OcrOptions options);

    boolean setActivatable(boolean able);

    boolean isActivatable();

    void onHighlight();

    void onUnhighlight();

    boolean isSelected();

    /**
     * A no-op by default, so what isDontUnhighlight returns is each implementer's own.
     */
    default void setDontUnhighlight(boolean value) {
    }

    boolean isDontUnhighlight();
}
