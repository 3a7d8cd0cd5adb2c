package app.util;

/** One licence request and the server's reply (its first line, or "-1" for no reply). */
public class LicenseInfo {
    /**
     * Public fields with no defaults; each stays null until set.
     */
    public String userSerial;
    public String hdSerial;
    public String computerName;
    public String result;
}
