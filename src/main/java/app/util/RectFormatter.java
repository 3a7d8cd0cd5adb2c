/*
 * Formats the four edge coordinates of a Rect into one labelled string.
 */
package app.util;

import android.graphics.Rect;

public class RectFormatter {
    private RectFormatter() {
        /* NOP */
    }

    public static String describe(Rect rect) {
        return "Rect: Left=" + rect.left + ", Top=" + rect.top + ", Rigth=" + rect.right + ", Bottom=" + rect.bottom;
    }
}
