package com.raltedex.mercurysettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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

public class MercurySettingsActivity extends ScreenActivity implements ItemSelectedListener, SelectionListener, SelectionListener2 {
    public static final String SELECTION_ITEM_EXTRA = "SELECTION_ITEM";
    private static final String TAG = "MercurySettingsActivity";
    private int restartCount;
    MenuNavigator presenter;
    SectionNode rootItem;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On this model a root command is run once when the screen is created, before any
        // brightness change needs root.
        if (TouchUtils.isModel719v92()) {
            RootUtils.runRootCommand("ls");
        }
        // Stored settings are handed to the presenter once here; later saves in onItemSelected do
        // not update it.
        this.presenter = new MenuNavigator(this, MercurySettingsStore.loadSettings(this));
        this.presenter.setCommandListener(this);
        this.presenter.setSelectionListener(this);
        this.presenter.setUpdateListener(this);
        // The tree must be built after the listeners are set and before it is handed to the
        // presenter as the root.
        this.rootItem = buildSettingsTree();
        this.presenter.showNode(this.rootItem);
    }

    @Override
    public void handle(Object obj, int i) throws Throwable {
        // Item 1212 asks for a launcher shortcut result
        if (i == 1212) {
            createShortcutResult();
            finish();
            return;
        }
        // The text of this view tells which setting the picked value belongs to
        View view = findViewById(1211);
        String TEXT_VIEW = "android.widget.TextView";
        if (Class.forName(TEXT_VIEW).isInstance(view)) {
            Log.e(TAG, getString(R.string.OCR_LANGUAGE));
            // Settings are reloaded on every pick, so each save starts from what is stored, not
            // from earlier picks in this session that failed the colour check.
            ViewState loadSettings = MercurySettingsStore.loadSettings(this);
            Log.e(TAG, ((TextView) view).getText().toString());
            if (((TextView) view).getText().toString().contains(getString(R.string.VOLUME))) {
                // For rate and volume, i is the value held by the chosen node (2 to 4 for rate, 8
                // to 10 for volume), not its position in the list.
                SpeechWrapper.getInstance(this).setVolumeIndex(i);
                loadSettings.speechVolume = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.RATE))) {
                SpeechWrapper.getInstance(this).setRateIndex(i);
                loadSettings.speechRate = i;
            } else if (((TextView) view).getText().toString().contains(getString(R.string.VOICE))) {
                try {
                    SpeechWrapper instance = SpeechWrapper.getInstance(this);
                    // The index i is the position of the voice in getVoiceInfos, which matches the
                    // order buildSettingsTree used to create the voice nodes; if the voice list
                    // changes between the two calls, the index can point at another voice or fall
                    // off the end, and the catch shows a toast.
                    instance.setVoice(instance.getVoiceInfos()[i]);
                } catch (Exception e) {
                    Toast.makeText(this, "NO VOICES", 0).show();
                }
                // The voice index is stored even when setting the voice failed.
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
                loadSettings.ocrLanguage = i;
                Log.e(TAG, "OcrLanguage: " + String.valueOf(i));
                // Picking an OCR language saves and closes the screen at once, so this branch
                // skips the colour check below; a clash left by an earlier unsaved pick does not
                // block it.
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
                // Brightness values come from the Low and High nodes, 128 and 255, and are passed
                // to the root command as the brightness level after switching the brightness mode.
                loadSettings.brightness = i;
                RootUtils.runRootCommand(RootUtils.BRIGHTNESS_MODE_CMD);
                RootUtils.runRootCommand(String.format(RootUtils.BRIGHTNESS_CMD_FORMAT, new Object[]{String.valueOf(i)}));
                Log.e(TAG, "tilt_enabled: " + String.valueOf(i));
            }
            // A pick is kept only if text, highlight and background colours are all different from
            // each other; if any two match, nothing is saved and a toast says the colour was not
            // changed, so the last valid combination stays stored.
            if (!(loadSettings.backgroundColor == loadSettings.highlightColor || loadSettings.textColor == loadSettings.highlightColor)) {
                if (loadSettings.textColor != loadSettings.backgroundColor) {
                    Log.e(TAG, "tilt_enabled: " + String.valueOf(loadSettings.enableDeskew));
                    MercurySettingsStore.saveSettings(this, loadSettings);
                    return;
                }
            }
            Toast.makeText(this, getString(R.string.COLOR_NOT_CHANGED), 0).show();
        }
    }

    // Builds the menu tree; each node's content holds the option value and its labels
    SectionNode buildSettingsTree() {
        SectionNode sectionNode = new SectionNode();
        // The root node keeps the content it was created with; only its quality and sourcePath are
        // set here.
        sectionNode.content.quality = 9999;
        SectionNode sectionNode2 = new SectionNode();
        SectionNode sectionNode3 = new SectionNode();
        SectionNode sectionNode4 = new SectionNode();
        SectionNode sectionNode5 = new SectionNode();
        SectionNode sectionNode6 = new SectionNode();
        SectionNode sectionNode7 = new SectionNode();
        SectionNode sectionNode8 = new SectionNode();
        SectionNode sectionNode9 = new SectionNode();
        SectionNode sectionNode10 = new SectionNode();
        SectionNode sectionNode11 = new SectionNode();
        SectionNode sectionNode12 = new SectionNode();
        SectionNode sectionNode13 = new SectionNode();
        SectionNode sectionNode14 = new SectionNode();
        SectionNode sectionNode15 = new SectionNode();
        SectionNode sectionNode16 = new SectionNode();
        SectionNode sectionNode17 = new SectionNode();
        SectionNode sectionNode18 = new SectionNode();
        SectionNode sectionNode19 = new SectionNode();
        SectionNode sectionNode20 = new SectionNode();
        SectionNode sectionNode21 = new SectionNode();
        SectionNode sectionNode22 = new SectionNode();
        SectionNode sectionNode23 = new SectionNode();
        SectionNode sectionNode24 = new SectionNode();
        SectionNode sectionNode25 = new SectionNode();
        SectionNode sectionNode26 = new SectionNode();
        SectionNode sectionNode27 = new SectionNode();
        SectionNode sectionNode28 = new SectionNode();
        SectionNode sectionNode29 = new SectionNode();
        SectionNode sectionNode30 = new SectionNode();
        SectionNode sectionNode31 = new SectionNode();
        SectionNode sectionNode32 = new SectionNode();
        SectionNode sectionNode33 = new SectionNode();
        SectionNode sectionNode34 = new SectionNode();
        SectionNode sectionNode35 = new SectionNode();
        SectionNode sectionNode36 = new SectionNode();
        SectionNode sectionNode37 = new SectionNode();
        SectionNode sectionNode38 = new SectionNode();
        SectionNode sectionNode39 = new SectionNode();
        SectionNode sectionNode40 = new SectionNode();
        SectionNode sectionNode41 = new SectionNode();
        SectionNode sectionNode42 = new SectionNode();
        SectionNode sectionNode43 = new SectionNode();
        SectionNode sectionNode44 = new SectionNode();
        SectionNode sectionNode45 = new SectionNode();
        SectionNode sectionNode46 = new SectionNode();
        SectionNode sectionNode47 = new SectionNode();
        SectionNode sectionNode48 = new SectionNode();
        SectionNode sectionNode49 = new SectionNode();
        SectionNode sectionNode50 = new SectionNode();
        SectionNode sectionNode51 = new SectionNode();
        SectionNode sectionNode52 = new SectionNode();
        SectionNode sectionNode53 = new SectionNode();
        SectionNode sectionNode54 = new SectionNode();
        SectionNode sectionNode55 = new SectionNode();
        SectionNode sectionNode56 = new SectionNode();
        SectionNode sectionNode57 = new SectionNode();
        SectionNode sectionNode58 = new SectionNode();
        SectionNode sectionNode59 = new SectionNode();
        SectionNode sectionNode60 = new SectionNode();
        SectionNode sectionNode61 = new SectionNode();
        SectionNode sectionNode62 = new SectionNode();
        SectionNode sectionNode63 = new SectionNode();
        SectionNode sectionNode64 = new SectionNode();
        SectionNode sectionNode65 = new SectionNode();
        SectionNode sectionNode66 = new SectionNode();
        SectionNode sectionNode67 = new SectionNode();
        SectionNode sectionNode68 = new SectionNode();
        SectionNode sectionNode69 = new SectionNode();
        SectionNode sectionNode70 = new SectionNode();
        SectionNode sectionNode71 = new SectionNode();
        SectionNode sectionNode72 = new SectionNode();
        SectionNode sectionNode73 = new SectionNode();
        sectionNode.content.sourcePath = getString(R.string.SETTINGS);
        sectionNode.children.add(sectionNode2);
        if (isPackageInstalled("com.raltedex.mercurypagereader", this)) {
            sectionNode.children.add(sectionNode3);
        }
        if (isPackageInstalled("com.raltedex.magnitab", this)) {
            sectionNode.children.add(sectionNode4);
        }
        sectionNode2.parent = sectionNode;
        sectionNode2.children.add(sectionNode5);
        sectionNode2.children.add(sectionNode6);
        sectionNode2.children.add(sectionNode9);
        sectionNode2.children.add(sectionNode7);
        sectionNode2.children.add(sectionNode14);
        if (!TouchUtils.hasCbrDataFile()) {
            sectionNode2.children.add(sectionNode11);
        }
        sectionNode11.parent = sectionNode2;
        sectionNode11.children.add(sectionNode12);
        sectionNode11.children.add(sectionNode13);
        sectionNode3.parent = sectionNode;
        sectionNode3.children.add(sectionNode10);
        sectionNode4.parent = sectionNode;
        sectionNode4.children.add(sectionNode17);
        sectionNode17.parent = sectionNode4;
        sectionNode17.children.add(sectionNode18);
        sectionNode17.children.add(sectionNode19);
        sectionNode17.children.add(sectionNode20);
        // Nodes 68, 71, 8 and 32 get a parent but are never added to their parent's children, so
        // they do not appear in the menu.
        sectionNode68.parent = sectionNode4;
        sectionNode68.children.add(sectionNode70);
        sectionNode68.children.add(sectionNode69);
        sectionNode10.parent = sectionNode3;
        sectionNode10.children.add(sectionNode23);
        sectionNode10.children.add(sectionNode24);
        sectionNode71.parent = sectionNode3;
        sectionNode71.children.add(sectionNode72);
        sectionNode71.children.add(sectionNode73);
        sectionNode8.parent = sectionNode3;
        sectionNode8.children.add(sectionNode49);
        sectionNode8.children.add(sectionNode50);
        sectionNode32.parent = sectionNode3;
        sectionNode32.children.add(sectionNode47);
        sectionNode32.children.add(sectionNode48);
        sectionNode9.parent = sectionNode2;
        sectionNode9.children.add(sectionNode51);
        sectionNode9.children.add(sectionNode52);
        sectionNode9.children.add(sectionNode53);
        sectionNode9.children.add(sectionNode54);
        sectionNode9.children.add(sectionNode55);
        sectionNode9.children.add(sectionNode56);
        sectionNode9.children.add(sectionNode57);
        sectionNode9.children.add(sectionNode58);
        sectionNode9.children.add(sectionNode59);
        sectionNode9.children.add(sectionNode60);
        sectionNode9.children.add(sectionNode61);
        sectionNode9.children.add(sectionNode62);
        sectionNode9.children.add(sectionNode63);
        sectionNode9.children.add(sectionNode64);
        sectionNode9.children.add(sectionNode65);
        sectionNode9.children.add(sectionNode66);
        sectionNode9.children.add(sectionNode67);
        sectionNode6.parent = sectionNode2;
        sectionNode6.children.add(sectionNode28);
        sectionNode6.children.add(sectionNode29);
        sectionNode6.children.add(sectionNode30);
        sectionNode6.children.add(sectionNode31);
        sectionNode7.parent = sectionNode2;
        sectionNode7.children.add(sectionNode21);
        sectionNode7.children.add(sectionNode22);
        sectionNode28.parent = sectionNode6;
        sectionNode28.children.add(sectionNode39);
        sectionNode28.children.add(sectionNode40);
        sectionNode28.children.add(sectionNode41);
        sectionNode29.parent = sectionNode6;
        sectionNode29.children.add(sectionNode42);
        sectionNode29.children.add(sectionNode43);
        sectionNode29.children.add(sectionNode44);
        sectionNode29.children.add(sectionNode45);
        sectionNode29.children.add(sectionNode46);
        // Text, highlight and background colour share the same five colour leaf nodes, so each
        // leaf's parent stays whatever was set for it elsewhere, not one of these three.
        sectionNode30.parent = sectionNode6;
        sectionNode30.children.add(sectionNode42);
        sectionNode30.children.add(sectionNode43);
        sectionNode30.children.add(sectionNode44);
        sectionNode30.children.add(sectionNode45);
        sectionNode30.children.add(sectionNode46);
        sectionNode31.parent = sectionNode6;
        sectionNode31.children.add(sectionNode42);
        sectionNode31.children.add(sectionNode43);
        sectionNode31.children.add(sectionNode44);
        sectionNode31.children.add(sectionNode45);
        sectionNode31.children.add(sectionNode46);
        sectionNode5.parent = sectionNode2;
        sectionNode5.children.add(sectionNode25);
        sectionNode5.children.add(sectionNode26);
        sectionNode5.children.add(sectionNode27);
        sectionNode14.parent = sectionNode2;
        sectionNode14.children.add(sectionNode16);
        sectionNode14.children.add(sectionNode15);
        sectionNode26.parent = sectionNode5;
        sectionNode26.children.add(sectionNode36);
        sectionNode26.children.add(sectionNode37);
        sectionNode26.children.add(sectionNode38);
        sectionNode25.parent = sectionNode5;
        sectionNode25.children.add(sectionNode33);
        sectionNode25.children.add(sectionNode34);
        sectionNode25.children.add(sectionNode35);
        sectionNode27.parent = sectionNode5;
        // The voice list is built from the voices present now; if there are none, a null wrapper,
        // or a failure, a single NO VOICES entry with value 0 is added so the menu is never empty.
        SpeechWrapper speechWrapper = SpeechWrapper.getInstance(this);
        if (speechWrapper != null) {
            try {
                VoiceInfo[] voiceInfos = speechWrapper.getVoiceInfos();
                for (int i = 0; i < voiceInfos.length; i++) {
                    SectionNode voiceNode = new SectionNode();
                    voiceNode.content = new OcrOptions(i,
                            String.valueOf(voiceInfos[i].getTitle()) + " - " + voiceInfos[i].getSummary(),
                            String.valueOf(voiceInfos[i].getTitle()) + " - " + voiceInfos[i].getSummary());
                    sectionNode27.children.add(voiceNode);
                }
            } catch (Exception e) {
                SectionNode voiceNode = new SectionNode();
                voiceNode.content = new OcrOptions(0, "NO VOICES", "NO VOICES");
                sectionNode27.children.add(voiceNode);
            }
        } else {
            SectionNode voiceNode = new SectionNode();
            voiceNode.content = new OcrOptions(0, "NO VOICES", "NO VOICES");
            sectionNode27.children.add(voiceNode);
        }
        sectionNode2.content = new OcrOptions(0, getString(R.string.GENERAL_SETTINGS));
        sectionNode3.content = new OcrOptions(1, getString(R.string.PAGEREADER_SETTINGS));
        sectionNode4.content = new OcrOptions(2, getString(R.string.MAGNITAB_SETTINGS));
        sectionNode5.content = new OcrOptions(0, getString(R.string.SPEECH_OPTIONS), getString(R.string.SPEECH_OPTIONS));
        sectionNode6.content = new OcrOptions(1, getString(R.string.TEXT_OPTIONS), getString(R.string.TEXT_OPTIONS));
        sectionNode8.content = new OcrOptions(2, getString(R.string.READING_MODE), getString(R.string.READING_MODE));
        sectionNode9.content = new OcrOptions(3, getString(R.string.OCR_LANGUAGE), getString(R.string.OCR_LANGUAGE));
        sectionNode32.content = new OcrOptions(5, getString(R.string.PICTURE_COLOR));
        sectionNode7.content = new OcrOptions(6, getString(R.string.ORIENTATION));
        sectionNode14.content = new OcrOptions(7, getString(R.string.SELECTION), getString(R.string.SELECTION));
        sectionNode11.content = new OcrOptions(8, getString(R.string.BRIGHTNESS), getString(R.string.BRIGHTNESS));
        // Brightness values are the levels passed to the root command; 255 is the top of the 0 to
        // 255 range, and 128 is about half.
        sectionNode12.content = new OcrOptions(128, getString(R.string.LOW_BRIGHTNESS), getString(R.string.LOW_BRIGHTNESS));
        sectionNode13.content = new OcrOptions(255, getString(R.string.HIGH_BRIGHTNESS), getString(R.string.HIGH_BRIGHTNESS));
        sectionNode17.content = new OcrOptions(0, getString(R.string.MINIMUM_ZOOM));
        sectionNode68.content = new OcrOptions(1, getString(R.string.TILT_MODE));
        sectionNode10.content = new OcrOptions(0, getString(R.string.CAMERA_OPTIONS), getString(R.string.CAMERA_OPTIONS));
        sectionNode71.content = new OcrOptions(0, getString(R.string.OCR_SPEED), getString(R.string.OCR_SPEED));
        sectionNode18.content = new OcrOptions(0, getString(R.string.ZOOM1));
        sectionNode19.content = new OcrOptions(1, getString(R.string.ZOOM2));
        sectionNode20.content = new OcrOptions(2, getString(R.string.ZOOM3));
        sectionNode70.content = new OcrOptions(0, getString(R.string.DISABLED));
        sectionNode69.content = new OcrOptions(1, getString(R.string.ENABLED));
        sectionNode21.content = new OcrOptions(0, getString(R.string.ORIENTATION_ORIGINAL));
        sectionNode22.content = new OcrOptions(1, getString(R.string.ORIENTATION_FLIPPED));
        sectionNode25.content = new OcrOptions(0, getString(R.string.RATE), getString(R.string.RATE));
        sectionNode26.content = new OcrOptions(1, getString(R.string.VOLUME), getString(R.string.VOLUME));
        sectionNode27.content = new OcrOptions(2, getString(R.string.VOICE), getString(R.string.VOICE));
        sectionNode28.content = new OcrOptions(0, getString(R.string.TEXT_SIZE), getString(R.string.TEXT_SIZE));
        sectionNode29.content = new OcrOptions(1, getString(R.string.TEXT_COLOR), getString(R.string.TEXT_COLOR));
        sectionNode30.content = new OcrOptions(2, getString(R.string.HIGHLIGHT_COLOR), getString(R.string.HIGHLIGHT_COLOR));
        sectionNode31.content = new OcrOptions(3, getString(R.string.BACKGROUND_COLOR), getString(R.string.BACKGROUND_COLOR));
        sectionNode33.content = new OcrOptions(2, getString(R.string.LOW), getString(R.string.LOW));
        sectionNode34.content = new OcrOptions(3, getString(R.string.MEDIUM), getString(R.string.MEDIUM));
        sectionNode35.content = new OcrOptions(4, getString(R.string.HIGH), getString(R.string.HIGH));
        sectionNode36.content = new OcrOptions(8, getString(R.string.LOW), getString(R.string.LOW));
        sectionNode37.content = new OcrOptions(9, getString(R.string.MEDIUM), getString(R.string.MEDIUM));
        sectionNode38.content = new OcrOptions(10, getString(R.string.HIGH), getString(R.string.HIGH));
        // Text size values 100, 150 and 200 are stored as picked.
        sectionNode39.content = new OcrOptions(100, getString(R.string.SMALL), getString(R.string.SMALL));
        sectionNode40.content = new OcrOptions(150, getString(R.string.MEDIUM), getString(R.string.MEDIUM));
        sectionNode41.content = new OcrOptions(200, getString(R.string.LARGE), getString(R.string.LARGE));
        sectionNode48.content = new OcrOptions(0, getString(R.string.CUSTOM_COLOR));
        // -9999 marks the original picture colour, set apart from the custom colour value 0.
        sectionNode47.content = new OcrOptions(-9999, getString(R.string.ORIGINAL_COLOR));
        // Colour values are packed ARGB ints: -1 is 0xFFFFFFFF white, -16777216 is 0xFF000000
        // black, -16776961 is 0xFF0000FF blue, -65536 is 0xFFFF0000 red, -256 is 0xFFFFFF00
        // yellow.
        sectionNode42.content = new OcrOptions(-1, getString(R.string.WHITE), getString(R.string.WHITE));
        sectionNode43.content = new OcrOptions(-16777216, getString(R.string.BLACK), getString(R.string.BLACK));
        sectionNode44.content = new OcrOptions(-16776961, getString(R.string.BLUE), getString(R.string.BLUE));
        sectionNode45.content = new OcrOptions(-65536, getString(R.string.RED), getString(R.string.RED));
        sectionNode46.content = new OcrOptions(-256, getString(R.string.YELLOW), getString(R.string.YELLOW));
        sectionNode49.content = new OcrOptions(0, getString(R.string.WRAPPED), getString(R.string.WRAPPED));
        sectionNode50.content = new OcrOptions(1, getString(R.string.IMAGE), getString(R.string.IMAGE));
        sectionNode72.content = new OcrOptions(0, getString(R.string.OCR_FAST), getString(R.string.OCR_FAST));
        sectionNode73.content = new OcrOptions(1, getString(R.string.OCR_SLOW), getString(R.string.OCR_SLOW));
        // OCR language values are the ordinals of Language, so reordering that enum changes what a
        // stored ocrLanguage means.
        sectionNode51.content = new OcrOptions(Language.LANG_ENG.ordinal(), getString(R.string.ENGLISH), getString(R.string.ENGLISH));
        sectionNode52.content = new OcrOptions(Language.LANG_GER.ordinal(), getString(R.string.GERMAN), getString(R.string.GERMAN));
        sectionNode53.content = new OcrOptions(Language.LANG_FRE.ordinal(), getString(R.string.FRENCH), getString(R.string.FRENCH));
        sectionNode54.content = new OcrOptions(Language.LANG_NOR.ordinal(), getString(R.string.NORWEGIAN), getString(R.string.NORWEGIAN));
        sectionNode55.content = new OcrOptions(Language.LANG_SWE.ordinal(), getString(R.string.SWEDISH), getString(R.string.SWEDISH));
        sectionNode56.content = new OcrOptions(Language.LANG_SPA.ordinal(), getString(R.string.SPANISH), getString(R.string.SPANISH));
        sectionNode57.content = new OcrOptions(Language.LANG_FIN.ordinal(), getString(R.string.FINNISH), getString(R.string.FINNISH));
        sectionNode58.content = new OcrOptions(Language.LANG_POL.ordinal(), getString(R.string.POLISH));
        sectionNode59.content = new OcrOptions(Language.LANG_DUT.ordinal(), getString(R.string.DUTCH));
        sectionNode60.content = new OcrOptions(Language.LANG_POR.ordinal(), getString(R.string.PORTUGUESE));
        sectionNode61.content = new OcrOptions(Language.LANG_DAN.ordinal(), getString(R.string.DANISH));
        sectionNode62.content = new OcrOptions(Language.LANG_ITA.ordinal(), getString(R.string.ITALIAN));
        sectionNode63.content = new OcrOptions(Language.LANG_RUS.ordinal(), getString(R.string.RUSSIAN));
        sectionNode64.content = new OcrOptions(Language.LANG_TUR.ordinal(), getString(R.string.TURKISH));
        sectionNode65.content = new OcrOptions(Language.LANG_GRE.ordinal(), getString(R.string.GREEK));
        sectionNode66.content = new OcrOptions(Language.LANG_CZH.ordinal(), getString(R.string.CZECH));
        sectionNode67.content = new OcrOptions(Language.LANG_SLK.ordinal(), getString(R.string.SLOVAKIAN));
        sectionNode16.content = new OcrOptions(0, getString(R.string.DOUBLE_TAB), getString(R.string.DOUBLE_TAB));
        sectionNode15.content = new OcrOptions(1, getString(R.string.SINGLE_TAB), getString(R.string.SINGLE_TAB));
        sectionNode23.content = new OcrOptions(0, getString(R.string.INTEGRATED_CAMERA), getString(R.string.INTEGRATED_CAMERA));
        sectionNode24.content = new OcrOptions(1, getString(R.string.USB_CAMERA), getString(R.string.USB_CAMERA));
        return sectionNode;
    }

    @Override
    public void onRebuildFinished() {
        Log.e(TAG, "rebuildFinished: called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StringBuilder sb = new StringBuilder();
        sb.append("MercurySettings: ");
        sb.append(DebugTimer.currentTimestamp());
        sb.append(", Restarted: ");
        // restartCount is logged and then increased, so the first resume logs 0.
        int i = this.restartCount;
        this.restartCount = i + 1;
        sb.append(i);
        DebugTimer.logMessage(sb.toString());
        // Each resume sends the start broadcast and each pause sends the stop broadcast, so the
        // two always come in pairs while the screen is in front.
        sendStartBroadcast();
    }

    void logMessage(String str) {
        Log.e("", str);
    }

    @Override
    public void selectionFinished(View view) throws Throwable {
        Log.e(TAG, "FROM ACTIVITY");
        // The view is coloured with the stored highlight colour, which is read fresh on each call.
        int i = MercurySettingsStore.loadSettings(this).highlightColor;
        try {
            Class.forName("android.view.View").getMethod("setBackgroundColor", new Class[]{Integer.TYPE}).invoke(view, new Object[]{Integer.valueOf(i)});
        } catch (Throwable th) {
            // Reflection wraps errors from setBackgroundColor, so the cause is thrown on to show
            // the real error.
            throw th.getCause();
        }
    }

    private boolean isPackageInstalled(String str, Context context) {
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES; only whether the lookup throws matters
            // here.
            context.getPackageManager().getPackageInfo(str, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void launchMagnitab() {
        try {
            // A missing extras bundle throws and is swallowed by the catch, so nothing is
            // launched.
            String string = getIntent().getExtras().getString("com.raltedex.magnitab");
            if (string != null) {
                // The result of contains is ignored; the launch depends only on the extra being
                // present.
                string.contains("com.raltedex.magnitab");
                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("com.raltedex.magnitab");
                if (launchIntentForPackage != null) {
                    startActivity(launchIntentForPackage);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The result holds a MAIN intent for this screen under the launcher shortcut extra; -1 is
     * RESULT_OK.
     */
    void createShortcutResult() {
        Intent intent = new Intent(getApplicationContext(), MercurySettingsActivity.class);
        intent.setAction("android.intent.action.MAIN");
        Intent intent2 = new Intent();
        intent2.putExtra("android.intent.extra.shortcut.INTENT", intent);
        setResult(-1, intent2);
    }

    private void sendStartBroadcast() {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_START);
        sendBroadcast(intent);
    }

    private void sendStopBroadcast() {
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_STOP);
        sendBroadcast(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The activity is recreated on every configuration change so the tree and its labels are
        // built again.
        recreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendStopBroadcast();
    }
}
