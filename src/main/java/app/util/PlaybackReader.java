package app.util;

/** AudioPlayerView's progress ticker; the player keeps it but never posts it. */
class PlaybackReader implements Runnable {
    final AudioPlayerView player;

    PlaybackReader(AudioPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
    }
}
