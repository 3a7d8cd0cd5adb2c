package app.util;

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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The helpers nothing in the app starts, called as their public entry points say. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void activityAndCompatHelpersReachTheFramework() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCompatHelper.startActivity(activity, new Intent("app.util.NEXT"), null);
        assertEquals("app.util.NEXT", shadowOf(activity).getNextStartedActivity().getAction());
        ActivityCompatHelper.finishAffinity(activity);
        assertTrue(activity.isFinishing());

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
        WifiConnectTask.connect(wifi, near, "secret");
        for (int i = 0; i < 100 && wifi.getConfiguredNetworks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
    }

    @Test
    public void aChangeWithoutExtrasReachesEverySubscriberOnce() {
        List<Bundle> delivered = new ArrayList<>();
        Broker broker = new Broker() {
            @Override
            void deliver(String mediaId, Subscription subscription, Bundle filter) {
                delivered.add(filter);
            }
        };
        Bundle firstPage = new Bundle();
        firstPage.putInt("page", 0);
        Bundle secondPage = new Bundle();
        secondPage.putInt("page", 1);
        Broker.Subscription paged = new Broker.Subscription();
        paged.filters.put("root", Arrays.asList(firstPage, secondPage));
        broker.subscriptions.put(new Binder(), paged);
        new BundleDispatchTask(broker, "root", null).run();
        assertEquals(List.of(firstPage), delivered);
        new BundleDispatchTask(broker, "root", secondPage).run();
        assertEquals(List.of(firstPage, secondPage), delivered);
    }

    static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    @Test
    public void keysGoToTheirCallbacksAsPressedHeldOrTapped() {
        List<String> calls = new ArrayList<>();
        KeyPressProcessor keys = new KeyPressProcessor();
        keys.setRemoteKeyListener(recording(PlaybackControls.class, calls));
        keys.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        keys.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, null);

        BackKeyTracker back = new BackKeyTracker(recording(BackKeyTracker.KeyEventCallback.class, calls));
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        back.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        back.onKeyPressStart(KeyEvent.KEYCODE_BACK, up);
        back.onKeyUp(KeyEvent.KEYCODE_BACK, up);

        KeyHandler handler = new KeyHandler(recording(KeyHandler.KeyCallback.class, calls));
        assertFalse(handler.onReleased(KeyEvent.KEYCODE_BACK, up));
        handler.onTrackDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handler.onReleased(KeyEvent.KEYCODE_BACK, up);
        assertEquals(List.of("stop", "onPlainKey", "onKeyHold", "onKeyTap", "onSingleTap"), calls);
    }

    /** A callback that notes each method called on it by name, and answers true where asked. */
    static <T> T recording(Class<T> type, List<String> calls) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(HelpersTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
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
    public void audioPlayerShowsThePositionWhilePlayingInRowsThatFit() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/book.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource("/sdcard/book.mp3");
        media.prepare();
        AudioPlayerView player = new AudioPlayerView(activity, "Book", "Book", "/sdcard/book.mp3", 0, media,
                MercurySettingsStore.loadSettings(activity), false);
        activity.setContentView(player);
        player.startPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("02:05", player.timeLabel.getText().toString());
        assertTrue(player.findViewById(152).getLayoutParams().height > 0);
        assertTrue(player.timeLabel.getTextSize() < player.screenHeight / 4f);
    }

    @Test
    public void aFingerDragMovesTheZoomedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ZoomImageView2 zoom = new ZoomImageView2(activity);
        frame.addView(zoom, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(frame);
        Launch.settle();
        zoom.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        zoom.zoomIn(4f, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        float before = zoom.getOffset()[0];
        zoom.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 5; step++) {
            zoom.onTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 100 - step * 10, 100, 0));
        }
        zoom.onTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 50, 100, 0));
        // The picture follows the finger left, less the touch slop.
        assertTrue(zoom.getOffset()[0] < before - 30);
    }

    @Test
    public void glHelpersClamp() {
        assertEquals(40f, GlTextureUtils.clampValue(100f), 0f);
        assertEquals(1f, GlTextureUtils.clampValue(0.5f), 0f);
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
        assertEquals(List.of("One.", " Two?", " Three"), SentenceSplitter.splitSentences("One. Two? Three"));
        assertEquals(12, RandomStrings.randomString(12).length());
    }
}
