package app.util;

/** AudioPlayerView's progress ticker: it shows the playing position, and runs again each second while playing. */
class PlaybackReader implements Runnable {
    final AudioPlayerView player;

    PlaybackReader(AudioPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Drops any pending copy first, so repeated runs never leave more than one tick queued.
        player.handler.removeCallbacks(this);
        player.timeLabel.setText(AudioPlayerView.formatTime(player.mediaPlayer.getCurrentPosition()));
        if (player.mediaPlayer.isPlaying()) {
            // Stops once playback pauses or ends; it must be posted again to restart.
            player.handler.postDelayed(this, 1000);
        }
    }
}
