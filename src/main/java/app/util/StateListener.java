/*
 * Callback for integer state changes, optionally paired with a DialogAction; declares MAX_VALUE
 * 255 and four state codes.
 */
package app.util;

public interface StateListener {
    public static final int MAX_VALUE = 255;
    public static final int STATE_NONE = 0;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_DRAGGING = 3;
    public static final int STATE_IDLE = 4;
    
    void onStateChanged(int state);
    
    void onStateChangedFor(int state, DialogAction action);
}
