/*
 * Starts an Activity or Service named by system properties under Robolectric, in the way the
 * system would, and prints what a user would see and hear. A service is created and started, every
 * looper is idled, and its windows, touches, global actions, notifications, started activities,
 * toasts and preferences are printed. An Activity is set up, optionally with a USB device
 * attached, and then driven through a comma-separated list of touches. After each touch the screen
 * is printed, following any new screen of the same package. The static helpers double as the
 * shared host for HelpersTest: the language pack, settle, tap and hold. The heard counter ties
 * successive printSpeech calls together so that each spoken text is printed once.
 */
package app.util;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Starts one of the app's Activities or Services under Robolectric as the system would and prints
 * what the user sees. Run as
 * mvn -q test -Dtest=Launch -Dlaunch=CLASS [-Daction=ACTION] [-Dextras=k=v;k=Cls(field=1,field=2)]
 * [-Dtouch=ID,NAME:hold,usb-detach,leave] [-Dusb.device=NAME] [-Daccessibility=on]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Count of entries from the last text-to-speech instance's spoken list already printed;
     * printSpeech prints only the entries past it.
     */
    private static int heard;

    @Test
    public void launch() throws Exception {
        installLanguagePack();
        // The launch property must name the class in full, since Class.forName resolves it.
        Class<?> type = Class.forName(System.getProperty("launch"));
        Intent intent = new Intent(System.getProperty("action"));
        // Entries are split on ";" and each is cut at its first "=", so a value may hold further
        // "=" signs: "k=Cls(a=1,b=2)" gives key "k" and value "Cls(a=1,b=2)". An entry without
        // "=", including the empty one when the property is absent, is skipped.
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.contains("=")) {
                putExtra(intent, extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        if (Service.class.isAssignableFrom(type)) {
            // Accessibility is turned on before the service is built, so the bound accessibility
            // service exists by the time the service starts.
            GlobalBackService accessibility = "on".equals(System.getProperty("accessibility")) ? turnOnAccessibility() : null;
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            // Every looper is idled, not only the main one, so work the service posted to its own
            // handler threads has run before anything is printed.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            System.out.println("service " + type.getName() + " started");
            Application app = RuntimeEnvironment.getApplication();
            // The views the service added to the window manager are its windows; each is printed
            // with its subtree.
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
            for (View window : windows) {
                print(window, "  window ");
            }
            for (String id : System.getProperty("touch", "").split(",")) {
                int viewId = viewId(app, id);
                // An empty touch id iterates no windows. Otherwise every window that is, or
                // contains, the view with that id is touched, so one id may touch several windows.
                for (View window : id.isEmpty() ? List.<View>of() : windows) {
                    View view = window.getId() == viewId ? window : window.findViewById(viewId);
                    if (view != null) {
                        touch(view);
                        System.out.println("touched " + id);
                        printSpeech();
                    }
                }
            }
            if (accessibility != null) {
                for (int action : shadowOf(accessibility).getGlobalActionsPerformed()) {
                    // The Back action is printed by name and any other global action by its
                    // number.
                    System.out.println("global action " + (action == AccessibilityService.GLOBAL_ACTION_BACK ? "Back" : action));
                }
            }
            for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                System.out.println("notification: " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
            }
            // Each getNextStartedActivity call removes the intent it returns, so the loop drains
            // the queue and ends on null.
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                System.out.println("started " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));
            }
            printToast();
            printPreferences();
            return;
        }
        if (System.getProperty("usb.device") != null) {
            // The device is attached before the Activity is built, so it is already present when
            // the Activity is created.
            attachUsbDevice(System.getProperty("usb.device"));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        settle();
        print(activity);
        for (String id : System.getProperty("touch", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            if (id.equals("usb-detach")) {
                detachUsbDevices();
            } else if (id.equals("leave")) {
                // "leave" runs the Activity through pause, stop and destroy, as when the user
                // leaves the screen.
                controller.pause().stop().destroy();
                settle();
            } else {
                // The ":hold" suffix is stripped before the id is looked up, and an id not on the
                // current screen is reported and skipped.
                View view = activity.findViewById(viewId(activity, id.replace(":hold", "").trim()));
                if (view == null) {
                    System.out.println("no view " + id + " on the screen");
                    continue;
                }
                if (id.endsWith(":hold")) {
                    hold(activity, view);
                } else {
                    tap(activity, view);
                }
            }
            System.out.println("touched " + id);
            // Only explicit intents into the app's own package are followed. The new Activity is
            // built from that intent and replaces the current one, so later touches act on the new
            // screen.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                controller = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                activity = controller.get();
                settle();
            }
            print(activity);
        }
        printPreferences();
        printFiles();
    }

    /** Each run is a new process, so SpeechWrapper starts without its instance. */
    public static void newProcess() throws ReflectiveOperationException {
        // SpeechWrapper keeps its instance in a static field, which is cleared here by reflection
        // so the next user builds a fresh one.
        Field instance = SpeechWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The host's part: speech needs an installed language pack, as on a device. */
    public static void installLanguagePack() throws ReflectiveOperationException {
        // The instance is cleared first, so the next SpeechWrapper is built after the pack is
        // installed.
        newProcess();
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.raltedex.languagepack.eng";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
    }

    /** A view's id as given: a number, or the name of an id in the app's resources. */
    static int viewId(Context context, String id) {
        // "12" and "-1" are used as numbers; any other text is looked up as an id name in the
        // app's package, which the resource lookup answers with 0 when no such name exists.
        return id.matches("-?\\d+") ? Integer.parseInt(id) : context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    static void putExtra(Intent intent, String key, String value) throws Exception {
        // A value ending in ")" such as "Cls(a=1,b=2)" creates Cls through its public no-argument
        // constructor, sets its public int fields a to 1 and b to 2, and puts it as a Parcelable.
        // Any other value becomes an int extra if it parses as one, and a String extra if not.
        if (value.endsWith(")")) {
            Object parcelable = Class.forName(value.substring(0, value.indexOf('('))).getConstructor().newInstance();
            for (String field : value.substring(value.indexOf('(') + 1, value.length() - 1).split(",")) {
                String[] pair = field.split("=");
                parcelable.getClass().getField(pair[0].trim()).setInt(parcelable, Integer.parseInt(pair[1].trim()));
            }
            intent.putExtra(key, (Parcelable) parcelable);
            return;
        }
        try {
            intent.putExtra(key, Integer.parseInt(value));
        } catch (NumberFormatException notNumber) {
            intent.putExtra(key, value);
        }
    }

    /** A real tap: a down and an up at the view's centre through the Activity, then the looper idled. */
    public static void tap(Activity activity, View view) {
        press(activity, view, Duration.ZERO);
    }

    /** A press held for a second (a long press), while the clock runs on. */
    public static void hold(Activity activity, View view) {
        press(activity, view, Duration.ofSeconds(1));
    }

    private static void press(Activity activity, View view, Duration held) {
        int[] at = new int[2];
        // The window coordinates of the view's centre match what the Activity's dispatch expects,
        // so the event reaches the view through the normal hierarchy.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // For a hold, the main looper runs on by the held time while the finger is still down, so
        // callbacks timed on the press, such as a long press, fire before the up.
        if (!held.isZero()) {
            shadowOf(Looper.getMainLooper()).idleFor(held);
        }
        // The up comes at least 50 ms after the down: 50 ms for a tap and 1000 ms for a one-second
        // hold.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + Math.max(50, held.toMillis()), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A tap on a view of a service's window: a down and an up at its centre, then the looper idled. */
    public static void touch(View view) {
        long time = SystemClock.uptimeMillis();
        // A service window has no Activity to dispatch through, so the events go straight to the
        // view, in its own coordinates at its centre.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        settle();
    }

    /** The host's part: the user turns the app's accessibility service on, and the system binds it. */
    public static GlobalBackService turnOnAccessibility() {
        Application app = RuntimeEnvironment.getApplication();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The info is pointed at the first service that answers the accessibility interface
        // intent, so the app must declare one; get(0) throws when none is found.
        ReflectionHelpers.setField(info, "mResolveInfo",
                app.getPackageManager().queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE), 0).get(0));
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(List.of(info));
        GlobalBackService service = Robolectric.setupService(GlobalBackService.class);
        // onServiceConnected is called by hand here, standing in for the system binding the
        // service.
        service.onServiceConnected();
        return service;
    }

    /** The host's part: a USB camera plugged in, which the app may use. */
    public static UsbDevice attachUsbDevice(String name) {
        UsbDevice device = new UsbDevice.Builder(name, 0x1d6b, 0x0102, 239, 2, 1, "Raltedex", "USB camera", "1.0",
                new UsbConfiguration[0], "0001", false, false, false, false, true).build(new IUsbSerialReader.Default());
        // The second argument marks the device as one the app has permission to use.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** The host's part: every USB device unplugged, and the system's broadcast of it. */
    public static void detachUsbDevices() {
        UsbManager manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        for (UsbDevice device : manager.getDeviceList().values()) {
            shadowOf(manager).removeUsbDevice(device);
            // Each device is removed from the manager before the broadcast is sent, so a receiver
            // that looks up the list no longer finds it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        }
        settle();
    }

    /** Lets the main looper, its clock and the app's background tasks run on for a moment. */
    public static void settle() {
        // Twenty rounds each move the looper clock 60 ms and sleep 25 ms of real time, 1.2 s of
        // looper time and about half a second of wall time. This lets background threads post
        // their results, and the final idle then runs what they posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the interruption is not lost to the caller.
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static void print(Activity activity) {
        // "(finishing)" marks a screen that has asked to close, for example after a touch that
        // finished it.
        System.out.println("screen of " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        printToast();
        printSpeech();
    }

    static void print(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree, as the user would not
        // see it.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        // Each line shows the class, the id, any TextView text and any tag, indented two more
        // spaces per level of depth.
        System.out.println(indent + view.getClass().getSimpleName() + " id=" + view.getId() + text
                + (view.getTag() != null ? " tag=\"" + view.getTag() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** What a service leaves behind: the app's stored preferences. */
    static void printPreferences() {
        // listFiles gives null when the folder does not exist, which is treated as no preferences.
        File[] files = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().replace(".xml", "");
            System.out.println("preferences " + name + ": "
                    + new TreeMap<>(RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getAll()));
        }
    }

    /** What a screen leaves behind: the files in the app's external files, with their sizes. */
    static void printFiles() throws IOException {
        // Files.walk holds the directory open, so it is closed by the try block; only regular
        // files are printed.
        try (Stream<Path> files = Files.walk(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath())) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("file " + file + " (" + file.toFile().length() + " bytes)"));
        }
    }

    /** What the user hears: the texts spoken since the last screen. */
    static void printSpeech() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null) {
            List<String> spoken = shadowOf(tts).getSpokenTextList();
            // Only the texts spoken since the previous call are printed, and heard then moves to
            // the list's end.
            for (String text : spoken.subList(heard, spoken.size())) {
                System.out.println("spoken: " + text);
            }
            heard = spoken.size();
        }
    }

    static void printToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Resetting the shadow means the same toast is not printed again at the next screen.
            ShadowToast.reset();
        }
    }
}
