package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The helpers nothing in the app starts, called as their public entry points say. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void compatHelpersForwardToTheFramework() throws Throwable {
        LinearLayout group = new LinearLayout(context);
        ViewGroupCompat.setChildFlags(group, 1);
        assertEquals(1, ViewGroupCompat.getChildFlags(group));

        ColorDrawable inner = new ColorDrawable(0xff00ff00);
        inner.setBounds(0, 0, 7, 9);
        TintDrawable tinted = new TintDrawable(inner);
        tinted.setBounds(1, 2, 30, 40);
        assertEquals(29, inner.getBounds().width());
        assertSame(tinted.getConstantState(), tinted.getConstantState());

        MediaTreeNode root = new MediaTreeNode();
        MediaTreeNode child = new MediaTreeNode();
        child.parent = root;
        root.children.add(child);
        Parcel parcel = Parcel.obtain();
        root.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaTreeNode read = MediaTreeNode.CREATOR.createFromParcel(parcel);
        assertEquals(1, read.children.size());
        assertSame(read, read.children.get(0).parent);
    }

    @Test
    public void wifiResultsAreFilteredRankedAndJoined() throws Throwable {
        assertEquals(WifiSecurity.SecurityType.WPA2, WifiSecurity.getSecurityType("[WPA2-PSK-CCMP][ESS]"));
        WifiManager wifi = context.getSystemService(WifiManager.class);
        ScanResult near = scan("near", "[WPA2-PSK-CCMP]", -40);
        ScanResult far = scan("far", "[WPA2-PSK-CCMP]", -90);
        ScanResult mid = scan("mid", "[WEP]", -60);
        shadowOf(wifi).setScanResults(Arrays.asList(far, mid, near));
        List<String> names = new ArrayList<>();
        for (ScanResult result : ScanResultLoader.loadSortedResults(wifi).results) {
            names.add(result.SSID);
        }
        assertEquals(Arrays.asList("mid", "near"), names);
        WifiConnector.connect(wifi, "near", "secret", "[WPA2-PSK-CCMP]");
        assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
    }

    static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    @Test
    public void keyUpGoesToThePlaybackControls() {
        List<String> calls = new ArrayList<>();
        KeyPressProcessor keys = new KeyPressProcessor();
        keys.setRemoteKeyListener((PlaybackControls) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {PlaybackControls.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        keys.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        keys.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(List.of("stop"), calls);
        assertTrue(KeyEventCompat.metaStateHasNoModifiers(0));
    }

    @Test
    public void confirmDialogSpeaksItsTitleAndRunsTheAction() throws Throwable {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] confirmed = {false};
        AlertDialogHelper.getInstance(activity).showConfirmDialog("Delete the picture?",
                new DialogClickListener(() -> { }, () -> confirmed[0] = true), null, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete the picture?", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void keyboardMovesTheHighlightAndEnterSelects() throws Throwable {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        for (int id = 1; id <= 2; id++) {
            NavButton button = new NavButton(activity);
            button.setId(id);
            button.setTag("Button " + id);
            screen.addView(button);
        }
        activity.setContentView(screen);
        List<Integer> picked = new ArrayList<>();
        KeyboardHandler keyboard = KeyboardHandler.getInstance(activity);
        keyboard.setListener((source, id) -> picked.add(id));
        keyboard.handleKeyEvent(KeyEvent.KEYCODE_S, null);
        keyboard.handleKeyEvent(KeyEvent.KEYCODE_S, null);
        keyboard.handleKeyEvent(KeyEvent.KEYCODE_ENTER, null);
        assertEquals("Button 2", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(List.of(2), picked);
    }

    @Test
    public void accessibleLayoutTwinSelectsTheTouchedView() throws Throwable {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccessibleLayout2 layout = new AccessibleLayout2(activity, MercurySettingsStore.loadSettings(activity));
        CaptionView caption = new CaptionView(activity);
        caption.setId(7);
        caption.setTag("Seven");
        caption.setLayoutParams(new LinearLayout.LayoutParams(200, 100));
        layout.addView(caption);
        List<Integer> picked = new ArrayList<>();
        layout.setSelectionListener((source, id) -> picked.add(id));
        activity.setContentView(layout);
        Launch.settle();
        Launch.tap(activity, caption);
        assertEquals("Seven", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(List.of(7), picked);
    }

    @Test
    public void glHelpersClampAndCount() {
        assertEquals(40f, GlTextureUtils.clampValue(100f), 0f);
        assertEquals(1f, GlTextureUtils.clampValue(0.5f), 0f);
        assertEquals(4, GlTextureUtils.createFloatBuffer(new float[] {1, 2, 3, 4}).capacity());
        assertEquals(0f, new FrameRateCounter().getFrameRate(), 0f);
    }

    @Test
    public void deviceIdIsKeptAcrossCalls() throws Throwable {
        String id = DeviceIdStore.getSystemInfoId(context);
        assertNotNull(id);
        assertEquals(id, DeviceIdStore.getSystemInfoId(context));
    }

    @Test
    public void languageCycleIsSentToTheSettingsService() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchUtils.cycleLanguage(activity);
        Intent sent = shadowOf(activity).getNextStartedService();
        assertEquals("com.raltedex.mercurysettings.MercurySettingsService", sent.getComponent().getClassName());
        SettingsData data = sent.getParcelableExtra(TouchUtils.ACTION_SAVE_SETTINGS);
        assertEquals(204, data.type);
        assertEquals(Language.LANG_FRE.ordinal(), data.value);
    }

    @Test
    public void smallUtilitiesGiveWhatTheySay() throws Throwable {
        ListJoiner joiner = new ListJoiner();
        joiner.addAll(Arrays.asList("a", "b"));
        assertEquals("[a, b]", joiner.toString());
        QueryBuilder query = new QueryBuilder();
        query.addParam("k", "v");
        query.addParam("n", "1");
        assertEquals("?k=v&n=1", query.build());
        assertArrayEquals(new int[] {1, 2}, IntArrays.copyArray(new int[] {1, 2}));
        assertEquals(List.of("One.", " Two?", " Three"), SentenceSplitter.splitSentences("One. Two? Three"));
        assertEquals(12, RandomStrings.randomString(12).length());
        IntervalTimer timer = new IntervalTimer(60000L);
        assertFalse(timer.isExpired());
    }
}
