/*
 * Shows a black back-button overlay in the top-left corner of the screen while the service runs,
 * and keeps an ongoing notification whose tap opens NotificationActivity with a stop extra.
 * onCreate checks whether accessibility is enabled and opens a prompt if it is not, then adds the
 * overlay and raises the static isRunning flag. onStartCommand posts the notification under a
 * fixed id, and onDestroy clears the flag, removes the view and cancels that same id. Touches on
 * the overlay go to HighlightTouchListener. sendBackButtonBroadcast re-checks accessibility and
 * broadcasts GlobalBackService.ACTION_BACK_PRESSED.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

public class BackButtonService extends Service {

    private WindowManager windowManager;
    ImageView backButtonView;
    private String tag = "GBB";

    /**
     * Static, so the whole process shares it: it becomes true only after addView succeeds in
     * onCreate and false at the start of onDestroy.
     */
    public static boolean isRunning = false;

    Notification notification;

    @Override
    public void onCreate() {

        super.onCreate();

        // This only checks and prompts; the overlay below is created whether or not accessibility
        // is enabled.
        if (AccessibilityHelper2.isServiceEnabled(getApplicationContext())) {
            AccessibilityHelper2.log(tag, "yes accessibility");
        } else {
            AccessibilityHelper2.log(tag, "no accessibility");
            Intent i = new Intent(this, AccessibilityPromptActivity.class);
            // A Service context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        backButtonView = new ImageView(this);
        backButtonView.setImageDrawable(getResources().getDrawable(R.drawable.back_button));
        backButtonView.setBackgroundColor(Color.argb(255, 0, 0, 0));
        backButtonView.setOnTouchListener(new HighlightTouchListener(this));

        // The overlay is sized from the default display, for example 1080x1920 gives 324x192 px.
        // TYPE_PHONE draws it above other apps, and FLAG_NOT_FOCUSABLE leaves key input with the
        // window underneath.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams((int) (getScreenSize(this)[0] * 0.3),
                        (int) (getScreenSize(this)[1] * 0.1),
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

        // With top-left gravity, x and y are offsets from that corner, so 0,0 pins the button into
        // the corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        windowManager.addView(backButtonView, params);
        // The flag is set after addView, so if addView throws it stays false.
        isRunning = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        notificationIntent.putExtra(
                AccessibilityHelper2.EXTRA_STOP_FROM_NOTIFICATION, true);

        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 0 and replaces
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new Notification(R.drawable.ic_launcher, getString(R.string.app_name),
                System.currentTimeMillis());
        // Ongoing and no-clear stop the user from swiping the notification away; only-alert-once
        // keeps the repost on each onStartCommand silent.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR
                | Notification.FLAG_ONLY_ALERT_ONCE;
        notification.setLatestEventInfo(this, getString(R.string.app_name), "Tap to stop back button.",
                pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // This id must match the one cancelled in onDestroy.
        manager.notify(35651586, notification);

        // START_STICKY makes the system recreate the service after killing it, which runs onCreate
        // again and re-adds the overlay.
        return START_STICKY;
    }

    /**
     * The broadcast below is sent even when accessibility is off; the prompt is only shown in
     * addition to it.
     */
    final void sendBackButtonBroadcast() {

        if (!AccessibilityHelper2.isServiceEnabled(getApplicationContext())) {
            // show accessibility prompt activity
            Intent i = new Intent(getApplicationContext(), AccessibilityPromptActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This extra sets this launch apart from the one in onCreate, which does not set it.
            i.putExtra("show-dialog", true);
            startActivity(i);
        }

        // send the broadcast that the back button hit.
        try {
            System.out.println("HIT OUTGOING");
            Intent i = new Intent();
            i.setAction(GlobalBackService.ACTION_BACK_PRESSED);
            // The broadcast is implicit and carries only an action, so any receiver registered for
            // that action gets it.
            getApplicationContext().sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        isRunning = false;
        super.onDestroy();
        // The guard covers the case where onCreate stopped before the view was created.
        if (backButtonView != null) {

            windowManager.removeView(backButtonView);
        }

        // notification is assigned only in onStartCommand, so the id is cancelled only if it may
        // have been posted.
        if (notification != null) {

            NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(35651586);
        }
    }

    /**
     * Returns {width, height} of the default display in pixels.
     */
    static int[] getScreenSize(Service service) {

        WindowManager wm = (WindowManager) service.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return new int[] {width, height};
    }

}
