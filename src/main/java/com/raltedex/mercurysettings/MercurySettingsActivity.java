/*
 * Shows a tree of setting choices for speech, text display, OCR language, orientation, tap
 * selection and screen brightness, then applies and stores whichever value is picked. Two more
 * branches appear only when two other packages are installed on the device. onCreate loads the
 * stored settings into a MenuNavigator, registers this activity as its listeners, builds the tree
 * and shows the root node. handle gets a number and uses the title text of view 1211 to choose
 * which field of the loaded settings it overwrites; speech and brightness changes apply at once,
 * and the save goes through MercurySettingsStore. selectionFinished paints a selected view with
 * the stored highlight colour, and resume and pause send paired start and stop broadcasts.
 */
package com.raltedex.mercurysettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BroadcastActions;
import app.util.DebugTimer;
import app.util.ItemSelectedListener;
import app.util.Language;
import app.util.MenuNavigator;
import app.util.MercurySettingsStore;
import app.util.OcrOptions;
import app.util.RootUtils;
import app.util.ScreenActivity;
import app.util.SectionNode;
import app.util.SelectionListener;
import app.util.SelectionListener2;
import app.util.SpeechWrapper;
import app.util.TouchUtils;
import app.util.VoiceInfo;
import app.util.ViewState;

/**
 * The activity is its own item, selection and update listener, so the presenter's callbacks arrive
 * here rather than at separate objects.
 */
