/*
 * Static sound helpers. playRingtone plays the default notification sound once on the alarm
 * stream, and playRingtoneSafely wraps it and prints its exceptions. playTone sounds a
 * ToneGenerator tone on the notification stream and releases the generator a second later.
 * playResource plays a raw resource and reports whether playback started. Each player frees itself
 * on completion.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class SoundPlayer2
{
	/**
	 * Private constructor: only the static methods are used.
	 */
	private SoundPlayer2(){}
	public static void playRingtoneSafely(Context context)
	{
		// Only these four exception types are printed and swallowed; any other runtime exception
		// still propagates.
		try {
			playRingtone(context);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	Plays the default notification sound once on the alarm stream,
	unless the alarm stream volume is zero.
	*/

	public static void playRingtone(Context context) throws IOException
	{
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(context, notification);
		final AudioManager audioManager = (AudioManager)
				context.getSystemService(Context.AUDIO_SERVICE);
		// Only the alarm stream's volume is checked, so the sound plays even when the notification
		// volume is zero.
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(false);
			// Releasing on completion frees the player once the single non-looping playback ends,
			// with no caller holding a reference.
			player.setOnCompletionListener(MediaPlayer::release);
			player.prepare();
			player.start();
		} else {
			// The player already holds a data source, so it is released here when nothing will be
			// played.
			player.release();
		}
	}
	public static void playTone() throws Throwable
	{
		ToneGenerator toneGenerator;
		try {
			toneGenerator =
					(ToneGenerator) Class.forName("android.media.ToneGenerator").getDeclaredConstructor(int.class, int.class).newInstance(AudioManager.STREAM_NOTIFICATION, 100);

		} catch (Throwable e) { throw e.getCause(); }
		try {
			// The tone is started with no duration; the short beep is over well before the
			// generator is released a second later.
			Class.forName("android.media.ToneGenerator").getMethod("startTone", int.class).invoke(toneGenerator, 24);
		} catch (Throwable e) { throw e.getCause(); }
		// Posting to the main looper makes the delayed release work even when playTone is called
		// from a thread without a looper.
		new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, 1000);
	}


	public static boolean playResource(Context context, int resourceID)
	{
		// create() returns a player that is already prepared
		MediaPlayer mPlayer=MediaPlayer.create(context, resourceID);
		// create returns null when the resource cannot be loaded or prepared; this is reported as
		// false.
		if (mPlayer == null) {
			return false;
		}
		try {
			mPlayer.setOnCompletionListener(MediaPlayer::release);
			mPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mPlayer.release();
			return false;
		}
		return true;
	}
}
