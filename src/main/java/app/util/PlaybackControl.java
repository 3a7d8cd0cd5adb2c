/*
 * An abstract contract for a playback controller: seeking, play state, start, pause and stop, time
 * and position queries, and attaching PageCallback listeners. The control and attach methods may
 * throw any Throwable.
 */
package app.util;

public abstract class PlaybackControl {
    public abstract void seekTo(long time);
    public abstract boolean isPlaying();
    public abstract void start() throws Throwable;
    public abstract void pause() throws Throwable;
    public abstract void stop() throws Throwable;

    public abstract long getCurrentTime();

    public abstract long getTotalTime();

    public abstract int getDuration();
    public abstract int getPosition();
    public abstract void attach(PageCallback callback) throws Throwable;
    public abstract void detach(PageCallback callback) throws Throwable;
}
