package app.util;

/** A layout that places its children inside the window insets it is given. */
public interface InsetsAwareLayout {
    /**
     * insets is untyped here, so each implementer must accept what its caller passes.
     */
    void setChildInsets(Object insets, boolean drawStatusBar);
}
