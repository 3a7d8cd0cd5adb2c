/*
 * Robolectric tests that drive MercurySettingsActivity the way a user would and check what the
 * menus show and what the settings store keeps. Before each test a language pack is installed and
 * a fresh activity is built. Taps go to views looked up by numeric id. Results are read from the
 * heading view, from the "MercurySettings" shared preferences, or from MercurySettingsStore. The
 * last test drives MercurySettingsService directly with a settings intent instead of the activity.
 */
package com.raltedex.mercurysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.Launch;
import app.util.MenuNavigator;
import app.util.MercurySettingsStore;
import app.util.OcrOptions;
import app.util.SectionNode;
import app.util.SettingsData;
import app.util.ViewState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MercurySettingsTest {
    /**
     * Reassigned by doubleTapModeNeedsASecondTap when that test rebuilds the activity, so touch()
     * and heading() act on the rebuilt one.
     */
    private ActivityController<MercurySettingsActivity> controller;
    private MercurySettingsActivity activity;

    @Before
    public void start() throws Exception {
        // Runs before the activity is built in setup(), so every activity the tests create starts
        // with the pack already installed.
        Launch.installLanguagePack();
        controller = Robolectric.buildActivity(MercurySettingsActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Each id is looked up only after the previous tap. A sequence such as touch(0, 0, 1)
     * therefore reaches views on whichever page the earlier taps opened.
     */
    private void touch(int... ids) {
        for (int id : ids) {
            Launch.tap(activity, activity.findViewById(id));
        }
    }

    /**
     * View 1211 holds the page heading, for example "Settings. Page 1 of 1"; several tests check
     * navigation by comparing this text.
     */
    private String heading() {
        return ((TextView) activity.findViewById(1211)).getText().toString();
    }

    /**
     * Reads the same preferences file the app writes to, in private mode.
     */
    private SharedPreferences preferences() {
        return activity.getSharedPreferences("MercurySettings", Context.MODE_PRIVATE);
    }

    @Test
    public void walkToVolumePickItAndGoBackUp() {
        assertEquals("Settings. Page 1 of 1", heading());
        touch(0, 0, 1);
        assertEquals("Volume. Page 1 of 1", heading());
        // Tapping the view with id 9 on the Volume page should store 9 in the preference and also
        // set the speech wrapper's volume index to 9.
        touch(9);
        assertEquals(9, preferences().getInt("PREFERENCE_KEY_SPEECH_VOLUME", 0));
        assertEquals(9, app.util.SpeechWrapper.getInstance(activity).getVolumeIndex());
        // Three taps of 1212 are expected to climb from Volume back to the root page. One more tap
        // then finishes the activity with RESULT_OK and a shortcut intent that targets this
        // activity.
        touch(1212, 1212, 1212);
        assertEquals("Settings. Page 1 of 1", heading());
        touch(1212);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent shortcut = shadowOf(activity).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MercurySettingsActivity.class.getName(), shortcut.getComponent().getClassName());
    }

    @Test
    public void pagesTurnWithNextAndPrevious() {
        touch(0, 1322);
        assertEquals("General Settings. Page 2 of 2", heading());
        touch(1321);
        assertEquals("General Settings. Page 1 of 2", heading());
    }

    @Test
    public void colourClashIsRefusedAndOtherColourSaved() {
        touch(0, 1, 2);
        assertEquals("Highlight Color. Page 1 of 2", heading());
        // Option views on this page use colour values as their ids. Picking black is expected to
        // be refused with a toast, leaving the stored highlight colour blue.
        touch(Color.BLACK);
        assertEquals("Color not changed", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLUE, MercurySettingsStore.loadSettings(activity).highlightColor);
        // 1322 turns to page 2, and the red option is then tapped there.
        touch(1322, Color.RED);
        assertEquals(Color.RED, MercurySettingsStore.loadSettings(activity).highlightColor);
    }

    @Test
    public void storedOptionIsShownHighlighted() {
        // textSize is saved as 150 before the page opens. The view with id 150 should then be
        // drawn with a blue background, while the view for 100 stays black.
        ViewState state = MercurySettingsStore.loadSettings(activity);
        state.textSize = 150;
        MercurySettingsStore.saveSettings(activity, state);
        touch(0, 1, 0);
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(150).getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(100).getBackground()).getColor());
    }

    @Test
    public void recentlyViewedIsPickedWithOnlyAClickListener() throws Throwable {
        // Builds a one-item tree by hand instead of opening the activity's menu. The listener is
        // set after showNode, and selectItem(5) is expected to hand it index 5 exactly once.
        MenuNavigator menu = new MenuNavigator(activity, null);
        SectionNode root = new SectionNode();
        SectionNode recent = new SectionNode();
        recent.content = new OcrOptions(5, "Recently Viewed", "Recently Viewed");
        recent.parent = root;
        root.children.add(recent);
        menu.showNode(root);
        List<Integer> picked = new ArrayList<>();
        menu.setItemClickListener((index, node) -> picked.add(index));
        menu.selectItem(5);
        assertEquals(List.of(5), picked);
    }

    @Test
    public void withoutTheSettingsPackageASaveChangesNothing() {
        // Wraps the activity so that every createPackageContext call throws NameNotFoundException.
        // A save made through this wrapper must leave the value read through the activity at 10.
        Context noSettings = new ContextWrapper(activity) {
            @Override
            public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
                throw new PackageManager.NameNotFoundException(packageName);
            }
        };
        ViewState state = MercurySettingsStore.loadSettings(noSettings);
        state.speechVolume = 8;
        MercurySettingsStore.saveSettings(noSettings, state);
        assertEquals(10, MercurySettingsStore.loadSettings(activity).speechVolume);
    }

    @Test
    public void ocrLanguagePickSavesAndCloses() {
        // Picking entry 2 on this page should store OCR_LANGUAGE as 2 and close the activity at
        // once.
        touch(0, 3, 2);
        assertEquals(2, preferences().getInt("OCR_LANGUAGE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleTapModeNeedsASecondTap() {
        ViewState state = MercurySettingsStore.loadSettings(activity);
        state.doubleTabOrNot = 0;
        MercurySettingsStore.saveSettings(activity, state);
        // The activity is rebuilt after the save, so the taps below go to an activity that was set
        // up with doubleTabOrNot 0. In that mode the first tap leaves the heading unchanged and
        // the second one opens the page.
        controller = Robolectric.buildActivity(MercurySettingsActivity.class).setup();
        activity = controller.get();
        touch(0);
        assertEquals("Settings. Page 1 of 1", heading());
        touch(0);
        assertEquals("General Settings. Page 1 of 2", heading());
    }

    @Test
    public void screenFollowsStoredOrientationAndLanguage() {
        ViewState state = MercurySettingsStore.loadSettings(activity);
        // orientation 1 is expected to give reverse landscape, and ocrLanguage 1 a German locale,
        // for the activity built next.
        state.orientation = 1;
        state.ocrLanguage = 1;
        MercurySettingsStore.saveSettings(activity, state);
        activity = Robolectric.buildActivity(MercurySettingsActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
        int flags = activity.getWindow().getAttributes().flags;
        // The window flags are masked, so other flags the window has don't affect the check; only
        // fullscreen and keep-screen-on must both be set.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // Expects at least one receiver registered for screen-off.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size() > 0);
    }

    @Test
    public void startAndStopAreBroadcast() {
        // Setup is expected to send ACTION_START first, and pausing to send ACTION_STOP last, with
        // any other broadcasts in between.
        controller.pause();
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(app.util.BroadcastActions.ACTION_START, sent.get(0).getAction());
        assertEquals(app.util.BroadcastActions.ACTION_STOP, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void serviceSavesTheSettingItIsSent() {
        SettingsData data = new SettingsData();
        data.type = 202;
        data.value = 4;
        Intent intent = new Intent("com.raltedex.SAVE_SETTINGS").putExtra("com.raltedex.SAVE_SETTINGS", data);
        Robolectric.buildService(MercurySettingsService.class, intent).create().startCommand(0, 1);
        // Idles every looper so that work the service posted to any of them has run before the
        // store is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // The test expects a SettingsData of type 202 with value 4 to end up as speechRate 4.
        assertEquals(4, MercurySettingsStore.loadSettings(RuntimeEnvironment.getApplication()).speechRate);
    }
}
