/*
 * Plays a ticking sound through the shared SoundPlayer and, for an Activity context, keeps a
 * WakeLockController running until stop or flush; pause and reset only stop the playing stream.
 * getInstance returns one shared instance, and create makes a separate one for each Activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

/**
 * The screens' feedback while work goes on: a ticking sound, and the screen kept awake while
 * started from an Activity.
 */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private final Context context;
    private WakeLockController wakeLock;

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static AnalyticsTracker getInstance(Context context) {
        // Not synchronized; after the first call the context argument is ignored.
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public static AnalyticsTracker create(Activity activity) {
        return new AnalyticsTracker(activity);
    }

    public void start() {
        confirm();
        // The null check stops repeated start calls from taking a second wake lock; a non-Activity
        // context gets none.
        if (wakeLock == null && context instanceof Activity) {
            wakeLock = new WakeLockController((Activity) context, "AnalyticsTracker");
            wakeLock.start();
        }
    }

    /** One tick. */
    public void confirm() {
        SoundPlayer.getInstance(context).loadSound(SoundPlayer.TICKING_SOUND);
    }

    public void pause() {
        SoundPlayer player = SoundPlayer.getInstance(context);
        player.stop(player.playingStreamId);
    }

    public void reset() {
        pause();
    }

    public void stop() {
        pause();
        releaseWakeLock();
    }

    public void flush() {
        stop();
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.stop();
            // Cleared so a later start can take a fresh one.
            wakeLock = null;
        }
    }
}
