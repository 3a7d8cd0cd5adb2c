package app.util;

/** Told the licence server's reply for a polled key. */
public interface KeyStatusListener {
    /**
     * polledKey.result holds the reply line, or "-1" when no reply came.
     */
    void handleKeyStatus(LicenseInfo polledKey);

    void reset();
}
