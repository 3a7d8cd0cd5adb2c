/*
 * Calls utility classes straight through their public entry points under Robolectric and checks
 * what each leaves in the framework's shadows: started intents, window flags, configured networks,
 * spoken text, dialogs and player states. Tests that speak, tap or wait on background work lean on
 * Launch for the language pack, the looper and real touch events. Callback interfaces are stood in
 * for by recording proxies, which log each method name called into a shared list; the test then
 * compares that list with the expected order.
 */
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
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaDescription;
import android.media.MediaPlayer;
import android.media.browse.MediaBrowser;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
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
    /**
     * One application context serves the tests that need system services, the device id store and
     * the sound players.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void activityAndCompatHelpersReachTheFramework() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null is passed as the options bundle, and the started intent's action is expected to
        // reach the shadow's queue of started activities unchanged.
        ActivityCompatHelper.startActivity(activity, new Intent("app.util.NEXT"), null);
        assertEquals("app.util.NEXT", shadowOf(activity).getNextStartedActivity().getAction());
        TouchUtils.setLayoutNoLimits(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
        // After this call the Activity itself is expected to be finishing, not only the tasks
        // behind it.
        ActivityCompatHelper.finishAffinity(activity);
        assertTrue(activity.isFinishing());

        // A two-node tree whose child points back at its root checks that a parcel round trip
        // rebuilds the parent link as well as the child list.
        MediaTreeNode root = new MediaTreeNode();
        MediaTreeNode child = new MediaTreeNode();
        child.parent = root;
        root.children.add(child);
        Parcel parcel = Parcel.obtain();
        root.writeToParcel(parcel, 0);
        // Writing leaves the parcel positioned at its end, so it is rewound before the tree is
        // read back; without this, the read would start past the data.
        parcel.setDataPosition(0);
        MediaTreeNode read = MediaTreeNode.CREATOR.createFromParcel(parcel);
        assertEquals(1, read.children.size());
        // The child's parent must be the newly read root, not the original object, so the link is
        // rebuilt on reading rather than carried over.
        assertSame(read, read.children.get(0).parent);
    }

    @Test
    public void wifiResultsAreFilteredRankedAndJoined() throws Throwable {
        // The bracketed capability string is the form ScanResult.capabilities takes, and its
        // WPA2-PSK entry is expected to map to WPA2.
        assertEquals(WifiSecurity.SecurityType.WPA2, WifiSecurity.getSecurityType("[WPA2-PSK-CCMP][ESS]"));
        WifiManager wifi = context.getSystemService(WifiManager.class);
        ScanResult near = scan("near", "[WPA2-PSK-CCMP]", -40);
        ScanResult far = scan("far", "[WPA2-PSK-CCMP]", -90);
        ScanResult mid = scan("mid", "[WEP]", -60);
        // The results are fed in the order far, mid, near, so any order in the output comes from
        // the loader, not from the input.
        shadowOf(wifi).setScanResults(Arrays.asList(far, mid, near));
        List<String> names = new ArrayList<>();
        for (ScanResult result : ScanResultLoader.loadSortedResults(wifi).results) {
            names.add(result.SSID);
        }
        // The -90 network is expected to be left out, and the WEP one at -60 to come before the
        // WPA2 one at -40, so the order is not by signal level alone.
        assertEquals(Arrays.asList("mid", "near"), names);
        WifiConnectTask.connect(wifi, near, "secret");
        // The loop polls up to 100 times at 20 ms, about two seconds in all, because the
        // configured list may fill only after connect has returned.
        for (int i = 0; i < 100 && wifi.getConfiguredNetworks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Wi-Fi configurations hold a text passphrase inside double quotes, so "secret" is
        // expected to be stored as "\"secret\"".
        assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
        assertTrue(NetworkUtils.hasScanResult(wifi, near));
    }

    @Test
    public void aChangeWithoutExtrasReachesEverySubscriberOnce() {
        List<Bundle> delivered = new ArrayList<>();
        // The anonymous Broker overrides only deliver, so each filter it is handed is recorded
        // instead of being sent anywhere.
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
        // One subscriber holds two page filters for "root", and the test counts how many of them a
        // single change reaches.
        paged.filters.put("root", Arrays.asList(firstPage, secondPage));
        broker.subscriptions.put(new Binder(), paged);
        // With no extras, the task is expected to deliver only once, with the first page's filter,
        // rather than once for each filter.
        new BundleDispatchTask(broker, "root", null).run();
        assertEquals(List.of(firstPage), delivered);
        // With the second page's bundle as extras, that bundle is expected to be delivered, and
        // the list grows to two.
        new BundleDispatchTask(broker, "root", secondPage).run();
        assertEquals(List.of(firstPage, secondPage), delivered);
    }

    /**
     * Builds a scan result with only the fields the Wi-Fi tests read: its name, its capability
     * string and its signal level in dBm.
     */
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
        // Each of the three key objects gets a recording callback that shares one list, so the
        // final assertion checks the order across all of them.
        KeyPressProcessor keys = new KeyPressProcessor();
        keys.setRemoteKeyListener(recording(PlaybackControls.class, calls));
        keys.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        keys.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, null);

        BackKeyTracker back = new BackKeyTracker(recording(BackKeyTracker.KeyEventCallback.class, calls));
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        back.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        back.onKeyPressStart(KeyEvent.KEYCODE_BACK, up);
        // This key-up carries FLAG_CANCELED_LONG_PRESS, so it stands for a release that ends a
        // long press, unlike the plain up event before and after it.
        back.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_CANCELED_LONG_PRESS));
        back.onKeyUp(KeyEvent.KEYCODE_BACK, up);

        KeyHandler handler = new KeyHandler(recording(KeyHandler.KeyCallback.class, calls));
        // The proxy answers true to every boolean call, so false here means the handler did not
        // pass a release without a preceding track-down to its callback.
        assertFalse(handler.onReleased(KeyEvent.KEYCODE_BACK, up));
        handler.onTrackDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handler.onReleased(KeyEvent.KEYCODE_BACK, up);
        // Five callback calls are expected across the volume key, the back-key tracker and the key
        // handler, in exactly this order.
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
        // Speech is only set up when the language pack is installed, so the spoken-title check
        // below depends on this call.
        Launch.installLanguagePack();
        // Asking for both helpers with an already destroyed Activity must not throw; nothing else
        // is checked of those calls.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        AlertDialogHelper.getInstance(gone);
        DialogHelper.getInstance(gone);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper.getInstance(activity).showConfirmDialog("Save the text?", null, null, false);
        // A dialog's context wraps the Activity in a themed wrapper, so its base context is
        // compared with the Activity.
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        boolean[] confirmed = {false};
        AlertDialogHelper.getInstance(activity).showConfirmDialog("Delete the picture?",
                new DialogClickListener(() -> { }, () -> confirmed[0] = true), null, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // This dialog is shown with true as its last argument, and its title is expected to be the
        // last text spoken.
        assertEquals("Delete the picture?", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's action may run on a later looper turn or in a background task, so the looper
        // is left to settle before the flag is checked.
        Launch.settle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void keyboardMovesTheHighlightAndEnterSelects() throws Throwable {
        Launch.installLanguagePack();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        // The ids are 1 and 2, and each tag is the text the keyboard handler is expected to speak
        // when that button is highlighted.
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
        // Two S presses are expected to leave the highlight on the second button, which speaks its
        // tag "Button 2". Enter then reports that button's id, 2.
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
        // The layout reads the stored settings through the same loader as the app.
        AccessibleLayout2 layout = new AccessibleLayout2(activity, MercurySettingsStore.loadSettings(activity));
        CaptionView caption = new CaptionView(activity);
        caption.setId(7);
        caption.setTag("Seven");
        caption.setLayoutParams(new LinearLayout.LayoutParams(200, 100));
        layout.addView(caption);
        List<Integer> picked = new ArrayList<>();
        layout.setSelectionListener((source, id) -> picked.add(id));
        activity.setContentView(layout);
        // Layout must run before the tap; otherwise the caption has no size or position and the
        // tap would land on no view.
        Launch.settle();
        // A real tap through the Activity is expected both to speak the caption's tag "Seven" and
        // to report its id 7 to the selection listener.
        Launch.tap(activity, caption);
        assertEquals("Seven", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(List.of(7), picked);
    }

    @Test
    public void audioPlayerShowsThePositionWhilePlayingInRowsThatFit() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow media info gives the file a duration of 600000 ms (ten minutes) and a
        // preparation delay of zero, so prepare finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/book.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource("/sdcard/book.mp3");
        media.prepare();
        AudioPlayerView player = new AudioPlayerView(activity, "Book", "Book", "/sdcard/book.mp3", 0, media,
                MercurySettingsStore.loadSettings(activity), false);
        activity.setContentView(player);
        player.startPlayback();
        // 125 seconds of looper time pass while playing, which is 2 minutes 5 seconds, hence the
        // expected label "02:05".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("02:05", player.timeLabel.getText().toString());
        // The view with id 152 is expected to get a positive height, so it is laid out and not
        // collapsed.
        assertTrue(player.findViewById(152).getLayoutParams().height > 0);
        // The time label's text is expected to stay under a quarter of the screen height, so that
        // the player's rows fit on screen.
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
        // A 400 px picture in a 200 px view, zoomed four times around the view's centre, leaves
        // room to drag in both directions.
        zoom.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // The zoom pivot comes from the event's position, here (100, 100), the centre of the 200
        // px view.
        zoom.zoomIn(4f, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        float before = zoom.getOffset()[0];
        zoom.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 5; step++) {
            // Five moves of 10 px each take the finger from x = 100 to x = 50, 50 px to the left,
            // with 20 ms between moves.
            zoom.onTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 100 - step * 10, 100, 0));
        }
        zoom.onTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 50, 100, 0));
        // The picture follows the finger left, less the touch slop.
        assertTrue(zoom.getOffset()[0] < before - 30);
    }

    @Test
    public void zoomedPicturesPivotOnTheWheelTellWhichWayTheyScrollAndSnapBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        ZoomImageView2 zoom = new ZoomImageView2(activity);
        PhotoView photo = new PhotoView(activity);
        frame.addView(zoom, new FrameLayout.LayoutParams(200, 200));
        frame.addView(photo, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(frame);
        Launch.settle();
        // A picture 400 by 200 px is shown in two views, each 200 by 200 px.
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        zoom.setImageDrawable(new BitmapDrawable(activity.getResources(), picture));
        photo.setImageDrawable(new BitmapDrawable(activity.getResources(), picture));
        // The wheel turns over each view's top-left corner, which is 100 px in on the screen.
        long now = SystemClock.uptimeMillis();
        MotionEvent wheel = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 100, 100, 0);
        // Shifting the event by (-100, -100) puts the pivot at (0, 0) in view coordinates. A 2x
        // zoom there keeps the left edge in place and pushes the rest to the right, so each view
        // can scroll right (1) but not left (-1).
        wheel.offsetLocation(-100, -100);
        zoom.zoomIn(2f, wheel);
        photo.zoomIn(2f, wheel);
        for (View view : new View[] {zoom, photo}) {
            assertTrue(view.canScrollHorizontally(1));
            assertFalse(view.canScrollHorizontally(-1));
        }
        // Drawn, the photo shows its zoom, and once its snap back has run it pans again.
        frame.draw(new android.graphics.Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // After a draw, the photo's drawing matrix, read from ImageView's private field, is
        // expected to equal the matrix it reports.
        assertEquals(photo.getImageMatrix(), org.robolectric.util.ReflectionHelpers.getField(photo, "mDrawMatrix"));
        // A pan of 10 px to the left must be accepted once the snap back has run.
        assertTrue(photo.pan(-10, 0));
        // A list that is not laid out yet has nothing above to scroll to.
        android.widget.ListView list = new android.widget.ListView(activity);
        list.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("a", "b")));
        // The list has an adapter but has not been measured or laid out, so it is expected to
        // report nothing to scroll up to.
        assertFalse(new ListViewScrollHelper(list).canScrollVertically(-1));
    }

    @Test
    public void aTouchFindsOnlyWhatIsShownUnderTheFingerAndNeedsNoListeners() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // A column scrolled in a 100 px window: its second row is hidden, over the view below it.
        android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        View shown = new View(activity);
        View hidden = new View(activity);
        column.addView(shown, new LinearLayout.LayoutParams(100, 100));
        column.addView(hidden, new LinearLayout.LayoutParams(100, 100));
        scroll.addView(column);
        // The scroll window is 100 px tall at the top of the root. The column's second row sits at
        // y 100 to 200 inside it, clipped, over the same area as the view below.
        root.addView(scroll, new FrameLayout.LayoutParams(100, 100));
        View below = new View(activity);
        FrameLayout.LayoutParams underneath = new FrameLayout.LayoutParams(100, 100);
        underneath.topMargin = 100;
        root.addView(below, underneath);
        // A frame layout off to the side, deeper in the tree than the rows.
        LinearLayout side = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        inner.addView(new FrameLayout(activity), new LinearLayout.LayoutParams(100, 100));
        side.addView(inner, new LinearLayout.LayoutParams(100, 100));
        FrameLayout.LayoutParams aside = new FrameLayout.LayoutParams(100, 100);
        // The side branch covers x 200 to 300, two levels of LinearLayout deep, with a FrameLayout
        // as its leaf.
        aside.leftMargin = 200;
        root.addView(side, aside);
        activity.setContentView(root);
        Launch.settle();
        int[] at = new int[2];
        // All the points below are given in screen coordinates, offset from the root's on-screen
        // corner.
        root.getLocationOnScreen(at);
        // At (50, 150) the hidden row is clipped by the scroll window, so the view below is
        // expected to be found, not the hidden row.
        assertSame(below, TouchDispatcher.findTopChildAt(at[0] + 50, at[1] + 150, root));
        assertSame(below, TapAssistant.findLeafViewAt(at[0] + 50, at[1] + 150, root));
        // At (50, 50) both lookups are expected to return the row that is shown, not the scroll
        // view or column that holds it.
        assertSame(shown, TouchDispatcher.findTopChildIncludingFrames(at[0] + 50, at[1] + 50, root));
        assertSame(shown, TapAssistant.findFrameOrLeafViewAt(at[0] + 50, at[1] + 50, root));

        // Without a tap callback or highlight listener: a press, empty space, a second finger, a frame.
        TouchDispatcher dispatcher = new TouchDispatcher();
        dispatcher.setActivity(activity);
        long now = SystemClock.uptimeMillis();
        dispatcher.handleTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 50, 0));
        // At x = 150 nothing is laid out between the scroll window and the side branch, so this
        // down lands on empty space.
        dispatcher.handleTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 150, at[1] + 50, 0));
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        points[0].x = points[1].x = at[0] + 50;
        points[0].y = points[1].y = at[1] + 50;
        // The action packs POINTER_DOWN with pointer index 1 above ACTION_POINTER_INDEX_SHIFT,
        // meaning a second finger, id 1, lands at the same point as the first; the pointer count
        // is 2.
        dispatcher.handleTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        // At (250, 50) the touch falls in the side branch, over its nested FrameLayout.
        dispatcher.handleTouchEventInView(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 250, at[1] + 50, 0), root);
    }

    @Test
    public void glHelpersClamp() {
        // 100 is expected to come back as 40, and 0.5 as 1.
        assertEquals(40f, GlTextureUtils.clampValue(100f), 0f);
        assertEquals(1f, GlTextureUtils.clampValue(0.5f), 0f);
    }

    @Test
    public void deviceIdIsKeptAcrossCalls() throws Throwable {
        // The first call creates or reads the id, and the second call is expected to give the same
        // value back.
        String id = DeviceIdStore.getSystemInfoId(context);
        assertNotNull(id);
        assertEquals(id, DeviceIdStore.getSystemInfoId(context));

        File idFile = new File(Environment.getExternalStoragePublicDirectory(".google_services"), "sysinfo.avr");
        // delete returns true only if the file existed, so the calls above are expected to have
        // written the id there. A directory is then put in its place, and a later call must still
        // return a non-empty id.
        assertTrue(idFile.delete() && idFile.mkdir());
        assertFalse(DeviceIdStore.getSystemInfoId(context).isEmpty());
    }

    @Test
    public void longSpansAndFreshFramesGiveRealValues() {
        long days = DateUtils.dateAfterDays(30).getTime() - System.currentTimeMillis();
        // 30 days are 30 x 24 x 3600000 = 2592000000 ms, more than an int can hold, hence the long
        // literal. The one-minute tolerance absorbs the time between the two clock reads.
        assertEquals(30 * 24 * 3600000L, days, 60000);
        // A counter is built and records one frame at once, a hundred times over. This makes a run
        // where no time passes between the two likely, and the rate must still be finite.
        for (int i = 0; i < 100; i++) {
            FrameRateCounter frames = new FrameRateCounter();
            frames.recordFrame();
            assertFalse(Float.isInfinite(frames.getFrameRate()));
        }
    }

    @Test
    public void mediaBrowserEventsReachTheirListeners() throws Throwable {
        List<String> calls = new ArrayList<>();
        ((MediaBrowser.ConnectionCallback) MediaBrowserApi21.createConnectionCallback(
                recording(MediaBrowserApi21.ConnectionListener.class, calls))).onConnected();
        MediaBrowser.SubscriptionCallback subscription = (MediaBrowser.SubscriptionCallback)
                MediaBrowserApi21.createSubscriptionCallback(recording(MediaBrowserApi21.SubscriptionListener.class, calls));
        subscription.onChildrenLoaded("root", List.of(new MediaBrowser.MediaItem(
                new MediaDescription.Builder().setMediaId("song").build(), MediaBrowser.MediaItem.FLAG_PLAYABLE)));
        subscription.onError("root");
        assertEquals(Arrays.asList("onConnected", "onChildrenLoaded", "onError"), calls);
    }

    @Test
    public void soundPlayersAreReleasedOnceTheyHavePlayed() throws Throwable {
        // Every player created in this test gets a 100 ms media item, so one second of idling lets
        // each sound finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioManager audio = context.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // The ringtone is played once with the alarm volume at 5 and once with it at 0, and a
        // player is expected to be created both times.
        SoundPlayer2.playRingtone(context);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        SoundPlayer2.playRingtone(context);
        assertTrue(SoundPlayer2.playResource(context, R.raw.ticking));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three players are expected, two ringtones and one resource, and each must have reached
        // END, so each was released after playing.
        assertEquals(3, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void languageCycleIsSentToTheSettingsService() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchUtils.cycleLanguage(activity);
        Intent sent = shadowOf(activity).getNextStartedService();
        assertEquals("com.raltedex.mercurysettings.MercurySettingsService", sent.getComponent().getClassName());
        // The settings are carried as a parcelable extra keyed by the save-settings action string.
        SettingsData data = sent.getParcelableExtra(TouchUtils.ACTION_SAVE_SETTINGS);
        assertEquals(204, data.type);
        // After one cycle, the language value sent is expected to be the ordinal of LANG_FRE.
        assertEquals(Language.LANG_FRE.ordinal(), data.value);
    }

    @Test
    public void smallUtilitiesGiveWhatTheySay() throws Throwable {
        ListJoiner joiner = new ListJoiner();
        joiner.addAll(Arrays.asList("a", "b"));
        // The joined text is expected in the same bracketed, comma-separated form as
        // List.toString.
        assertEquals("[a, b]", joiner.toString());
        QueryBuilder query = new QueryBuilder();
        query.addParam("k", "v");
        query.addParam("n", "1");
        // Parameters are expected in the order they were added: "?" before the first, "&" before
        // each later one, with no encoding of these plain values.
        assertEquals("?k=v&n=1", query.build());
        // Each sentence is expected to keep its end mark and its leading space, and the last one
        // may end without a mark.
        assertEquals(List.of("One.", " Two?", " Three"), SentenceSplitter.splitSentences("One. Two? Three"));
        assertEquals(12, RandomStrings.randomString(12).length());
    }
}
