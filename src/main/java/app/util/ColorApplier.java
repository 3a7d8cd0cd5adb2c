package app.util;

/** Paints a view in the focus (first) or normal (second) colour. */
public interface ColorApplier {
    /**
     * Takes any object, not only a View.
     */
    void applyFirstColor(Object v);

    void applySecondColor(Object v);
}
