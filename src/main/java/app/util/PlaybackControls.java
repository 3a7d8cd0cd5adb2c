/*
 * Declares the commands a playback screen answers to: start, stop, pause, resume, toggle, rewind,
 * fast-forward, skipping, and the back, camera and menu keys.
 */
package app.util;

public interface PlaybackControls {

	public abstract void stop();

	public abstract void rewind();

	public abstract void fastForward();

	public abstract void start();

	public abstract void pausePlayback();

	public abstract void resume();

	public abstract void skipNext();

	public abstract void skipPrevious();

	public abstract void onBackKey();

	public abstract void onCameraKey();

	public abstract void onMenuKey();

	public abstract void togglePlayPause();
}