public class MercurySettingsActivity extends ScreenActivity implements ItemSelectedListener, SelectionListener, SelectionListener2 {
    public static final String SELECTION_ITEM_EXTRA = "SELECTION_ITEM";
    private static final String TAG = "MercurySettingsActivity";
    /**
     * Counts onResume calls on this instance only; recreate() builds a new instance, so the count
     * starts again at 0 after each configuration change.
     */
    private int restartCount;
    /**
     * Created in onCreate and never replaced, so it keeps the settings snapshot it was given at
     * that time.
     */
    MenuNavigator presenter;
    /**
     * The tree handed to the presenter; nodes whose labels come from string resources are built
     * once per activity instance.
     */
    SectionNode rootItem;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On this model only, a root shell command runs before anything else in onCreate.
        if (TouchUtils.isModel719v92()) {
            RootUtils.runRootCommand("ls");
        }
        // The presenter starts from the settings as stored when the screen opens; handle reloads
        // them separately, so the two copies can drift apart while the screen is open.
        this.presenter = new MenuNavigator(this, MercurySettingsStore.loadSettings(this));
        // All three listeners are set before showNode so that no callback fired by showing the
        // root can be missed.
        this.presenter.setCommandListener(this);
        this.presenter.setSelectionListener(this);
        this.presenter.setUpdateListener(this);
        // The tree is built after the presenter exists but before it is shown, and building it
        // also queries the speech engine for its voices.
        this.rootItem = buildSettingsTree();
        this.presenter.showNode(this.rootItem);
    }

    /**
     * Handles a picked number i in one of three ways: 1212 returns a shortcut result and closes
     * the screen, the OCR language path saves and closes, and any other value is written into the
     * field named by the visible title. The matching uses contains() in a fixed order and the
     * first label found wins, so a title whose text includes two of these label strings goes to
     * the earlier branch. Keep that in mind when reordering branches or editing the strings.
     */
    @Override
    public void handle(Object obj, int i) throws Throwable {
        // Item 1212 asks for a launcher shortcut result
        if (i == 1212) {
            // The result is set before finish(), so the caller that started this screen receives
            // it.
            createShortcutResult();
            finish();
            return;
        }
        // The text of this view tells which setting the picked value belongs to
        View view = findViewById(1211);
        String TEXT_VIEW = "android.widget.TextView";
        // This reflective check behaves like instanceof TextView. If no view has id 1211,
        // findViewById returns null, isInstance is false, and the call does nothing, with no save
        // and no toast.
        if (Class.forName(TEXT_VIEW).isInstance(view)) {
            Log.e(TAG, getString(R.string.OCR_LANGUAGE));
            // The settings are read again from the store on every pick, so earlier saves from this
            // screen are included, and only the matched field changes.
            ViewState loadSettings = MercurySettingsStore.loadSettings(this);
            Log.e(TAG, ((TextView) view).getText().toString());
            if (((TextView) view).getText().toString().contains(getString(R.string.VOLUME))) {
                // The speech engine is changed before the colour check below, so volume, rate and
                // voice take effect at once even when that check stops the save.
                SpeechWrapper.getInstance(this).setVolumeIndex(i);
                loadSettings.speechVolume = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.RATE))) {
                SpeechWrapper.getInstance(this).setRateIndex(i);
                loadSettings.speechRate = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.VOICE))) {
                try {
                    SpeechWrapper instance = SpeechWrapper.getInstance(this);
                    // If i is outside the voice array, or the lookup throws for any other reason,
                    // the toast appears but speechVoiceIndex is still set to i on the next line.
                    instance.setVoice(instance.getVoiceInfos()[i]);
                } catch (Exception e) {
                    Toast.makeText(this, "NO VOICES", Toast.LENGTH_SHORT).show();
                }
                loadSettings.speechVoiceIndex = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.TEXT_SIZE))) {
                loadSettings.textSize = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.TEXT_COLOR))) {
                loadSettings.textColor = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.HIGHLIGHT_COLOR))) {
                loadSettings.highlightColor = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.BACKGROUND_COLOR))) {
                loadSettings.backgroundColor = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.READING_MODE))) {
                loadSettings.readingMode = i;
                Log.e(TAG, "ReadingMode: " + String.valueOf(i));
            } else if (((TextView) view).getText().toString().contains(getString(R.string.OCR_LANGUAGE))) {
                // This branch saves and closes at once, so it never reaches the colour-clash check
                // and shows no toast.
                loadSettings.ocrLanguage = i;
                Log.e(TAG, "OcrLanguage: " + String.valueOf(i));
                MercurySettingsStore.saveSettings(this, loadSettings);
                finish();
                return;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.CAMERA_OPTIONS))) {
                loadSettings.usbCamera = i;
                Log.e(TAG, "usb_camera: " + String.valueOf(i));
            } else if (((TextView) view).getText().toString().contains(getString(R.string.PICTURE_COLOR))) {
                loadSettings.colorModes = i;
                Log.e(TAG, "usb_camera: " + String.valueOf(i));
            } else if (((TextView) view).getText().toString().contains(getString(R.string.ORIENTATION))) {
                loadSettings.orientation = i;
                Log.e(TAG, "usb_camera: " + String.valueOf(i));
            } else if (((TextView) view).getText().toString().contains(getString(R.string.MINIMUM_ZOOM))) {
                loadSettings.minimumZoom = i;
                Log.e(TAG, "usb_camera: " + String.valueOf(i));
            } else if (((TextView) view).getText().toString().contains(getString(R.string.SELECTION))) {
                loadSettings.doubleTabOrNot = i;
                Log.e(TAG, "usb_camera: " + String.valueOf(i));
            } else if (((TextView) view).getText().toString().contains(getString(R.string.TILT_MODE))) {
                loadSettings.enableDeskew = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.OCR_SPEED))) {
                loadSettings.ocrSpeed = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.BRIGHTNESS))) {
                loadSettings.brightness = i;
                // Two root commands run in order: the mode command first, then the formatted
                // brightness value. For example, the high node's value 255 is formatted as "255"
                // into BRIGHTNESS_CMD_FORMAT.
                RootUtils.runRootCommand(RootUtils.BRIGHTNESS_MODE_CMD);
                RootUtils.runRootCommand(String.format(RootUtils.BRIGHTNESS_CMD_FORMAT, String.valueOf(i)));
                Log.e(TAG, "tilt_enabled: " + String.valueOf(i));
            }
            // The save happens only if text, highlight and background are three different colours.
            // Example: text is Color.WHITE and background is Color.BLACK, and then Color.WHITE is
            // picked as the highlight. textColor equals highlightColor, so nothing is saved and
            // the toast below appears.
            if (!(loadSettings.backgroundColor == loadSettings.highlightColor || loadSettings.textColor == loadSettings.highlightColor)) {
                if (loadSettings.textColor != loadSettings.backgroundColor) {
                    Log.e(TAG, "tilt_enabled: " + String.valueOf(loadSettings.enableDeskew));
                    MercurySettingsStore.saveSettings(this, loadSettings);
                    return;
                }
            }
            // This toast is also reached when a non-colour field changes but the stored colours
            // already clash, and in that case that change is not saved either.
            Toast.makeText(this, getString(R.string.COLOR_NOT_CHANGED), Toast.LENGTH_SHORT).show();
        }
    }

    // Builds the menu tree; each node's content holds the option value and its labels
    SectionNode buildSettingsTree() {
        // The root is the only node without a parent. Its quality is set to 9999 and its label
        // comes from sourcePath rather than an OcrOptions content.
        SectionNode root = new SectionNode();
        root.content.quality = 9999;
        SectionNode generalSettings = new SectionNode();
        SectionNode pageReaderSettings = new SectionNode();
        SectionNode magnitabSettings = new SectionNode();
        SectionNode speechOptions = new SectionNode();
        SectionNode textOptions = new SectionNode();
        SectionNode orientation = new SectionNode();
        SectionNode readingMode = new SectionNode();
        SectionNode ocrLanguage = new SectionNode();
        SectionNode cameraOptions = new SectionNode();
        SectionNode brightness = new SectionNode();
        SectionNode lowBrightness = new SectionNode();
        SectionNode highBrightness = new SectionNode();
        SectionNode selection = new SectionNode();
        SectionNode singleTap = new SectionNode();
        SectionNode doubleTap = new SectionNode();
        SectionNode minimumZoom = new SectionNode();
        SectionNode zoom1 = new SectionNode();
        SectionNode zoom2 = new SectionNode();
        SectionNode zoom3 = new SectionNode();
        SectionNode orientationOriginal = new SectionNode();
        SectionNode orientationFlipped = new SectionNode();
        SectionNode integratedCamera = new SectionNode();
        SectionNode usbCamera = new SectionNode();
        SectionNode rate = new SectionNode();
        SectionNode volume = new SectionNode();
        SectionNode voice = new SectionNode();
        SectionNode textSize = new SectionNode();
        SectionNode textColor = new SectionNode();
        SectionNode highlightColor = new SectionNode();
        SectionNode backgroundColor = new SectionNode();
        SectionNode pictureColor = new SectionNode();
        SectionNode rateLow = new SectionNode();
        SectionNode rateMedium = new SectionNode();
        SectionNode rateHigh = new SectionNode();
        SectionNode volumeLow = new SectionNode();
        SectionNode volumeMedium = new SectionNode();
        SectionNode volumeHigh = new SectionNode();
        SectionNode textSizeSmall = new SectionNode();
        SectionNode textSizeMedium = new SectionNode();
        SectionNode textSizeLarge = new SectionNode();
        SectionNode white = new SectionNode();
        SectionNode black = new SectionNode();
        SectionNode blue = new SectionNode();
        SectionNode red = new SectionNode();
        SectionNode yellow = new SectionNode();
        SectionNode originalColor = new SectionNode();
        SectionNode customColor = new SectionNode();
        SectionNode wrapped = new SectionNode();
        SectionNode image = new SectionNode();
        SectionNode english = new SectionNode();
        SectionNode german = new SectionNode();
        SectionNode french = new SectionNode();
        SectionNode norwegian = new SectionNode();
        SectionNode swedish = new SectionNode();
        SectionNode spanish = new SectionNode();
        SectionNode finnish = new SectionNode();
        SectionNode polish = new SectionNode();
        SectionNode dutch = new SectionNode();
        SectionNode portuguese = new SectionNode();
        SectionNode danish = new SectionNode();
        SectionNode italian = new SectionNode();
        SectionNode russian = new SectionNode();
        SectionNode turkish = new SectionNode();
        SectionNode greek = new SectionNode();
        SectionNode czech = new SectionNode();
        SectionNode slovakian = new SectionNode();
        SectionNode tiltMode = new SectionNode();
        SectionNode tiltEnabled = new SectionNode();
        SectionNode tiltDisabled = new SectionNode();
        SectionNode ocrSpeed = new SectionNode();
        SectionNode ocrFast = new SectionNode();
        SectionNode ocrSlow = new SectionNode();
        root.content.sourcePath = getString(R.string.SETTINGS);
        // The order of children.add calls is the order of the menu entries. The general branch
        // always appears, and the other two appear only when their packages are found.
        root.children.add(generalSettings);
        if (isPackageInstalled("com.raltedex.mercurypagereader", this)) {
            root.children.add(pageReaderSettings);
        }
        if (isPackageInstalled("com.raltedex.magnitab", this)) {
            root.children.add(magnitabSettings);
        }
        generalSettings.parent = root;
        generalSettings.children.add(speechOptions);
        generalSettings.children.add(textOptions);
        generalSettings.children.add(ocrLanguage);
        generalSettings.children.add(orientation);
        generalSettings.children.add(selection);
        // The brightness submenu is offered only when TouchUtils reports no CBR data file.
        if (!TouchUtils.hasCbrDataFile()) {
            generalSettings.children.add(brightness);
        }
        brightness.parent = generalSettings;
        brightness.children.add(lowBrightness);
        brightness.children.add(highBrightness);
        pageReaderSettings.parent = root;
        pageReaderSettings.children.add(cameraOptions);
        magnitabSettings.parent = root;
        magnitabSettings.children.add(minimumZoom);
        minimumZoom.parent = magnitabSettings;
        minimumZoom.children.add(zoom1);
        minimumZoom.children.add(zoom2);
        minimumZoom.children.add(zoom3);
        // Tilt mode, OCR speed, reading mode and picture colour get a parent but are never added to their parent's children, so
        // they do not appear in the menu.
        tiltMode.parent = magnitabSettings;
        // Even though these nodes are not reachable from the root, their children are still built.
        tiltMode.children.add(tiltDisabled);
        tiltMode.children.add(tiltEnabled);
        cameraOptions.parent = pageReaderSettings;
        cameraOptions.children.add(integratedCamera);
        cameraOptions.children.add(usbCamera);
        ocrSpeed.parent = pageReaderSettings;
        ocrSpeed.children.add(ocrFast);
        ocrSpeed.children.add(ocrSlow);
        readingMode.parent = pageReaderSettings;
        readingMode.children.add(wrapped);
        readingMode.children.add(image);
        pictureColor.parent = pageReaderSettings;
        pictureColor.children.add(originalColor);
        pictureColor.children.add(customColor);
        ocrLanguage.parent = generalSettings;
        ocrLanguage.children.add(english);
        ocrLanguage.children.add(german);
        ocrLanguage.children.add(french);
        ocrLanguage.children.add(norwegian);
        ocrLanguage.children.add(swedish);
        ocrLanguage.children.add(spanish);
        ocrLanguage.children.add(finnish);
        ocrLanguage.children.add(polish);
        ocrLanguage.children.add(dutch);
        ocrLanguage.children.add(portuguese);
        ocrLanguage.children.add(danish);
        ocrLanguage.children.add(italian);
        ocrLanguage.children.add(russian);
        ocrLanguage.children.add(turkish);
        ocrLanguage.children.add(greek);
        ocrLanguage.children.add(czech);
        ocrLanguage.children.add(slovakian);
        textOptions.parent = generalSettings;
        textOptions.children.add(textSize);
        textOptions.children.add(textColor);
        textOptions.children.add(highlightColor);
        textOptions.children.add(backgroundColor);
        orientation.parent = generalSettings;
        orientation.children.add(orientationOriginal);
        orientation.children.add(orientationFlipped);
        textSize.parent = textOptions;
        textSize.children.add(textSizeSmall);
        textSize.children.add(textSizeMedium);
        textSize.children.add(textSizeLarge);
        textColor.parent = textOptions;
        // The same five colour node objects are added under text, highlight and background colour,
        // so editing one colour's content changes it in all three lists.
        textColor.children.add(white);
        textColor.children.add(black);
        textColor.children.add(blue);
        textColor.children.add(red);
        textColor.children.add(yellow);
        highlightColor.parent = textOptions;
        highlightColor.children.add(white);
        highlightColor.children.add(black);
        highlightColor.children.add(blue);
        highlightColor.children.add(red);
        highlightColor.children.add(yellow);
        backgroundColor.parent = textOptions;
        backgroundColor.children.add(white);
        backgroundColor.children.add(black);
        backgroundColor.children.add(blue);
        backgroundColor.children.add(red);
        backgroundColor.children.add(yellow);
        speechOptions.parent = generalSettings;
        speechOptions.children.add(rate);
        speechOptions.children.add(volume);
        speechOptions.children.add(voice);
        selection.parent = generalSettings;
        // Double tap, with value 0, is listed before single tap, with value 1, so the menu order
        // and the stored values both follow this order.
        selection.children.add(doubleTap);
        selection.children.add(singleTap);
        volume.parent = speechOptions;
        volume.children.add(volumeLow);
        volume.children.add(volumeMedium);
        volume.children.add(volumeHigh);
        rate.parent = speechOptions;
        rate.children.add(rateLow);
        rate.children.add(rateMedium);
        rate.children.add(rateHigh);
        voice.parent = speechOptions;
        // The voice list is built at run time from the speech engine. In every failure case the
        // menu still gets an entry with value 0.
        SpeechWrapper speechWrapper = SpeechWrapper.getInstance(this);
        if (speechWrapper != null) {
            try {
                VoiceInfo[] voiceInfos = speechWrapper.getVoiceInfos();
                // Each voice node's value is its array index, and handle uses that index to look
                // the voice up again. This works only if getVoiceInfos returns the same order both
                // times. An empty array adds no voice node at all.
                for (int i = 0; i < voiceInfos.length; i++) {
                    SectionNode voiceNode = new SectionNode();
                    voiceNode.content = new OcrOptions(i,
                            String.valueOf(voiceInfos[i].getTitle()) + " - " + voiceInfos[i].getSummary(),
                            String.valueOf(voiceInfos[i].getTitle()) + " - " + voiceInfos[i].getSummary());
                    voice.children.add(voiceNode);
                }
            } catch (Exception e) {
                // If the exception happens partway through the loop, the voice nodes already added
                // stay in the list and this "NO VOICES" node is added after them.
                SectionNode voiceNode = new SectionNode();
                voiceNode.content = new OcrOptions(0, "NO VOICES", "NO VOICES");
                voice.children.add(voiceNode);
            }
        } else {
            SectionNode voiceNode = new SectionNode();
            voiceNode.content = new OcrOptions(0, "NO VOICES", "NO VOICES");
            voice.children.add(voiceNode);
        }
        // Contents are assigned after the tree is linked. Nodes are shared references, so the
        // order of these two phases does not matter.
        generalSettings.content = new OcrOptions(0, getString(R.string.GENERAL_SETTINGS));
        pageReaderSettings.content = new OcrOptions(1, getString(R.string.PAGEREADER_SETTINGS));
        magnitabSettings.content = new OcrOptions(2, getString(R.string.MAGNITAB_SETTINGS));
        speechOptions.content = new OcrOptions(0, getString(R.string.SPEECH_OPTIONS), getString(R.string.SPEECH_OPTIONS));
        textOptions.content = new OcrOptions(1, getString(R.string.TEXT_OPTIONS), getString(R.string.TEXT_OPTIONS));
        readingMode.content = new OcrOptions(2, getString(R.string.READING_MODE), getString(R.string.READING_MODE));
        ocrLanguage.content = new OcrOptions(3, getString(R.string.OCR_LANGUAGE), getString(R.string.OCR_LANGUAGE));
        pictureColor.content = new OcrOptions(5, getString(R.string.PICTURE_COLOR));
        orientation.content = new OcrOptions(6, getString(R.string.ORIENTATION));
        selection.content = new OcrOptions(7, getString(R.string.SELECTION), getString(R.string.SELECTION));
        brightness.content = new OcrOptions(8, getString(R.string.BRIGHTNESS), getString(R.string.BRIGHTNESS));
        // Brightness choices store 128 and 255, and handle passes these numbers straight into the
        // root brightness command.
        lowBrightness.content = new OcrOptions(128, getString(R.string.LOW_BRIGHTNESS), getString(R.string.LOW_BRIGHTNESS));
        highBrightness.content = new OcrOptions(255, getString(R.string.HIGH_BRIGHTNESS), getString(R.string.HIGH_BRIGHTNESS));
        minimumZoom.content = new OcrOptions(0, getString(R.string.MINIMUM_ZOOM));
        tiltMode.content = new OcrOptions(1, getString(R.string.TILT_MODE));
        cameraOptions.content = new OcrOptions(0, getString(R.string.CAMERA_OPTIONS), getString(R.string.CAMERA_OPTIONS));
        ocrSpeed.content = new OcrOptions(0, getString(R.string.OCR_SPEED), getString(R.string.OCR_SPEED));
        zoom1.content = new OcrOptions(0, getString(R.string.ZOOM1));
        zoom2.content = new OcrOptions(1, getString(R.string.ZOOM2));
        zoom3.content = new OcrOptions(2, getString(R.string.ZOOM3));
        tiltDisabled.content = new OcrOptions(0, getString(R.string.DISABLED));
        tiltEnabled.content = new OcrOptions(1, getString(R.string.ENABLED));
        orientationOriginal.content = new OcrOptions(0, getString(R.string.ORIENTATION_ORIGINAL));
        orientationFlipped.content = new OcrOptions(1, getString(R.string.ORIENTATION_FLIPPED));
        rate.content = new OcrOptions(0, getString(R.string.RATE), getString(R.string.RATE));
        volume.content = new OcrOptions(1, getString(R.string.VOLUME), getString(R.string.VOLUME));
        voice.content = new OcrOptions(2, getString(R.string.VOICE), getString(R.string.VOICE));
        textSize.content = new OcrOptions(0, getString(R.string.TEXT_SIZE), getString(R.string.TEXT_SIZE));
        textColor.content = new OcrOptions(1, getString(R.string.TEXT_COLOR), getString(R.string.TEXT_COLOR));
        highlightColor.content = new OcrOptions(2, getString(R.string.HIGHLIGHT_COLOR), getString(R.string.HIGHLIGHT_COLOR));
        backgroundColor.content = new OcrOptions(3, getString(R.string.BACKGROUND_COLOR), getString(R.string.BACKGROUND_COLOR));
        // Rate values 2 to 4 and volume values 8 to 10 are handed as indexes to SpeechWrapper's
        // setRateIndex and setVolumeIndex.
        rateLow.content = new OcrOptions(2, getString(R.string.LOW), getString(R.string.LOW));
        rateMedium.content = new OcrOptions(3, getString(R.string.MEDIUM), getString(R.string.MEDIUM));
        rateHigh.content = new OcrOptions(4, getString(R.string.HIGH), getString(R.string.HIGH));
        volumeLow.content = new OcrOptions(8, getString(R.string.LOW), getString(R.string.LOW));
        volumeMedium.content = new OcrOptions(9, getString(R.string.MEDIUM), getString(R.string.MEDIUM));
        volumeHigh.content = new OcrOptions(10, getString(R.string.HIGH), getString(R.string.HIGH));
        // Text sizes are stored as the plain numbers 100, 150 and 200.
        textSizeSmall.content = new OcrOptions(100, getString(R.string.SMALL), getString(R.string.SMALL));
        textSizeMedium.content = new OcrOptions(150, getString(R.string.MEDIUM), getString(R.string.MEDIUM));
        textSizeLarge.content = new OcrOptions(200, getString(R.string.LARGE), getString(R.string.LARGE));
        customColor.content = new OcrOptions(0, getString(R.string.CUSTOM_COLOR));
        originalColor.content = new OcrOptions(-9999, getString(R.string.ORIGINAL_COLOR));
        // Colour values are Android ARGB ints, for example Color.WHITE is -1 and Color.BLACK is
        // 0xFF000000. handle's clash check compares these ints directly.
        white.content = new OcrOptions(Color.WHITE, getString(R.string.WHITE), getString(R.string.WHITE));
        black.content = new OcrOptions(Color.BLACK, getString(R.string.BLACK), getString(R.string.BLACK));
        blue.content = new OcrOptions(Color.BLUE, getString(R.string.BLUE), getString(R.string.BLUE));
        red.content = new OcrOptions(Color.RED, getString(R.string.RED), getString(R.string.RED));
        yellow.content = new OcrOptions(Color.YELLOW, getString(R.string.YELLOW), getString(R.string.YELLOW));
        wrapped.content = new OcrOptions(0, getString(R.string.WRAPPED), getString(R.string.WRAPPED));
        image.content = new OcrOptions(1, getString(R.string.IMAGE), getString(R.string.IMAGE));
        ocrFast.content = new OcrOptions(0, getString(R.string.OCR_FAST), getString(R.string.OCR_FAST));
        ocrSlow.content = new OcrOptions(1, getString(R.string.OCR_SLOW), getString(R.string.OCR_SLOW));
        // Language values are enum ordinals, so reordering or adding constants in Language changes
        // the meaning of ocrLanguage values already stored.
        english.content = new OcrOptions(Language.LANG_ENG.ordinal(), getString(R.string.ENGLISH), getString(R.string.ENGLISH));
        german.content = new OcrOptions(Language.LANG_GER.ordinal(), getString(R.string.GERMAN), getString(R.string.GERMAN));
        french.content = new OcrOptions(Language.LANG_FRE.ordinal(), getString(R.string.FRENCH), getString(R.string.FRENCH));
        norwegian.content = new OcrOptions(Language.LANG_NOR.ordinal(), getString(R.string.NORWEGIAN), getString(R.string.NORWEGIAN));
        swedish.content = new OcrOptions(Language.LANG_SWE.ordinal(), getString(R.string.SWEDISH), getString(R.string.SWEDISH));
        spanish.content = new OcrOptions(Language.LANG_SPA.ordinal(), getString(R.string.SPANISH), getString(R.string.SPANISH));
        finnish.content = new OcrOptions(Language.LANG_FIN.ordinal(), getString(R.string.FINNISH), getString(R.string.FINNISH));
        polish.content = new OcrOptions(Language.LANG_POL.ordinal(), getString(R.string.POLISH));
        dutch.content = new OcrOptions(Language.LANG_DUT.ordinal(), getString(R.string.DUTCH));
        portuguese.content = new OcrOptions(Language.LANG_POR.ordinal(), getString(R.string.PORTUGUESE));
        danish.content = new OcrOptions(Language.LANG_DAN.ordinal(), getString(R.string.DANISH));
        italian.content = new OcrOptions(Language.LANG_ITA.ordinal(), getString(R.string.ITALIAN));
        russian.content = new OcrOptions(Language.LANG_RUS.ordinal(), getString(R.string.RUSSIAN));
        turkish.content = new OcrOptions(Language.LANG_TUR.ordinal(), getString(R.string.TURKISH));
        greek.content = new OcrOptions(Language.LANG_GRE.ordinal(), getString(R.string.GREEK));
        czech.content = new OcrOptions(Language.LANG_CZH.ordinal(), getString(R.string.CZECH));
        slovakian.content = new OcrOptions(Language.LANG_SLK.ordinal(), getString(R.string.SLOVAKIAN));
        doubleTap.content = new OcrOptions(0, getString(R.string.DOUBLE_TAB), getString(R.string.DOUBLE_TAB));
        singleTap.content = new OcrOptions(1, getString(R.string.SINGLE_TAB), getString(R.string.SINGLE_TAB));
        integratedCamera.content = new OcrOptions(0, getString(R.string.INTEGRATED_CAMERA), getString(R.string.INTEGRATED_CAMERA));
        usbCamera.content = new OcrOptions(1, getString(R.string.USB_CAMERA), getString(R.string.USB_CAMERA));
        return root;
    }

    @Override
    public void onRebuildFinished() {
        // Only logs; no state changes when the presenter reports that a rebuild has finished.
        Log.e(TAG, "rebuildFinished: called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StringBuilder sb = new StringBuilder();
        sb.append("MercurySettings: ");
        sb.append(DebugTimer.currentTimestamp());
        sb.append(", Restarted: ");
        // The post-increment logs the count before adding one, so the first resume of an instance
        // logs 0.
        sb.append(this.restartCount++);
        DebugTimer.logMessage(sb.toString());
        // Each start broadcast here is matched by a stop broadcast in onPause, so receivers see
        // one start and one stop for each time the screen is visible.
        sendStartBroadcast();
    }

    void logMessage(String message) {
        // Logs under an empty tag, unlike the rest of the class, which uses TAG.
        Log.e("", message);
    }

    @Override
    public void selectionFinished(View view) throws Throwable {
        Log.e(TAG, "FROM ACTIVITY");
        // The highlight colour is read from the store on every call, so a highlight saved by
        // handle applies to the next selection without reopening the screen.
        int highlightColor = MercurySettingsStore.loadSettings(this).highlightColor;
        try {
            // This reflective call is equivalent to view.setBackgroundColor(highlightColor).
            Class.forName("android.view.View").getMethod("setBackgroundColor", Integer.TYPE).invoke(view, highlightColor);
        } catch (Throwable th) {
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // and getCause() unwraps it so callers see the exception that setBackgroundColor
            // raised.
            throw th.getCause();
        }
    }

    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Only whether the lookup throws matters here.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads a string extra from the starting intent and, when it is present, starts the launcher
     * intent of the package with the same name if that package has one. Any exception, including
     * the NullPointerException thrown when the intent carries no extras, is swallowed, and nothing
     * starts.
     */
    private void launchMagnitab() {
        try {
            String extra = getIntent().getExtras().getString("com.raltedex.magnitab");
            if (extra != null) {
                extra.contains("com.raltedex.magnitab");
                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("com.raltedex.magnitab");
                if (launchIntentForPackage != null) {
                    startActivity(launchIntentForPackage);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The result holds a MAIN intent for this screen under the launcher shortcut extra.
     */
    void createShortcutResult() {
        // The inner intent targets this activity with ACTION_MAIN, so opening the shortcut starts
        // this settings screen directly.
        Intent intent = new Intent(getApplicationContext(), MercurySettingsActivity.class);
        intent.setAction("android.intent.action.MAIN");
        Intent result = new Intent();
        result.putExtra("android.intent.extra.shortcut.INTENT", intent);
        // RESULT_OK together with the shortcut extra forms the reply a launcher expects from a
        // shortcut-creating activity.
        setResult(RESULT_OK, result);
    }

    /**
     * An implicit broadcast that carries only the action, with no extras, delivered to every
     * receiver registered for ACTION_START.
     */
    private void sendStartBroadcast() {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_START);
        sendBroadcast(intent);
    }

    /**
     * Like the start broadcast, this carries no data other than the ACTION_STOP action.
     */
    private void sendStopBroadcast() {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_STOP);
        sendBroadcast(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // recreate() discards this instance and builds a new one, so onCreate runs again: settings
        // are reloaded, the tree is rebuilt in the new configuration, and restartCount starts
        // again at 0.
        recreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, including the pause that comes before each recreate, so a restart
        // produces a stop broadcast followed by a start broadcast.
        sendStopBroadcast();
    }
}
