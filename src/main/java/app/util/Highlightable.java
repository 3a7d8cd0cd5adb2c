package app.util;

/** A view that the touch layouts and the keyboard can highlight, activate and colour. */
public interface Highlightable {
    boolean setSelectedIndex(int idx);

    int getSelectedIndex();

    boolean setHighlightRange(int a, int b);

    int[] getHighlightRange();

    boolean activate();

    boolean deactivate();

    int getSavedId();

    int getPreviousId();

    boolean resetHighlightIds();

    OcrOptions getHighlight();

    boolean setHighlight(OcrOptions options);

    boolean setActivatable(boolean able);

    boolean isActivatable();

    void onHighlight();

    void onUnhighlight();

    boolean isSelected();

    void setDontUnhighlight(boolean value);

    boolean isDontUnhighlight();
}
