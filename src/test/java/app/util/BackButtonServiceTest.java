/*
 * Robolectric tests of BackButtonService. Each test installs a language pack and starts the
 * service, then checks one of three things: the overlay button with its notification and
 * accessibility prompt, the touch feedback and back action, or stopping through the notification.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BackButtonServiceTest {
    /**
     * The shadows of this application record the windows, notifications, started activities and
     * stopped services that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BackButtonService> controller;

    @Before
    public void start() throws Exception {
        Launch.installLanguagePack();
        // create() and then startCommand with flags 0 and start id 1 run the service's setup
        // before each test.
        controller = Robolectric.buildService(BackButtonService.class).create().startCommand(0, 1);
    }

    @Test
    public void showsButtonAndNotificationAndPromptsForAccessibility() {
        // The button must be the first view added to the window manager.
        View button = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().get(0);
        assertEquals(controller.get().backButtonView, button);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        // These are the exact pixel sizes of the button's window, so a layout change must update
        // both numbers.
        assertEquals(96, params.width);
        assertEquals(47, params.height);
        // The service must post its notification under this id, which the third test also uses.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(35651586);
        assertEquals("Tap to stop back button.", shadowOf(notification).getContentText());
        // Accessibility is not turned on in this test, and the service is expected to open
        // AccessibilityPromptActivity.
        assertEquals(AccessibilityPromptActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAccessibilityOnTouchSpeaksAndReleaseGoesBack() {
        // Turns on the service that the button's release uses to perform the global back action.
        GlobalBackService accessibility = Launch.turnOnAccessibility();
        View button = controller.get().backButtonView;
        long now = SystemClock.uptimeMillis();
        // A down at (10, 10); idling the main looper lets the queued speech run.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("Exit", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(Color.BLUE, ((ColorDrawable) button.getBackground()).getColor());
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The colour is checked before the looper idles, so it has to change during the up event
        // itself, whereas the back action arrives only after idling.
        assertEquals(Color.BLACK, ((ColorDrawable) button.getBackground()).getColor());
        ShadowLooper.idleMainLooper();
        // Exactly one GLOBAL_ACTION_BACK must be recorded.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(accessibility).getGlobalActionsPerformed());
    }

    @Test
    public void notificationStopsTheService() throws Exception {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(35651586);
        // The intent saved in the notification's content PendingIntent launches
        // NotificationActivity, which must stop the service.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationActivity.class, tapped).setup();
        assertEquals(BackButtonService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
