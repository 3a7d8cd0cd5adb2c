/*
 * A plain serializable holder of settings as int fields. Nothing here sets defaults or checks
 * ranges, so a new instance has every field at zero.
 */
package app.util;

import java.io.Serializable;

/**
 * The app's settings, as MercurySettingsStore saves them to and loads them from the
 * "MercurySettings" preferences.
 */
public class ViewState implements Serializable {
    public int textSize;
    public int backgroundColor;
    public int textColor;
    public int borderColor;
    /**
     * SearchInputDialog uses this as the background colour of the highlighted range.
     */
    public int highlightColor;
    public int colorModes;
    public int speechLanguage;
    public int speechRate;
    public int speechVoiceIndex;
    public int speechVolume;
    public int borderThickness;
    public int readingMode;
    public int ocrLanguage;
    public int usbCamera;
    public int orientation;
    public int minimumZoom;
    public int doubleTabOrNot;
    public int enableDeskew;
    public int ocrSpeed;
    public int brightness;
    public int stepSize;
    public int padding;
    public int light;
    public int table;
    public int registered;
    public int loadImageIndex;
    public int folderIndex;
    public int exposureLevel;
    public int savedZoom;
    public int month;
    public int colorMode;
}
