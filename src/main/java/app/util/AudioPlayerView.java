/*
 * Shows a playback dialog for a MediaPlayer that the caller passes in: construction builds a time
 * label through reflection, adds it to the inherited container, and registers the view as its own
 * button listener. Button codes reach handle, which calls the seek, resume and pause methods on
 * the shared MediaPlayer and switches the middle button between play and pause. Whenever the pause
 * state is shown, the progress ticker is posted to the handler, and formatTime turns millisecond
 * positions into mm:ss text.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

public class AudioPlayerView extends DialogBase implements Serializable, SelectionListener2 {

    /**
     * 100,000 ms, so each seek moves 100 seconds.
     */
    private static final int SEEK_STEP_MS = 100 * 1000;

    String mediaPath;

    TextView timeLabel;
    Thread progressThread;

    private int startPosition;

    MediaPlayer mediaPlayer;


    /**
     * Created with the default constructor, so it binds to the Looper of the constructing thread,
     * and that thread must have one.
     */
    public Handler handler = new Handler();

    public Runnable progressTicker = new PlaybackReader(this);

    protected static final String defaultTag = null;
    public AudioPlayerView(Context context, String title, String bookRef, String mediaPath,
                           int startPosition, MediaPlayer mediaPlayer, ViewState viewState,
                           boolean testMode) throws Throwable {

        super(context, title, bookRef, viewState, testMode);

        // The player must be assigned before buildLayout runs, because buildLayout calls
        // pauseIfPlaying on it.
        this.mediaPath = mediaPath;
        this.startPosition = startPosition;
        this.mediaPlayer = mediaPlayer;

        setId(16);
        buildLayout();
    }

    // The view is configured through reflection; any failure rethrows its cause.
    private void buildLayout() throws Throwable {

        try {
            timeLabel = (TextView) Class.forName("android.widget.TextView").getDeclaredConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            throw e.getCause();
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(margin, margin, margin, margin);
        // The product is cast to int before dividing, so a large screen area can wrap past the int
        // range before the division by scale.
        int editboxSize = (int)Math.floor((int)(screenWidth * screenHeight) / scale);

        try {
            Class.forName("android.widget.TextView").getMethod("setLayoutParams", ViewGroup.LayoutParams.class).invoke(timeLabel, lp);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            Class.forName("android.widget.TextView").getMethod("setId", Integer.TYPE).invoke(timeLabel, 1611);
        } catch (Throwable e) {
            throw e.getCause();
        }

        String tag = context.getString(R.string.AUDIO_LAYOUT_EDITBOX_VIEW);
        try {
            Class.forName("android.widget.TextView").getMethod("setTag", Object.class).invoke(timeLabel, tag);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            Class.forName("android.widget.TextView").getMethod("setPadding", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE).invoke(timeLabel, 0, 0, 0, 0);
        } catch (Throwable e) {
            throw e.getCause();
        }

        // Truncated to a whole number before it is stored as a float, so a product of 13.7 gives
        // 13.0.
        float fontSize = (int)(textScale * scale);


        try {
            // Unit 0 is the pixel unit in Android's TypedValue, so fontSize is applied as raw
            // pixels and not scaled again.
            Class.forName("android.widget.TextView").getMethod("setTextSize", Integer.TYPE, Float.TYPE).invoke(timeLabel, 0, fontSize);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            Class.forName("android.widget.TextView").getMethod("setTextColor", Integer.TYPE).invoke(timeLabel, textColor);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            Class.forName("android.widget.TextView").getMethod("setBackgroundColor", Integer.TYPE).invoke(timeLabel, backgroundColor);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            Class.forName("android.widget.TextView").getMethod("setGravity", Integer.TYPE).invoke(timeLabel, 17);
        } catch (Throwable e) {
            throw e.getCause();
        }

        try {
            // The label only becomes visible once it is attached to the container inherited from
            // DialogBase.
            Class.forName("android.widget.LinearLayout").getMethod("addView", Class.forName("android.view.View")).invoke(container, timeLabel);
        } catch (Throwable e) {
            throw e.getCause();
        }

        // Pauses any playback already running before the controls are wired, then shows the pause
        // state, which also posts the ticker.
        pauseIfPlaying();
        setSelectionListener(this);
        setMiddleButtonToPause();

    }

    public void startPlayback() {
        mediaPlayer.start();
        setSelectionListener(this);
        setMiddleButtonToPause();
    }

    /** Whenever the controls show pause, the position shown is brought up to date. */
    @Override
    public void setMiddleButtonToPause() {
        super.setMiddleButtonToPause();
        // Posting runs the ticker on the handler's thread, so seek, resume and build each start a
        // fresh update.
        handler.post(progressTicker);
    }

    public void clearSelectionListener() {
        if(selectionListener != null) {
            selectionListener = null;
        }

    }

    @Override
    public void handle(Object source, int button) {
        // Each code selects one player action; any other code is ignored.
        switch (button) {
        case 1525:
            seekForward();
            break;
        case 1521:
            seekBackward();
            break;
        case 1522:
            resumePlayback();
            break;
        case 1523:
            pausePlayback();
            break;
        // The cast requires the context to be an Activity, or a ClassCastException is thrown.
        case 1212:
            ((Activity)context).finish();
        }

    }

    public void resumePlayback() {
        mediaPlayer.start();
        setMiddleButtonToPause();
    }

    public void seekForward() {
        // Jumps 100 seconds ahead and resumes, so a paused player starts playing
        // after a seek.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + SEEK_STEP_MS);
        mediaPlayer.start();
        setMiddleButtonToPause();
    }

    public void seekBackward() {

        // Moves back one step and then resumes, so a position of 250,000 ms goes to 150,000 ms.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - SEEK_STEP_MS);
        mediaPlayer.start();
        setMiddleButtonToPause();
    }

    public void pausePlayback() {
        // The button switches to play so that the next press resumes playback.
        mediaPlayer.pause();
        setMiddleButtonToPlay();
    }

    /**
     * Minutes are not folded into hours: 125,000 ms gives 02:05, and 3,725,000 ms gives 62:05.
     */
    public static String formatTime(double millis) {
        double seconds = millis/1000;
        int sec = (int) Math.floor(seconds % 60);
        int min = (int) Math.floor(seconds / 60);
        String secStr = sec < 10 ? "0" + String.valueOf(sec) : String.valueOf(sec);
        String minStr = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
        return minStr + ":" + secStr;
    }


    public void pauseIfPlaying() {
        // The check means a player that is stopped or already paused is left alone.
        if(mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }
}
