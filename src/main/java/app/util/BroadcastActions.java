package app.util;

/** Sent when the settings screen comes to the front and when it leaves it. */
public class BroadcastActions {
    /**
     * A receiver gets these only if its filter names exactly the same action string.
     */
    public static final String ACTION_START = "com.raltedex.mercurysettings.ACTION_START";
    public static final String ACTION_STOP = "com.raltedex.mercurysettings.ACTION_STOP";
}
